/*
 * Drives a swipeable pager over a user's generation history, where each page shows one HistoriesVo
 * as a video, an image set, a failure or an in-progress item, depending on which of the four item
 * factories accepts it. initView reads the arguments and the shared history list. initData then
 * either fetches assets by id or enriches the shared list. initObserve routes both LiveData
 * results into contentDetails, the list whose positions are used as pager positions throughout. A
 * normal load goes through onGotContentDetailList, which filters the entries and picks the start
 * page, while UPDATE_SOME results patch single entries in place. Clicks, share menu choices,
 * retry, queue skipping, watermark removal and downloads all resolve the shown asset through
 * getFactorySelectedPosition and getAiAssetData.
 */
package com.dorvilio.ai.ui.player.content.history

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.annotation.OptIn
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.utils.PermissionUtils
import com.veltatix.base.utils.Utils
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.R
import com.dorvilio.ai.VivaApplication
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.ui.download.DownloadLoadingDialog
import com.dorvilio.ai.ui.model.SharedPlayListModel
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.player.content.BasePlayFragment
import com.dorvilio.ai.ui.player.content.VivaAssemblyRecyclerItem
import com.dorvilio.ai.ui.player.content.VivaAssemblyRecyclerItemFactory
import com.dorvilio.ai.ui.player.wink.WinkPlayActivity
import com.dorvilio.ai.ui.reward.viewholders.ad.AdLoadFailedBottomSheet
import com.dorvilio.ai.ui.template.TemplateGenerateLinkViewModel
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.CommonDialogData
import com.dorvilio.ai.util.GetCreditsDialog
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.getGenerationReportCommonParams
import com.dorvilio.ai.util.getReportTaskId
import com.dorvilio.ai.util.isDead
import com.dorvilio.ai.util.showAccessPermissionsDialog
import com.dorvilio.ai.util.showEffectImageDialog
import com.dorvilio.ai.util.showFailedToast
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.toastCenter
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.viewmodel.GenerationTaskViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem

abstract class BaseHistoryPlayFragment : BasePlayFragment<HistoriesVo, HistoryContentViewModel, AssemblyRecyclerItem<HistoriesVo>>() {

    /**
     * Click event names that item factories pass to onItemClick, plus the payload prefix to which
     * hideWatermarkVisibility appends the asset uuid.
     */
    companion object {
        const val CLICK_EVENT_DOWNLOAD = "click_event_download"
        const val CLICK_EVENT_TO_WINK_PLAYER_PAGE = "click_event_to_wink_player_page"
        const val CLICK_EVENT_REMOVE_WATERMARK = "click_event_remove_watermark"
        const val PAYLOAD_HIDE_WATERMARK_VISIBILITY = "payload_hide_watermark_visibility"

        /**
         * Posted with code 1113 by onDeleteAiAsset. assetId stays null when a whole history entry
         * is removed, and carries the asset uuid when only one asset of a multi-asset entry goes.
         */
        data class DeleteEvent(
            val historyId: String,
            val assetId: String? = null,
        )

        /**
         * Builds a HistoryPlayFragment with the keys that initView reads back. Content ids are
         * stored only when the list is non-empty, so without them initView gets an empty list and
         * falls back to the shared history list.
         */
        fun newInstance(
            fromWhere: String,
            selectId: String,
            contentIds: ArrayList<String>? = null,
        ): HistoryPlayFragment {
            val fragment = HistoryPlayFragment()
            val bundle = Bundle().apply {
                if (!contentIds.isNullOrEmpty()) {
                    putStringArrayList("bundle_key_content_ids", contentIds)
                }
                putString("bundle_key_select_id", selectId)
                putString("bundle_key_from", fromWhere)
            }
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Implemented by subclasses. index comes from getFactorySelectedPosition, so it can be -1 when
     * the page is not bound and 0 for non-image pages.
     */
    abstract fun showDownloadDialog(index: Int, data: HistoriesVo)

    /**
     * speedUpToSkipQueue passes a reward path that asks the global view model to skip the queue,
     * and a failure path that reports the failure and shows a retry sheet.
     */
    abstract fun loadRewardedAd(onRewarded: () -> Unit, onFailed: () -> Unit)

    /**
     * History ids of the pages. They come from the arguments, or from contentDetails in initData,
     * are rewritten by onGotContentDetailList to the ids that survived filtering, and are patched
     * in place by retry with the regenerated id.
     */
    private var contentIds: MutableList<String>? = null

    /**
     * History id of the page to open first. onGotContentDetailList opens page 0 when this is empty
     * or not in the filtered list.
     */
    private var selectId = ""

    /**
     * List behind the pager pages. The observers replace it or patch it by historyId, and
     * onDeleteAiAsset removes entries from it. Methods index it with viewPager2.currentItem.
     */
    var contentDetails: MutableList<HistoriesVo>? = null

    private var effectDialog: Dialog? = null

    private var getCreditsDialog: GetCreditsDialog? = null

    /**
     * Set only when a user who is not a VIP is sent to the plan page from the remove-watermark
     * click.
     */
    var isWaitingRemoveWatermark = false


    /**
     * Taken from the application rather than the fragment, so generation and queue-skip results
     * live beyond this screen and are observed in initObserve.
     */
    private val generationTaskViewModel by lazy {
        (requireActivity().application as VeltaTixApplication).getGlobalViewModel(
            GenerationTaskViewModel::class.java
        )
    }

    /**
     * Scoped to this fragment and used only by the template-player click, which attaches its
     * observer once.
     */
    private val templateGenerateLinkViewModel: TemplateGenerateLinkViewModel by lazy {
        ViewModelProvider(this)[TemplateGenerateLinkViewModel::class.java]
    }

    /**
     * Created lazily once per fragment; showDownloadLoadingDialog checks isShowing before reusing
     * it.
     */
    private val downloadLoadingDialog by lazy {
        DownloadLoadingDialog()
    }

    abstract fun getHistoryViewHolderProvider(): IHistoryViewHolderProvider


    /**
     * Matches by historyId rather than by equality, so a refreshed copy of an entry still finds
     * its page; returns -1 when no entry matches.
     */
    override fun getDataPosition(data: HistoriesVo, dataList: List<HistoriesVo>): Int {
        val vo = dataList.firstOrNull { it.historyId == data.historyId }
        return if (vo != null) dataList.indexOf(vo) else -1
    }

    /**
     * Builds a fresh set of factories on each call. onGotContentDetailList calls it for every
     * entry to test isTarget, so an entry that no factory accepts never reaches the pager.
     */
    override fun getItemFactories(): List<VivaAssemblyRecyclerItemFactory<out VivaAssemblyRecyclerItem<*>>> {
        return listOf(
            HistoryVideoPlayFactory(mBinding.viewPager2) { event, data, viewHolder ->
                onItemClick(event, data, viewHolder)
            },
            HistoryImagePlayFactory(mBinding.viewPager2) { event, data, viewHolder ->
                onItemClick(event, data, viewHolder)
            },
            HistoryFailedFactory(mBinding.viewPager2) { event, data, viewHolder ->
                onItemClick(event, data, viewHolder)
            },
            HistoryGeneratingFactory(mBinding.viewPager2, getHistoryViewHolderProvider()) { event, data, viewHolder ->
                onItemClick(event, data, viewHolder)
            }
        )
    }

    /**
     * Finds the bound view holder for the page of data and asks an image item which sub-asset is
     * showing. Returns -1 when contentDetails is null or empty, when the inner RecyclerView is
     * missing, or when the page is not bound. Returns 0 for any other bound item, such as a video
     * page, so getAiAssetData then takes the first asset.
     */
    fun getFactorySelectedPosition(data: HistoriesVo): Int {
        contentDetails ?: return -1
        if (contentDetails?.isEmpty() == false) {
            val contentViewPager2 =
                mBinding.viewPager2.getChildAt(0) as? RecyclerView ?: return -1
            val viewHolder = contentViewPager2.findViewHolderForAdapterPosition(
                getDataPosition(
                    data,
                    contentDetails!!
                )
            ) ?: return -1
            return (viewHolder as? HistoryImagePlayFactory.HistoryItem)?.getSelectedPosition()
                ?: 0
        }
        return -1
    }

    /**
     * getOrNull turns the -1 from an unbound page into null, so every caller has to cope with a
     * missing asset.
     */
    override fun getAiAssetData(data: HistoriesVo): AiAssetsData? {
        return data.subAiAssets?.getOrNull(getFactorySelectedPosition(data))
    }

    /**
     * Only video items carry a PlayerView; image, failed and generating pages yield null.
     */
    override fun getPlayerView(viewHolder: AssemblyRecyclerItem<HistoriesVo>): PlayerView? {
        return (viewHolder as? HistoryVideoPlayFactory.HistoryItem)?.itemView?.findViewById(R.id.playerView)
    }

    override val viewModelCreator: () -> HistoryContentViewModel get() = {
        ViewModelProvider(
            this,
            defaultViewModelProviderFactory
        )[HistoryContentViewModel::class.java]
    }

    /**
     * Loading stays visible until an observer dismisses it. With ids from the arguments, assets
     * are fetched by id. Otherwise contentDetails, set in initView from the shared list, seeds
     * contentIds and is sent straight to enrichment.
     */
    override fun initData() {
        super.initData()
        showLoading()
        if (!contentIds.isNullOrEmpty()) {
            viewModel.requestAssets(contentIds!!)
            return
        }
        // Entries without a historyId are left out of contentIds, although they are still sent for
        // enrichment.
        contentIds = ArrayList(contentDetails!!.mapNotNull { it.historyId })
        viewModel.requestHistoryWithAiAssets(contentDetails!!)
    }


    override fun initObserve() {
        super.initObserve()
        // Results of requestAssets. A NORMAL_LOAD result replaces contentDetails and, when
        // non-empty, chains to requestHistoryWithAiAssets, whose observer ends loading. An empty
        // result ends loading here and leaves the pager empty.
        viewModel.historyByIds.observe(this) { result ->
            val data = result.data
            if (result.isSuccess) {
                if (result.type == "NORMAL_LOAD") {
                    contentDetails = ArrayList<HistoriesVo>().apply { addAll(data!!) }
                    if (contentDetails!!.isEmpty()) {
                        dismissLoading()
                        return@observe
                    }
                    viewModel.requestHistoryWithAiAssets(data!!)
                } else {
                    // For UPDATE_SOME, entries that are still waiting or generating have no assets
                    // to fetch, so they are swapped in directly. Finished entries are collected
                    // and enriched again as one batch.
                    val refreshList = ArrayList<HistoriesVo>()
                    data?.forEach { vo ->
                        if (vo.isWaiting || vo.isGenerating) {
                            // indexOfFirst gives -1 for an unknown id, and takeIf drops it, so
                            // updates for entries not on the pager are ignored.
                            contentDetails?.indexOfFirst { it.historyId == vo.historyId }
                                ?.takeIf { it >= 0 }?.let { i ->
                                    contentDetails!![i] = vo
                                    notifyItemChanged(vo)
                                }
                        } else
                            refreshList.add(vo)
                    }
                    if (refreshList.isNotEmpty()) {
                        viewModel.requestHistoryWithAiAssets(refreshList, "UPDATE_SOME")
                    }
                }
            } else if (result.type == "NORMAL_LOAD") {
                dismissLoading()
            }
        }

        // Enriched histories. A normal load rebuilds the pager through onGotContentDetailList. Any
        // other type replaces the matching entries by historyId and redraws only those pages.
        viewModel.historiesWithAiAssets.observe(this) { result ->
            val data = result.data
            if (result.isSuccess) {
                if (result.type == "NORMAL_LOAD") {
                    onGotContentDetailList(data!!)
                } else {
                    data?.forEach { vo ->
                        contentDetails?.indexOfFirst { it.historyId == vo.historyId }
                            ?.takeIf { it >= 0 }?.let { i ->
                                contentDetails!![i] = vo
                                notifyItemChanged(vo)
                            }
                    }
                }
            } else if (result.type == "NORMAL_LOAD") {
                dismissLoading()
            }
        }

        // Handles only the queue-skip result. It ends the loading that the reward path of
        // speedUpToSkipQueue started, and on failure shows the server message or an empty toast
        // text.
        generationTaskViewModel.event.observe(this) { successData ->
            when (successData.type) {
                "EVENT_SPEED_UP_TO_SKIP_QUEUE_SUCCESS" -> {
                    dismissLoading()
                    if (!successData.isSuccess) {
                        showFailedToast(successData.message ?: "")
                    }
                }

            }
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        CoroutineEventBus.subscribe<MessageEvent>(lifecycleScope) { }

        mBinding.run {
            // contentDetails is only assigned further down, so on a fresh fragment this reads a
            // null list: historyId is null and taskId takes the fallback before both are saved as
            // the pending purchase context.
            val currentIndex = viewPager2.currentItem
            val historyId = contentDetails?.get(currentIndex)?.historyId
            val taskId = contentDetails?.get(currentIndex)?.getReportTaskId() ?: ""
            generationTaskViewModel.saveVipPurchasePendingContext(historyId, taskId)

            // Swaps the close icon for a back arrow and widens only the horizontal padding,
            // keeping the existing top and bottom padding.
            imgClose.run {
                setImageResource(R.drawable.ic_detail_back)
                val horizontalPadding = resources.getDimensionPixelSize(R.dimen.dp23)
                setPadding(
                    horizontalPadding,
                    paddingTop,
                    horizontalPadding,
                    paddingBottom
                )
            }
            selectId = arguments?.getString("bundle_key_select_id") ?: ""
            contentIds = arguments?.getStringArrayList("bundle_key_content_ids") ?: arrayListOf()
            val listModel =
                (requireActivity().application as VivaApplication).getGlobalViewModel(
                    SharedPlayListModel::class.java
                )
            // toMutableList copies the shared value, so local removals and in-place updates do not
            // change the shared LiveData list.
            contentDetails = listModel.historiesList.value?.toMutableList() ?: arrayListOf()

            // With neither ids nor a shared list there is nothing to page through, so the host
            // activity is closed and the rest of setup is skipped.
            if (contentIds.isNullOrEmpty() && contentDetails.isNullOrEmpty()) {
                requireActivity().finish()
                return@run
            }

            imgMenu.isVisible = true

            // Auto-play is stopped first so the carousel cannot move between the click and retry
            // reading the selected asset.
            imgRetry.clickWithTrigger {
                stopImageFactoryAutoPlay()
                retry()
            }
        }
    }

    /**
     * Runs once for each normal load. Each successful entry first drops its failed sub-assets. For
     * example, subAssets with contentIds a (success) and b (failed) keep only a, and subAiAssets
     * keep only those whose metadata uuid is a, so both lists are filtered by the same id set.
     */
    private fun onGotContentDetailList(dataList: List<HistoriesVo>) {
        //成功的任务
        dataList.forEach { vo ->
            if (vo.isSuccess) {
                //将生成成功的子任务更新，包括assets也要资源清理，删除失败的assets内容
                val successContentIds = vo.subAssets?.filter { it.isSuccess }
                    ?.map { it.contentId } ?: listOf()
                vo.subAssets?.removeIf { !successContentIds.contains(it.contentId) }
                vo.subAiAssets?.removeIf { !successContentIds.contains(it.metadata?.uuid) }
            }
        }

        // Keeps each entry that has a history id and that at least one factory can display; order
        // from the server is preserved.
        val targetList = mutableListOf<HistoriesVo>()
        dataList.forEach { vo ->
            // 过滤掉同一页中非支持的 historyId
            if (!vo.historyId.isNullOrEmpty()) {
                val contain = getItemFactories().any { factory ->
                    factory.isTarget(vo)
                }
                if (contain) {
                    targetList.add(vo)
                }
            }
        }

        val targetIdList = ArrayList(targetList.mapNotNull { it.historyId })
        // contentIds is cleared and refilled rather than replaced, so it ends up holding exactly
        // the displayable ids; when it is null it stays null.
        contentIds?.apply {
            clear()
            addAll(targetIdList)
        }
        //统一在获取列表后，过滤列表数据
        contentDetails?.removeIf { vo ->
            val contain = targetIdList.contains(vo.historyId)
            !contain
        }

        // Loading and the skeleton placeholder are hidden only here, after a successful normal
        // load.
        dismissLoading()
        mBinding.skeletionView.isVisible = false
        notifyItemListRefresh(targetList)
        // For example, with targetList ids [h1, h2, h3] and selectId h2 the pager opens page 1,
        // while a selectId of h9 or an empty one opens page 0. Passing false to setCurrentItem
        // jumps without a scroll animation.
        val index = if (selectId.isNotEmpty()) {
            targetList.indexOfFirst { it.historyId == selectId }.let { if (it >= 0) it else 0 }
        } else {
            0
        }
        mBinding.viewPager2.setCurrentItem(
            index,
            false
        )
    }

    override fun loadMoreDataList() {
        //交由子类完成
    }

    override fun refreshDataList() {
        //交由子类完成
    }

    /**
     * Updates the pager after an asset is deleted. It finds the entry whose subAiAssets holds the
     * asset and then works on its bound page. An image page that is down to its last asset loses
     * the whole entry; otherwise only the carousel slot goes. A non-image page always loses the
     * whole entry. Each branch posts a DeleteEvent with code 1113, and nothing happens when the
     * page is not bound.
     */
    override fun onDeleteAiAsset(aiAssetsData: AiAssetsData) {
        contentDetails ?: return
        val contentViewPager2 =
            mBinding.viewPager2.getChildAt(0) as? RecyclerView ?: return
        val vo = contentDetails?.firstOrNull { it.subAiAssets?.contains(aiAssetsData) == true }
        vo ?: return
        val viewHolder = contentViewPager2.findViewHolderForAdapterPosition(
            contentDetails!!.indexOf(
                vo
            )
        )
        if (viewHolder != null) {
            if (viewHolder is HistoryImagePlayFactory.HistoryItem) {
                // The asset index is looked up in the entry at the current pager position, not in
                // vo, so the deleted asset is expected to belong to the page being viewed.
                val data =
                    contentDetails!!.getOrNull(mBinding.viewPager2.currentItem) ?: return
                if (data.subAssets.isNullOrEmpty())
                    return
                val ids = data.subAiAssets
                if (ids.isNullOrEmpty())
                    return
                val currentIndex = ids.indexOfFirst { it.metadata?.uuid == aiAssetsData.metadata?.uuid }
                // Checks the index against both lists. For example, a uuid found at index 2 in an
                // entry with only two subAssets is out of range, so nothing is removed and no
                // event is sent.
                if (currentIndex < 0 || currentIndex >= data.subAssets!!.size || currentIndex >= data.subAiAssets!!.size)
                    return
                // Last remaining asset: the entry itself is dropped, and the event carries no
                // assetId so that receivers treat the whole history as deleted.
                if (currentIndex == 0 && data.subAssets!!.size == 1 && data.subAiAssets!!.size == 1) {
                    contentDetails!!.remove(vo)
                    notifyItemRemoved(vo)
                    MessageEvent.sendEvent(
                        DeleteEvent(
                            historyId = data.historyId!!
                        ), 1113
                    )
                    return
                }

                // Only the image item's slot is removed; the entry stays in contentDetails and
                // keeps its page.
                viewHolder.notifyItemRemoved(currentIndex)
                MessageEvent.sendEvent(
                    DeleteEvent(
                        historyId = data.historyId!!,
                        assetId = aiAssetsData.metadata?.uuid ?: ""
                    ), 1113
                )
            } else {
                // Video, failed or generating pages hold one result each, so the whole entry is
                // removed.
                contentDetails!!.remove(vo)
                notifyItemRemoved(vo)
                MessageEvent.sendEvent(
                    DeleteEvent(
                        historyId = vo.historyId!!
                    ), 1113
                )
            }
        }
    }

    /**
     * Dialogs are dismissed before the view is destroyed so they do not outlive it.
     */
    override fun onDestroyView() {
        effectDialog?.dismiss()
        getCreditsDialog?.dismiss()
        super.onDestroyView()
    }

    /**
     * Consumes the head of the global generation status queue only when it belongs to the page
     * being viewed, and returns true in that case. results is not read here.
     */
    open fun onGenerateTaskCreateFailed(results: Triple<List<String>, Int, String>): Boolean {
        val event = GenerationTaskViewModel.tryPeekFirstGenerationTaskStatusEvent()
        if (event != null) {
            if (contentDetails?.getOrNull(mBinding.viewPager2.currentItem)?.historyId == event.historyId) {
                GenerationTaskViewModel.tryRemoveGenerationTaskStatusEvent(event)
                return true
            }
        }
        return false
    }

    /**
     * Compares each update with the stored entry that has the same non-empty historyId. A reload
     * is queued when the entry leaves waiting, or leaves generating with newData.isAtLeast(vo).
     * For example, stored waiting with new generating queues a reload, while generating in both
     * does not. Reloads go out as one UPDATE_SOME request without loading, which the historyByIds
     * observer handles.
     */
    open fun onGenerateTaskStatusUpdate(results: List<HistoriesVo>): Boolean {

        val needReloadList = ArrayList<String>()
        results.forEach { newData ->
            contentDetails?.let {
                it.firstOrNull { data -> data.historyId == newData.historyId && !newData.historyId.isNullOrEmpty() }
            }
                ?.let { vo ->
                    if (vo.isWaiting && !newData.isWaiting || vo.isGenerating && !newData.isGenerating && newData.isAtLeast(vo)) {
                        needReloadList.add(newData.historyId!!)
                    }
                }
        }

        if (needReloadList.isNotEmpty()) {
            viewModel.requestAssets(
                needReloadList,
                false,
                "UPDATE_SOME"
            )
        }

        // Same check as onGenerateTaskCreateFailed: the head status event is consumed only when it
        // matches the current page.
        val event = GenerationTaskViewModel.tryPeekFirstGenerationTaskStatusEvent()
        if (event != null) {
            if (contentDetails?.getOrNull(mBinding.viewPager2.currentItem)?.historyId == event.historyId) {
                GenerationTaskViewModel.tryRemoveGenerationTaskStatusEvent(event)
                return true
            }
        }
        return false
    }

    /**
     * Shows the app's own explanation dialog first. The system request runs only when the user
     * picks continue; otherwise callback is never called.
     */
    private fun requestPermission(
        callback: PermissionUtils.FullCallback,
        vararg permissions: String,
    ) {
        requireActivity().showAccessPermissionsDialog { result ->
            if (result == "access_permissions_continue") {
                PermissionUtils
                    .permission(*permissions)
                    .callback(callback)
                    .request()
            }
        }
    }

    /**
     * Updates the toolbar for each page: retry only on failed entries, menu hidden while waiting
     * or generating, and share only when the selected asset's status counts as success.
     */
    override fun onSelectPageChanged(data: HistoriesVo, position: Int) {
        super.onSelectPageChanged(data, position)
        mBinding.run {
            imgRetry.isVisible = data.isFailed
            imgMenu.isVisible = !data.isGenerating && !data.isWaiting
            imgShare.isVisible = getAiAssetData(data)
                ?.let { Constant.isAiAssetsSuccess(it.metadata?.status) } == true
        }

        // Finished entries, whether successful or failed, report result_show with the task id plus
        // the selected asset's common parameters when one resolves.
        if (data.isSuccess || data.isFailed) {
            val params = buildMap {
                put("task_id", data.getReportTaskId())
                getAiAssetData(data)?.let { aiAssetsData ->
                    putAll(aiAssetsData.getGenerationReportCommonParams(true))
                }
            }
            EventUploadUtil.reportEvent(
                "result_show",
                params
            )
        }
    }

    override fun onMenuBtnClicked() {
        super.onMenuBtnClicked()
        stopImageFactoryAutoPlay()
    }

    /**
     * Does nothing when contentDetails is empty or any sub-asset failed. Otherwise it resolves the
     * selected asset from the bound page, notifies the author with code 401 when both the uuid and
     * the author id are non-empty, and logs the share click. An unbound page skips all of this.
     */
    override fun onShareBtnClicked(data: HistoriesVo) {
        super.onShareBtnClicked(data)
        stopImageFactoryAutoPlay()
        contentDetails?.takeIf { it.isNotEmpty() }?.let { _ ->
            data.subAssets?.let { detailResourceVoList ->
                if (detailResourceVoList.isNotEmpty() && detailResourceVoList.any { !it.isSuccess }) {
                    return@let
                }
                var currentIndex = 0
                val contentViewPager2 =
                    mBinding.viewPager2.getChildAt(0) as? RecyclerView ?: return
                val viewHolder = contentViewPager2.findViewHolderForAdapterPosition(
                    getDataPosition(
                        data,
                        contentDetails!!
                    )
                )
                if (viewHolder != null) {
                    currentIndex = (viewHolder as? HistoryImagePlayFactory.HistoryItem)?.getSelectedPosition()
                        ?: 0
                    val aiAssetsData = data.subAiAssets?.getOrNull(currentIndex) ?: return
                    val contentId = aiAssetsData.metadata?.uuid ?: ""
                    val authorId = aiAssetsData.display?.config?.author?.id ?: ""
                    if (contentId.isNotEmpty() && authorId.isNotEmpty()) {
                        viewModel.sendNotify(
                            contentId,
                            authorId,
                            401
                        )
                    }

                    // A missing template name is logged as the text null.
                    val effectName = aiAssetsData.master_template?.name ?: "null"
                    EventUploadUtil.registerEvent(
                        "result_share_click", "result_detail", mapOf(
                            "effect_name" to effectName
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns early when no asset resolves, so the base handler then never runs. Share targets are
     * mapped to platform names for result_share, and download opens the subclass dialog. The base
     * handler runs afterwards for every menu type.
     */
    override fun onShareMenuItemClick(shareMenuType: String, data: HistoriesVo) {
        getAiAssetData(data) ?: return
        when (shareMenuType) {
            "share_menu_ins",
            "share_menu_tiktok",
            "share_menu_facebook",
            "share_menu_copy_link",
            "share_menu_youtube",
            "share_menu_twitter" -> {
                val platformName = when (shareMenuType) {
                    "share_menu_ins" -> "instagram"
                    "share_menu_tiktok" -> "tiktok"
                    "share_menu_facebook" -> "facebook"
                    "share_menu_copy_link" -> "copy_link"
                    "share_menu_youtube" -> "youtube"
                    "share_menu_twitter" -> "twitter"
                    else -> ""
                }
                getAiAssetData(data)?.let { aiAssetsData ->

                    val params = buildMap {
                        put("task_id", data.getReportTaskId())
                        put("share_type", platformName)
                        putAll(aiAssetsData.getGenerationReportCommonParams(true))
                    }
                    EventUploadUtil.reportEvent(
                        "result_share",
                        params
                    )
                }
            }

            "share_menu_download" -> {
                showDownloadDialog(getFactorySelectedPosition(data), data)
            }
        }
        super.onShareMenuItemClick(shareMenuType, data)
    }

    @OptIn(UnstableApi::class)
    override fun onItemClick(
        event: String,
        data: HistoriesVo,
        viewHolder: AssemblyRecyclerItem<HistoriesVo>,
    ) {
        // Auto-play is stopped before every event, so the carousel stays still while a dialog or
        // screen opens.
        stopImageFactoryAutoPlay()

        when (event) {
            "click_skip_queue" -> {
                speedUpToSkipQueue(data)
            }

            "playBtn" -> {
                // The playing flag from the callback picks the payload, so only the play button
                // state is redrawn.
                changePlayerStatus(null) { isPlaying ->
                    notifyItemChanged(
                        data,
                        listOf(
                            if (isPlaying) "playStatusPlaying" else "playStatusPause"
                        )
                    )
                }
            }

            CLICK_EVENT_DOWNLOAD -> {
                showDownloadDialog(getFactorySelectedPosition(data), data)
            }

            // Opens the template player for the asset's template. Loading is dismissed and the
            // click ignored when neither template id exists.
            CLICK_EVENT_TO_WINK_PLAYER_PAGE -> {
                val assetData = getAiAssetData(data) ?: return
                showLoading()
                // Prefers master_template_id and falls back to template_id when it is null or
                // blank.
                val templateId = assetData.metadata?.parent_work?.master_template_id.let {
                    if (it.isNullOrBlank()) assetData.metadata?.parent_work?.template_id else assetData.metadata?.parent_work?.master_template_id
                }
                templateId ?: run {
                    dismissLoading()
                    return
                }

                // The request is sent on every click, but the observer is attached only once for
                // this view model. Later clicks rely on that first observer, which clears the link
                // after each result so it is not handled twice.
                templateGenerateLinkViewModel.getTemplateGenerateLink(templateId)
                if (templateGenerateLinkViewModel.templateGenerateLink.hasObservers()) {
                    return
                }
                templateGenerateLinkViewModel.templateGenerateLink.observe(this) observe@{ result ->
                    dismissLoading()
                    result ?: return@observe
                    // A null second shows the not-available toast. A blank uuid only ends loading.
                    if (result.second != null) {
                        val templateGenerateLink = result.second ?: return@observe
                        val uuid = templateGenerateLink.metadata?.uuid?.takeIf { it.isNotBlank() }
                        if (uuid != null) {
                            val config = templateGenerateLink.display?.config
                            val contentIds = mutableListOf<String>()
                            contentIds.add(uuid)

                            val tag = config?.tags?.firstOrNull()
                            val templateName = templateGenerateLink.master_template?.name ?: ""

                            var effectType = ""
                            effectType = if (templateGenerateLink.isImageContent) {
                                "image"
                            } else {
                                "video"
                            }

                            EventUploadUtil.registerEvent(
                                "template_effect_click",
                                "template_detail",
                                mutableMapOf(
                                    "group" to (tag?.showName ?: ""),
                                    "effect_name" to templateName,
                                    "effect_type" to effectType,
                                    "from" to "template_list"
                                )
                            )
                            // Opens the player at index 0 with only this template's uuid in
                            // content_ids; a missing tag gives the text null as tag_id.
                            activity?.start(WinkPlayActivity::class.java, Bundle().apply {
                                putInt("index", 0)
                                putString("tag_id", tag?.id.toString())
                                putString("tag_name", tag?.showName ?: "")
                                putString(
                                    "launch_player_type",
                                    "launch_template"
                                )
                                putStringArrayList(
                                    "content_ids",
                                    ArrayList(contentIds)
                                )
                                putString(
                                    "FROM_FOR_REPORT", "detail"
                                )
                            })
                        }

                    } else {
                        toastCenter(R.string.base_template_not_available)
                    }
                    templateGenerateLinkViewModel.clearTemplateGenerateLink()
                }
                return
            }

            // VIPs get the watermark hidden at once. Other users are sent to the plan page, and
            // inside this branch the keySkipType expression always yields 1.
            CLICK_EVENT_REMOVE_WATERMARK -> {
                if (AppConfig.isVip) {
                    hideWatermarkVisibility()
                } else {
                    isWaitingRemoveWatermark = true
                    requireActivity().start(
                        PlanRecommendActivity::class.java,
                        Bundle().apply {
                            putInt(
                                "keySkipType",
                                if (AppConfig.isVip) 3 else 1
                            )
                            putBoolean("isGuide", false)
                            putString("bundle_key_from", "other")
                        })
                }
                return
            }
        }
    }

    /**
     * Reports the click and shows a rewarded ad. On reward, if the fragment is still attached and
     * has a history id, it shows loading and asks the global view model to skip the queue, with
     * the result arriving through the event observer in initObserve. The trailing lambda reports
     * fail_queue_speed with reason no internet.
     */
    private fun speedUpToSkipQueue(data: HistoriesVo) {
        EventUploadUtil.registerEvent(
            "result_queue_speed_click",
            "result"
        )
        EventUploadUtil.reportEvent(
            "result_queue_speed",
            mutableMapOf("task_id" to data.getReportTaskId())
        )
        loadRewardedAd(onRewarded = {

            if (!isAdded) {
                return@loadRewardedAd
            }

            data.historyId?.let { historyId ->
                showLoading()
                generationTaskViewModel.speedUpToSkipQueue(historyId) {
                    EventUploadUtil.reportEvent(
                        "fail_queue_speed",
                        mutableMapOf(
                            "task_id" to data.getReportTaskId(),
                            "fail_reason" to "no internet"
                        )
                    )
                }
            }
        }, onFailed = {

            if (!isAdded) {
                return@loadRewardedAd
            }

            if (requireActivity().isDead()) {
                return@loadRewardedAd
            }
            if (childFragmentManager.isStateSaved) {
                return@loadRewardedAd
            }
            EventUploadUtil.reportEvent(
                "fail_queue_speed",
                mutableMapOf(
                    "task_id" to data.getReportTaskId(),
                    "fail_reason" to "no ad"
                )
            )
            childFragmentManager.beginTransaction()
                .add(
                    AdLoadFailedBottomSheet().apply {
                        // Retry restarts the whole flow, including reporting the click again and
                        // loading a new ad.
                        onRetry = {
                            speedUpToSkipQueue(data)
                        }
                        onClose = {

                        }
                    },
                    "AdLoadFailedBottomSheet"
                )
                .commitAllowingStateLoss()
        })

    }

    /**
     * Only image pages auto-play; other holders and an unbound current page are ignored.
     */
    private fun stopImageFactoryAutoPlay() {
        val recyclerView = mBinding.viewPager2.getChildAt(0) as? RecyclerView ?: return
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(
            mBinding.viewPager2.currentItem
        )
        (viewHolder as? HistoryImagePlayFactory.HistoryItem)?.stopAutoPlay()
    }

    /**
     * Runs generation again with the current asset's saved parameters. On failure, code 2007 shows
     * the credits dialog, 2008 and 2020 open the plan page, and any other code shows a task-failed
     * dialog. On success, the new history id becomes selectId and replaces the old id in
     * contentIds at the same index, and then event 1121 is posted on the bus.
     */
    open fun retry() {
        val adapter = mBinding.viewPager2.adapter
        if (adapter is AssemblyRecyclerAdapter) {
            // Returns without loading when there is no entry at the current page or its selected
            // asset does not resolve.
            val data = contentDetails?.getOrNull(mBinding.viewPager2.currentItem) ?: return
            val aiAssetsData = getAiAssetData(data) ?: return
            showLoading()
            requireActivity().lifecycleScope.launch {
            }
            generationTaskViewModel.generateAiAssets(
                aiAssetsData.gen_params?.params?.toJsonString() ?: "",
                aiAssetsData.gen_params?.generate_path ?: "",
                aiAssetsData.gen_params?.images ?: emptyList(),
                aiAssetsData.isVideoContent
            ) { result ->

                if (!isAdded) {
                    return@generateAiAssets
                }

                dismissLoading()
                //刷新当前数据
                val index = contentIds!!.indexOfFirst { it == aiAssetsData.metadata?.history_id }
                if (result.first == null || (contentIds.isNullOrEmpty() || index == -1)) {
                    when (result.second) {
                        2007 -> {
                            // Created once and shown again on later failures instead of being
                            // rebuilt.
                            if (getCreditsDialog == null) {
                                getCreditsDialog =
                                    GetCreditsDialog.showGetCreditsDialog(
                                        requireActivity(),
                                        "insufficient_credits_other"
                                    )
                            }
                            getCreditsDialog!!.show()
                        }

                        2008, 2020 -> {
                            val intent = Intent(requireContext(), PlanRecommendActivity::class.java)
                            val bundle = Bundle().apply {
                                putInt(
                                    "keySkipType",
                                    if (!AppConfig.isVip) 1 else 3
                                )
                                putBoolean("isGuide", false)
                                putString("bundle_key_from", "insufficient_credits_other")
                            }
                            // The plan options travel as one Bundle extra under the key bundle,
                            // not as separate intent extras.
                            intent.putExtra("bundle", bundle)
                            startActivity(
                                intent,
                            )
                        }

                        else -> {
                            // Stored so that onDestroyView can dismiss it.
                            effectDialog = requireContext().showEffectImageDialog(
                                CommonDialogData(
                                    mainTitle = getString(R.string.task_create_failed),
                                    subTitle = getString(
                                        R.string
                                            .task_create_failed_subtitle
                                    ),
                                    rightButtonText = getString(R.string.reward_invitation_rules_ok_button),
                                    resId = R.mipmap.ic_pic_break
                                )
                            )
                        }
                    }
                    return@generateAiAssets
                }

                // The regenerated history id is selected, so the next normal load opens its page.
                this@BaseHistoryPlayFragment.selectId =
                    (result.first as GenerationTaskViewModel.Companion.GenerationTaskCreateEvent).historyId
                contentIds!![index] =
                    (result.first as GenerationTaskViewModel.Companion.GenerationTaskCreateEvent).historyId
                viewModel.viewModelScope.launch(Dispatchers.Main) {
                }
                CoroutineEventBus.post(MessageEvent.obtainEvent(1121))
            }
        }
    }

    // 隐藏水印可见
    fun hideWatermarkVisibility() {
        // Sends a partial redraw to the current page with the payload prefix followed directly by
        // the asset uuid, so only the holder showing that asset reacts. Returns quietly when there
        // is no adapter, no items, no entry or no resolved asset.
        if (mBinding.viewPager2.adapter != null) {
            if (contentDetails?.getOrNull(mBinding.viewPager2.currentItem) != null) {
                val adapter = mBinding.viewPager2.adapter?.takeIf { it.itemCount > 0 } ?: return
                val aiAssetsData =
                    getAiAssetData(contentDetails!![mBinding.viewPager2.currentItem]) ?: return
                adapter.notifyItemChanged(
                    mBinding.viewPager2.currentItem,
                    PAYLOAD_HIDE_WATERMARK_VISIBILITY + aiAssetsData.metadata?.uuid
                )
            }
        }
    }

    /**
     * Shows the download dialog with the asset's main url, flagged as an image when dataType is
     * image, and reports result_download. When the dialog is already showing, neither happens.
     */
    fun showDownloadLoadingDialog(
        isRemoveWatermark: Boolean,
        data: AiAssetsData,
        dataType: String?,
        reportTaskId: String?,
    ) {
        if (!downloadLoadingDialog.isShowing()) {
            downloadLoadingDialog.showDownload(
                requireActivity(),
                isRemoveWatermark,
                data.display?.media_set?.detail?.main_url,
                dataType == "image"
            )
            val params = buildMap {
                put("task_id", reportTaskId ?: "")
                putAll(data.getGenerationReportCommonParams(true))
            }
            EventUploadUtil.reportEvent(
                "result_download",
                params
            )
        }
    }


    /**
     * Empty hook for subclasses.
     */
    open fun onWatchAdToRemoveWatermark() {
    }

    /**
     * Starts a download only with storage access. That access can already be granted, be granted
     * after the explanation dialog and the system request, or on Android 14 and later come from a
     * partial photo grant. A permanent denial shows the lack-of-storage toast.
     */
    fun startDownload(
        dataType: String?,
        data: AiAssetsData,
        isRemoveWatermark: Boolean,
        reportTaskId: String?,
    ) {
        if (PermissionUtils.isGroupGranted("STORAGE")) {
            showDownloadLoadingDialog(isRemoveWatermark, data, dataType, reportTaskId)
        } else {
            requestPermission(
                object : PermissionUtils.FullCallback {
                    // The group is checked again after the callback, and the download goes ahead
                    // only if it is now fully granted.
                    override fun onGranted(granted: MutableList<String>) {
                        if (PermissionUtils.isGroupGranted("STORAGE")) {
                            showDownloadLoadingDialog(
                                isRemoveWatermark,
                                data,
                                dataType,
                                reportTaskId
                            )
                        } else {
                            toastCenter(R.string.lack_of_storage)
                        }
                    }

                    override fun onDenied(
                        deniedForever: MutableList<String>,
                        denied: MutableList<String>,
                    ) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && (arrayOf(
                                "STORAGE"
                            ).contains("STORAGE_VIDEO") ||
                                    arrayOf(
                                        "STORAGE"
                                    ).contains("STORAGE_IMAGE") ||
                                    arrayOf(
                                        "STORAGE"
                                    ).contains("STORAGE"))
                        ) {
                            // On Android 14 and later, access granted to only selected photos is
                            // treated as enough, and the download goes ahead despite the denial.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                val pm =
                                    ContextCompat.checkSelfPermission(
                                        Utils.getApp(),
                                        "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                                    )
                                if (pm == PackageManager.PERMISSION_GRANTED) {
                                    showDownloadLoadingDialog(
                                        isRemoveWatermark,
                                        data,
                                        dataType,
                                        reportTaskId
                                    )
                                    return
                                }
                            }
                        }

                        try {
                            // Ordinary denials end silently; only permanent ones show the toast.
                            if (deniedForever.isNotEmpty()) {
                                // 有被永久拒绝的权限，toast提示一下
                                toastCenter(R.string.lack_of_storage)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                },
                "STORAGE"
            )
        }
    }

}
