/*
 * Shows a paged three-column grid of history records for one media filter and keeps it in step
 * with server pages, generation-progress events and deletions. Pages are requested through
 * HistoryViewModel.requestAssets, and each historyListData reply is merged into historyList
 * according to the refresh or load-more flag, then diffed into the AssemblyRecyclerAdapter.
 * Progress events from CoroutineEventBus replace changed items in place and ask by id for records
 * that stopped generating; historyByIds replies then patch those entries. Delete events arriving
 * through EventBus remove a record or some of its sub-assets. Page replies are dropped while the
 * adapter is still null, so initRecyclerView must run before any page is applied.
 */
package com.dorvilio.ai.ui.mine.historyV2

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.dravevel.mvvm.base.BaseVMFragment
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.R
import com.dorvilio.ai.VivaApplication
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.databinding.FragmentHistoryItemBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.HistoriesResponseVo
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.ui.model.LoginStatusViewModel
import com.dorvilio.ai.ui.model.SharedPlayListModel
import com.dorvilio.ai.ui.player.content.PlayActivity
import com.dorvilio.ai.ui.player.content.history.BaseHistoryPlayFragment
import com.dorvilio.ai.util.GenerationTaskProgressConverter
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.showFailedToast
import com.dorvilio.ai.util.showUpdatedToast
import com.dorvilio.ai.util.start
import com.dorvilio.ai.view.recyclerview.SmartRefreshRecyclerView
import com.dorvilio.ai.viewmodel.GenerationTaskViewModel
import com.dorvilio.ai.widget.GridViewSpaceItemDecoration
import com.dorvilio.ai.widget.VivaRefreshHeader
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * historyList is both the list handed to the adapter and the old side of every diff, so each
 * change writes historyList first and then notifies the adapter at the matching index.
 */
class HistoryItemFragment :
    BaseVMFragment<HistoryViewModel, FragmentHistoryItemBinding>() {

    companion object {
        /**
         * Bundle key for the raw media type; the lazy mediaType property reads it and maps it to a
         * request filter.
         */
        const val MEDIA_TYPE = "media_type"
        /**
         * Change payload sent to every item on event 1114. Because a payload is attached, the item
         * views receive it as a partial update rather than a full rebind.
         */
        const val PAYLOAD_SHOW_FAST_GENERATING_ICON = "show_fast_generationg_icon"
        /**
         * Stores only the raw type such as "image"; the mapping to a request filter happens on
         * first access of mediaType.
         */
        fun newInstance(mediaType: String): HistoryItemFragment {
            return HistoryItemFragment()
                .apply {
                    arguments = Bundle().apply {
                        putString(MEDIA_TYPE, mediaType)
                    }
                }
        }
    }

    /**
     * Cursor taken from the last page that reported hasNext true and passed to the next load-more
     * request. A refresh sends no offset, and this value is overwritten on the next page that has
     * more.
     */
    private var dataOffset: String? = null
    /**
     * Set before the matching request and cleared by the shared historyListData observer. They
     * decide whether a reply replaces the list (refresh) or is appended to it (load more); when
     * both are set, refresh wins.
     */
    private var isRefreshing: Boolean = false
    private var isLoadingMore: Boolean = false
    /**
     * "image" maps to "all_image", "video" to "all_video", and anything else, including a missing
     * argument, maps to "all". Replies whose type differs from this value are ignored, so several
     * instances can share one result stream.
     */
    private val mediaType: String by lazy {
        val mediaType = arguments?.getString(MEDIA_TYPE) ?: "media"
        when (mediaType) {
            "image" -> "all_image"
            "video" -> "all_video"
            else -> "all"
        }

    }
    /**
     * Stays null until initRecyclerView runs; the page observer returns early while it is null.
     */
    var assemblyAdapter: AssemblyRecyclerAdapter? = null
    private val historyList = ArrayList<HistoriesVo>()
    /**
     * Ids of records seen waiting or generating. They are added only on "all" pages and removed
     * when a historyByIds reply returns them.
     */
    private val generatingList = LinkedHashSet<String>()
    /**
     * Ids that were generating but are missing from the latest progress event. They are requested
     * by id and removed once a reply returns them; LinkedHashSet drops duplicates and keeps
     * insertion order.
     */
    private val pendingResult = LinkedHashSet<String>()

    /**
     * Application-wide instance, so polling registered here is shared beyond this fragment.
     */
    private val generationTaskViewModel: GenerationTaskViewModel by lazy {
        (requireActivity().application as VivaApplication).getGlobalViewModel(
            GenerationTaskViewModel::class.java
        )
    }

    private val loginStatusViewModel by lazy {
        ViewModelProvider(this).get(LoginStatusViewModel::class.java)
    }

    override val bindingInflater: (LayoutInflater) -> FragmentHistoryItemBinding get() =
        FragmentHistoryItemBinding::inflate

    override val viewModelCreator: () -> HistoryViewModel get() = {
        ViewModelProvider(this)[HistoryViewModel::class.java]
    }

    override fun initData() {
        super.initData()
        // First load goes through the same refresh path as pull-to-refresh, so the reply replaces
        // the list.
        refreshData()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initObserve() {
        super.initObserve()
        // The collector runs in the ViewModel's scope, so it keeps receiving events until that
        // ViewModel is cleared, not until the view is destroyed.
        viewModel.viewModelScope.launch {
            CoroutineEventBus.eventFlow.filterIsInstance<MessageEvent>().collect { events ->
                when (events.eventType) {
                    1120 -> {
                        @Suppress("UNCHECKED_CAST")
                        val processingTasks = events.obj as? List<HistoriesVo>
                        if (processingTasks != null) {
                            onGenerateTaskStatusUpdate(processingTasks)
                        }
                    }

                    1114 -> {
                        // Marks every current item as changed with the payload, without changing
                        // any data.
                        assemblyAdapter?.notifyItemRangeChanged(
                            0,
                            assemblyAdapter!!.itemCount,
                            PAYLOAD_SHOW_FAST_GENERATING_ICON
                        )
                    }

                    1118 -> {
                        refreshData()
                    }

                    1121 -> {
                        refreshData()
                    }
                }
            }
        }

        viewModel.historyListData.observe(this) {
            if (assemblyAdapter == null) return@observe
            if (it.type != mediaType) return@observe
            if (it.isSuccess) {
                // Captured before the diff is applied: if the grid was at the top when a refresh
                // arrived, it is scrolled back to position 0 afterwards, so rows inserted above
                // stay in view.
                var historyIsScorllTop = false
                if (isRefreshing) {
                    val layoutManager =
                        mBinding.smartRefreshRecyclerView.recyclerView.layoutManager
                    historyIsScorllTop =
                        (layoutManager as GridLayoutManager).findFirstVisibleItemPosition() == 0
                }

                // Stays empty on refresh, so the new page replaces the list. On load more it is
                // seeded with the current items. For example, 30 shown plus a 30-item page gives
                // 60, and the diff reports 30 insertions at the end.
                var historyItemList = ArrayList<HistoriesVo>()

                if (isRefreshing) {
                    isRefreshing = false
                    // The toast needs the pull header to be active as well. Refreshes started by
                    // events or login changes also set isRefreshing, but those do not show it.
                    if (isVisible && mBinding.smartRefreshRecyclerView.isRefreshing) {
                        showUpdatedToast(requireContext().getString(R.string.updated_content))
                    }
                    mBinding.smartRefreshRecyclerView.finishRefresh()
                } else if (isLoadingMore) {
                    isLoadingMore = false
                    historyItemList.addAll(historyList)
                    mBinding.smartRefreshRecyclerView.finishLoadMore()
                }

                // Unchecked cast: a successful reply whose data is not a HistoriesResponseVo
                // throws here.
                val response = it.data as HistoriesResponseVo

                 // Only the "all" filter registers processing records for polling; the image and
                 // video filters depend on the progress events that polling produces.
                 if ("all" == mediaType) {
                    // 找到状态为 IN_PROCESSING 或 WAITING的记录
                    val processingTasks = response.assets?.filter { asset ->
                        asset.isGenerating || asset.isWaiting
                    }
                    processingTasks?.let { tasks ->
                        GenerationTaskProgressConverter.instance.putGeneratingStatusList(
                            tasks
                        )
                    }

                    val localPendingResult =
                        processingTasks?.mapNotNull {
                            it.historyId
                        }

                    // Ids are registered with the global polling model before polling is started,
                    // so the first poll includes them.
                    if (!localPendingResult.isNullOrEmpty()) {
                        generatingList.addAll(localPendingResult)
                        generationTaskViewModel.addActivePollingTasks(localPendingResult)
                        generationTaskViewModel.tryStartPollTaskStatus()
                    }
                }


                historyItemList.addAll(response.assets ?: listOf())

                assemblyAdapter?.let { adapter ->
                    val diffCallback = HistoryDiffCallback(historyList, historyItemList)
                    // The diff must be calculated before historyList is cleared, because the
                    // callback reads historyList as its old side.
                    val diffResult = DiffUtil.calculateDiff(diffCallback)
                    historyList.clear()
                    historyList.addAll(historyItemList)
                    diffResult.dispatchUpdatesTo(adapter)
                    if (historyIsScorllTop) {
                        // Posted so the scroll runs after the dispatched updates are laid out.
                        mBinding.smartRefreshRecyclerView.recyclerView.post {
                            mBinding.smartRefreshRecyclerView.scrollToPosition(0)
                        }
                    }

                }

                // A null hasNext is treated like false: load-more is disabled and dataOffset keeps
                // its previous value.
                if (response.hasNext == true) {
                    dataOffset = response.offset
                    mBinding.smartRefreshRecyclerView.setNoMore(false)
                    mBinding.smartRefreshRecyclerView.setLoadingMoreEnabled(true)
                } else {
                    //无更多数据了
                    mBinding.smartRefreshRecyclerView.setNoMore(true)
                    mBinding.smartRefreshRecyclerView.setLoadingMoreEnabled(false)
                }

                // The empty view follows the merged list, not just the latest page.
                mBinding.layoutEmptyData.root.isVisible = historyList.isEmpty()

                setSkeletonVisible(false)
            } else {
                // On failure only the active indicator is stopped; historyList keeps its items,
                // and the toast appears only while the fragment is resumed.
                if (isRefreshing) {
                    isRefreshing = false
                    mBinding.smartRefreshRecyclerView.finishRefresh()
                } else if (isLoadingMore) {
                    isLoadingMore = false
                    mBinding.smartRefreshRecyclerView.finishLoadMore()
                }
                if (isResumed) {
                    showFailedToast(requireContext().getString(R.string.poor_network_try))
                }
                mBinding.layoutEmptyData.root.isVisible = historyList.isEmpty()

                setSkeletonVisible(false)
            }
        }

        // Replaces matching records by id and clears them from both id sets. Ids that are no
        // longer in historyList stay in pendingResult and are requested again on the next progress
        // event.
        viewModel.historyByIds.observe(this) {
            if (it.type != mediaType) return@observe
            if (it.isSuccess) {
                // A successful reply is assumed to carry data; null throws here.
                val response = it.data!!
                response.forEach { newItem ->
                    val oldItem = historyList.find { item -> item.historyId == newItem.historyId }
                    if (oldItem != null) {
                        // indexOf returns the first element equal to oldItem, which is the element
                        // find just returned.
                        val index = historyList.indexOf(oldItem)
                        historyList[index] = newItem
                        assemblyAdapter?.notifyItemChanged(index)
                        pendingResult.remove(newItem.historyId)
                        generatingList.remove(newItem.historyId)
                    }
                }
            }
        }
        // Observed with this fragment's lifecycle.
        loginStatusViewModel.loginStatus.observe(this) {
            // LiveData delivers an already-set value when observing begins, so this can trigger a
            // refresh right away as well as on each later login change.
            refreshData()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Guarded because initView runs again whenever the view is recreated; onDestroyView
        // unregisters to match.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The empty-state button clicks the activity's template tab. If either view is missing,
        // nothing happens.
        mBinding.layoutEmptyData.root.findViewById<View>(R.id.btn_create)?.clickWithTrigger {
            requireActivity().findViewById<View>(R.id.tab_template_layout)
                ?.performClick()
        }

        // 初始化 RecyclerView
        initRecyclerView()
    }

    private fun initRecyclerView() {

        // Two factories are added, and both open PlayActivity in the same way.
        assemblyAdapter = AssemblyRecyclerAdapter(historyList)
        assemblyAdapter?.addItemFactory(
            HistoryItemGenerationFactory(
                object : OnItemClickListener {
                    override fun onClickListener(historyVo: Any, position: Int, tag: String?) {
                        if (historyVo is HistoriesVo) {
                            val sharedPlayListModel =
                                (requireActivity().application as VeltaTixApplication).getGlobalViewModel(
                                    SharedPlayListModel::class.java
                                )
                            // The shared play list is set to only the tapped record before
                            // PlayActivity starts. The bundle carries that record's id and the
                            // "history" source.
                            sharedPlayListModel.historiesList.value =
                                mutableListOf(historyVo)
                            activity?.let {
                                it.start(
                                    PlayActivity::class.java,
                                    Bundle().apply {
                                        putString(
                                            "bundle_key_select_id",
                                            historyVo.historyId
                                        )
                                        putString("bundle_key_from", "history")
                                    }
                                )
                            }
                        }

                    }

                })
        )
        // Same click handling as the factory above, for items handled by HistoryItemFactory.
        assemblyAdapter?.addItemFactory(
            HistoryItemFactory(
                object : OnItemClickListener {
                    override fun onClickListener(historyVo: Any, position: Int, tag: String?) {
                        if (historyVo is HistoriesVo) {
                            val sharedPlayListModel =
                                (requireActivity().application as VeltaTixApplication).getGlobalViewModel(
                                    SharedPlayListModel::class.java
                                )
                            sharedPlayListModel.historiesList.value =
                                mutableListOf(historyVo)
                            activity?.let {
                                it.start(
                                    PlayActivity::class.java,
                                    Bundle().apply {
                                        putString("bundle_key_select_id", historyVo.historyId)
                                        putString("bundle_key_from", "history")
                                    }
                                )
                            }
                        }

                    }

                })
        )
        // Three columns, scrolling vertically and not reversed.
        val layoutManager = GridLayoutManager(
            requireContext(), 3, GridLayoutManager.VERTICAL, false
        )

        mBinding.smartRefreshRecyclerView.layoutManager = layoutManager
        mBinding.smartRefreshRecyclerView.adapter = assemblyAdapter
        (mBinding.smartRefreshRecyclerView.refreshHeader as? VivaRefreshHeader)?.setIconBottomMargin(
            resources.getDimensionPixelSize(R.dimen.dp10)
        )
        // Integer division: if dimen_1dp resolves to 3px, the item spacing is 1px and the line
        // spacing is 3px.
        val spacing = resources.getDimensionPixelSize(R.dimen.dimen_1dp) / 2
        val lineSpacing = resources.getDimensionPixelSize(R.dimen.dimen_1dp)
        mBinding.smartRefreshRecyclerView.addItemDecoration(
            GridViewSpaceItemDecoration(
                0,
                spacing,
                lineSpacing
            )
        )

        mBinding.smartRefreshRecyclerView.setLoadingListener(object : SmartRefreshRecyclerView.LoadingListener {
            override fun onRefresh() {
                refreshData()
            }

            override fun onLoadMore() {
                // The flag must be set before the request so the reply is appended. dataOffset
                // comes from the last page that had more; load-more is disabled once a page
                // reports no more.
                isLoadingMore = true
                viewModel.requestAssets(
                    mediaType,
                    dataOffset
                )
            }

        })

    }


    override fun onDestroyView() {
        // Unregisters before super so no delete event reaches this fragment after its view is
        // gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread, so historyList and the adapter change on the thread that draws
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        when (event.eventType) {
            1113 -> {
                // Events whose obj is not a DeleteEvent are ignored.
                val result = event.obj as? BaseHistoryPlayFragment.Companion.DeleteEvent ?: return
                val historyId = result.historyId
                val assetUuid = result.assetId
                val index = historyList.indexOfFirst { item ->
                    item.historyId == historyId
                }
                // Ids that are not in the list are ignored.
                if (index < 0) return
                // A null asset id removes the whole record. Otherwise sub-assets matching
                // contentId or subTaskId, and AI sub-assets matching metadata uuid, are removed
                // from the record in place. The record stays even if nothing is left in it.
                if (assetUuid == null) {
                    historyList.removeAt(index)
                    assemblyAdapter?.notifyItemRemoved(index)
                } else {
                    historyList[index].let { item ->
                        item.subAssets?.removeIf { it.contentId == assetUuid || it.subTaskId == assetUuid }
                        item.subAiAssets?.removeIf { it.metadata?.uuid == assetUuid }
                        assemblyAdapter?.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    /**
     * Does nothing when either list is empty. After filtering by media type, any id in
     * generatingList that is no longer waiting or generating moves to pendingResult. Example:
     * generatingList {a, b} and an event where only a is still generating puts b in pendingResult,
     * and b is requested by id.
     */
    fun onGenerateTaskStatusUpdate(newTaskList: List<HistoriesVo>) {
        if (newTaskList.isNotEmpty() && historyList.isNotEmpty()) {
            // 只保留与当前页面媒体类型匹配的任务
            val filteredTaskList = when (mediaType) {
                "all" -> newTaskList
                "all_image" -> newTaskList.filter { it.mediaType == "image" }
                "all_video" -> newTaskList.filter { it.mediaType == "video" }
                else -> listOf()
            }
            val localPendingResult = filteredTaskList.filter { it.isWaiting || it.isGenerating }.map {
                it.historyId
            }
            pendingResult.addAll(
                generatingList.filter { id ->
                    !localPendingResult.contains(id)
                }
            )
            if ("all" == mediaType) {
                if (VivaLog.logLevel <= Log.DEBUG) {
                    generatingList.toString()
                }
                if (VivaLog.logLevel <= Log.DEBUG) {
                    historyList.firstOrNull()?.historyId
                    historyList.firstOrNull()?.subAssets?.firstOrNull()?.status
                    val firstPendingId = localPendingResult.firstOrNull()
                    filteredTaskList.firstOrNull()?.subAssets?.firstOrNull()?.status
                    firstPendingId.toString()
                }
            }

            // Records without sub-assets, and records not already in historyList, are skipped:
            // this path updates existing records but never inserts new ones.
            filteredTaskList.forEach { newItem ->
                if (newItem.subAssets.isNullOrEmpty()) return@forEach
                val oldItem = historyList.find { item -> item.historyId == newItem.historyId }
                if (oldItem != null) {
                    // A record is replaced and rebound only when isSameStatus reports a
                    // difference.
                    if (!oldItem.isSameStatus(newItem)) {
                        // 检查状态是否有变化
                        val index = historyList.indexOf(oldItem)
                        historyList[index] = newItem
                        assemblyAdapter?.notifyItemChanged(index)
                        if ("all" == mediaType) {
                            if (VivaLog.logLevel <= Log.DEBUG) {
                                newItem.historyId
                            }
                            if (VivaLog.logLevel <= Log.DEBUG) {
                                oldItem.subAssets?.firstOrNull()?.status
                            }
                            if (VivaLog.logLevel <= Log.DEBUG) {
                                newItem.subAssets?.firstOrNull()?.status
                            }
                        }
                    }
                }
            }
            // pendingResult is not cleared here; ids stay until a historyByIds reply returns them,
            // so later events request them again.
            if (pendingResult.isNotEmpty()) {
                viewModel.requestAssets(
                    mediaType,
                    pendingResult
                )
            }
        }

    }


    fun refreshData() {
        // Refresh sends no offset, and the flag makes the reply replace the list.
        isRefreshing = true
        viewModel.requestAssets(
            mediaType
        )
    }

    /**
     * Each page reply, success or failure, hides the skeleton.
     */
    private fun setSkeletonVisible(visible: Boolean) {
        mBinding.skeletonContainer.isVisible = visible
    }

    /**
     * Items count as the same when their historyId values match.
     */
    class HistoryDiffCallback(
        private val oldList: List<HistoriesVo>,
        private val newList: List<HistoriesVo>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return oldItem.historyId == newItem.historyId
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            // 子资源数量或状态不同 → 内容不同
            if (oldItem.subAssets?.size != newItem.subAssets?.size) {
                return false
            }

            oldItem.subAssets?.forEachIndexed { index, subAssetVo ->
                newItem.subAssets?.get(index)?.let {
                    if (subAssetVo.status != it.status) {
                        return false
                    }

                }
            }
            return true
        }
    }
}
