/*
 * Shows the signed-in user's favorited assets for one media tab in a three-column staggered grid,
 * paging them from FavoriteViewModel and merging each page into likeList with DiffUtil. Page 1 is
 * requested from initData, pull-to-refresh, the tab being shown again or a parent call, while
 * onLoadMore increments pageIndex first; the likeListData observer then replaces or appends and
 * sets the no-more state, and the error observer steps pageIndex back. likeList is the adapter's
 * own backing list, so each in-place removal or clear is followed by a notify call. Taps open
 * PlayActivity through the shared playlist model, and EventBus messages plus MineViewModel events
 * clear the grid, drop assets returned by the player, or start video downloads for editing and
 * sharing.
 */
package com.dorvilio.ai.ui.mine.favorite

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.OptIn
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dravevel.mvvm.base.BaseVMFragment
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.R
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.databinding.FragmentItemFavoriteBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.DownLoadData
import com.dorvilio.ai.network.bean.ReportResultData
import com.dorvilio.ai.ui.mine.MineViewModel
import com.dorvilio.ai.ui.model.LoginStatusViewModel
import com.dorvilio.ai.ui.model.SharedPlayListModel
import com.dorvilio.ai.ui.player.PlayActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.copyTextToClipboard
import com.dorvilio.ai.util.createDownLoadVideoFilePath
import com.dorvilio.ai.util.getFileName
import com.dorvilio.ai.util.getImageUrlUuid
import com.dorvilio.ai.util.getLoadingDialog
import com.dorvilio.ai.util.isVideoDownloaded
import com.dorvilio.ai.util.isVideoInGallery
import com.dorvilio.ai.util.saveVideoToGallery
import com.dorvilio.ai.util.shareToFacebook
import com.dorvilio.ai.util.shareToInstagram
import com.dorvilio.ai.util.shareToTikTok
import com.dorvilio.ai.util.shareToTwitter
import com.dorvilio.ai.util.shareToYouTube
import com.dorvilio.ai.util.shareVideo
import com.dorvilio.ai.util.showReportDialog
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.toast
import com.dorvilio.ai.util.toastCenter
import com.dorvilio.ai.view.EmptyStateView
import com.dorvilio.ai.view.SaveLoadingView
import com.dorvilio.ai.view.recyclerview.SmartRefreshRecyclerView
import com.dorvilio.ai.widget.VivaRefreshHeader
import kotlinx.coroutines.Job
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * notifyDataSetChanged is called after in-place edits to likeList (clear, remove, removeIf), so
 * this lint check is silenced for the whole class.
 */
@SuppressLint("NotifyDataSetChanged")
class FavoriteItemFragment : BaseVMFragment<FavoriteViewModel, FragmentItemFavoriteBinding>() {
    /**
     * Scoped to this fragment rather than the activity, so the loginStatus observer in initObserve
     * only sees changes posted to this fragment's own instance.
     */
    private val loginStatusViewModel: LoginStatusViewModel by lazy {
        ViewModelProvider(this)[LoginStatusViewModel::class.java]
    }
    /**
     * Application-wide model used to hand the playlist to PlayActivity before it starts; the cast
     * needs the fragment to be attached the first time this is read.
     */
    private val sharedVideoListModel: SharedPlayListModel? by lazy {
        (activity?.application as VeltaTixApplication).getGlobalViewModel(SharedPlayListModel::class.java)
    }

    /**
     * Shared with the host activity, so login, logout, edit, download and report events raised
     * elsewhere reach this page, and requests made here go through the same instance.
     */
    private val mineViewModel: MineViewModel by activityViewModels()

    /**
     * Built once in initRecyclerView over likeList; until then it is null and applyLikeListDiff
     * returns without touching likeList.
     */
    private var assemblyAdapter: AssemblyRecyclerAdapter? = null

    /**
     * The adapter reads this same instance, so it is only mutated in place and never reassigned.
     */
    private val likeList: ArrayList<AiAssetsData> = arrayListOf()
    /**
     * 1-based page of the latest request: reset to 1 on every full refresh, incremented by
     * onLoadMore, replaced by the server's page_index on success and decremented after a failed
     * load-more.
     */
    private var pageIndex: Int = 1

    /**
     * Read from the tab_index argument: 1 asks for videos, 2 for images, any other value for all
     * media types.
     */
    private var tabIndex = 0

    private var startCountDown: Job? = null
    /**
     * Set when refreshFromParent runs before the view exists; onViewCreated clears it and performs
     * the deferred refresh once.
     */
    private var pendingTabRefresh = false

    /**
     * Set by the EventBus handler when the player sends assets back, so that onResume prunes
     * likeList.
     */
    private var isBackPlayVideo: Boolean = false

    /**
     * Assets sent back from the player; their uuids are removed from likeList on the next
     * onResume, after which this list is cleared.
     */
    private var updateData: ArrayList<AiAssetsData> = arrayListOf()

    /**
     * Parent callback, invoked after every first-page load with an empty string and the new
     * favorite count.
     */
    private var favoriteEvent : ((String, Int) -> Unit)? = null

    companion object {
        /**
         * The tab travels in the arguments bundle so it is restored when the system recreates the
         * fragment.
         */
        fun newInstance(tabIndex: Int): FavoriteItemFragment {
            val args = Bundle()
            val fragment = FavoriteItemFragment()
            args.putInt("tab_index", tabIndex)
            fragment.arguments = args
            return fragment
        }

        /**
         * The callback is stored on the instance, not in the bundle, so a fragment recreated by
         * the system comes back with favoriteEvent null.
         */
        fun newInstance(tabIndex: Int, event : (String, Int) -> Unit): FavoriteItemFragment {
            val args = Bundle()
            val fragment = FavoriteItemFragment()
            args.putInt("tab_index", tabIndex)
            fragment.arguments = args
            fragment.favoriteEvent = event
            return fragment
        }

    }

    /**
     * For media_type "wink" the single asset becomes the shared playlist and PlayActivity opens at
     * index 0 in favorite mode. Otherwise algo_type is checked: the three listed types pass with
     * no action here, and any other type only shows the unsupported toast.
     */
    @OptIn(UnstableApi::class)
    private fun actionTypeReMix(aiAssetsData: AiAssetsData) {
        if (aiAssetsData.metadata?.media_type == "wink") {
            sharedVideoListModel?.setAiAssetList(listOf(aiAssetsData))
            requireActivity().start(PlayActivity::class.java, Bundle().apply {
                putInt("index", 0)
                putString(
                    "launch_player_type",
                    "launch_favorite"
                )
            })
        } else {
            when (aiAssetsData.gen_params?.algo_type) {
                "video_diffusion",
                "video_diffusion_img2vid",
                "txt2img" -> {
                    // 支持的类型，无需处理
                }

                else -> {
                    toast(getString(R.string.this_type_is_not_supported))
                    return
                }
            }
        }

    }

    override val bindingInflater: (LayoutInflater) -> FragmentItemFavoriteBinding get() {
        return FragmentItemFavoriteBinding::inflate
    }

    /**
     * ViewModelProvider(this) is fragment-scoped, so every call to this creator returns the same
     * FavoriteViewModel for this fragment.
     */
    override val viewModelCreator: () -> FavoriteViewModel get() = {
        ViewModelProvider(this)[FavoriteViewModel::class.java]
    }

    /**
     * Logged-in users get the skeleton and a page-1 request; logged-out users see the empty layout
     * at once. The "login" edit event runs this again.
     */
    override fun initData() {
        super.initData()
        if (AppConfig.isLogin()) {
            showSkeletonView()
            requestFavoriteV2()
        } else {
            pageStatusEmptyNew(EmptyStateView.EmptyType.NO_DATA)
        }
    }

    override fun initObserve() {
        super.initObserve()
        // Closes whichever spinner matches the request and, for a load-more, steps pageIndex back
        // so the next scroll asks for the same page again: a failed request for page 3 leaves
        // pageIndex at 2.
        viewModel.singleErrorEvent.observe(this) {
            hideSkeletonView()
            if (pageIndex == 1) {
                mBinding.smartRefreshRecyclerView.refreshComplete()
            } else {
                mBinding.smartRefreshRecyclerView.loadMoreComplete()
                pageIndex--
            }
            pageStatusEmptyNew(EmptyStateView.EmptyType.ERROR)
        }
        viewModel.likeListData.observe(this) {
            if (it == null) return@observe
            // Captured before pageIndex is overwritten by the response, and decides between
            // replacing and appending.
            val isFirstPage = pageIndex == 1
            hideSkeletonView()
            // Page 1 replaces the list; later pages build old-plus-new in a fresh list so the diff
            // sees only insertions, e.g. 20 held plus 7 received gives a 27-item target and 7
            // inserted rows.
            val nextList = if (isFirstPage) {
                it.data
            } else {
                ArrayList<AiAssetsData>(likeList.size + it.data.size).apply {
                    addAll(likeList)
                    addAll(it.data)
                }
            }
            applyLikeListDiff(nextList)
            if (isFirstPage) {
                mBinding.smartRefreshRecyclerView.refreshComplete()
            }
            // Adopt the page number returned by the server so the next onLoadMore increments from
            // it.
            pageIndex = it.page_index

            // A page shorter than 20 items is taken as the last one: 20 items keep load-more
            // enabled, 7 items switch it off and show the no-more state.
            val isNoMore = it.data.size < 20
            mBinding.smartRefreshRecyclerView.setNoMore(isNoMore)
            mBinding.smartRefreshRecyclerView.setEnableLoadMore(!isNoMore)
            // applyLikeListDiff has already replaced likeList, so this checks the merged result,
            // not just the received page.
            if (likeList.isEmpty()) {
                pageStatusEmptyNew(EmptyStateView.EmptyType.NO_DATA)
            } else {
                mBinding.layoutEmptyData.root.visibility = View.GONE
            }
            if (isFirstPage) {
                // Only first-page loads report the count, so appended pages never call the parent.
                favoriteEvent?.invoke("", likeList.size)
            }
        }
        // "login" reruns initData, "logout" empties the grid, and "sheet_edit" shows loading and
        // downloads every selected item for editing.
        mineViewModel.editVideoType.observe(this) { editVideoStatus ->
            if (editVideoStatus == null) return@observe
            when (editVideoStatus.type) {
                "login" -> {
                    initData()
                }
                "logout" -> {
                    if (likeList.isNotEmpty()) {
                        likeList.clear()
                        // Because likeList is the adapter's own list, clearing it needs a full
                        // notify to drop the displayed cards.
                        assemblyAdapter?.notifyDataSetChanged()
                    }
                }
                "sheet_edit" -> {
                    showLoading()
                    editVideoDownloadToMark()
                }
            }
        }
        // Results published on MineViewModel's downloadStatus are dispatched by their type in
        // downLoadSuccess.
        mineViewModel.downloadStatus.observe(this) {
            downLoadSuccess(it)
        }

        mineViewModel.editVideoDownloadStatus.observe(this) {
            if (it == null) return@observe
            if (it.isNotEmpty()) {
                val likeVideoList = ArrayList<AiAssetsData>()
                for (item in likeList) {
                    if (item.isSelect) {
                        likeVideoList.add(item)
                    }
                }
                if ((likeVideoList.size <= it.size) && likeVideoList.size > 0) {
                }
            }

        }
        // An object expression: each page adds its own observer to the shared view model.
        mineViewModel.reportResultData.observe(this, object : Observer<ReportResultData> { override fun onChanged(value: ReportResultData) {} })
        // Observed with viewLifecycleOwner, unlike the observers above, so it is removed with the
        // view; a successful login that also leaves AppConfig logged in reloads page 1 with the
        // skeleton.
        loginStatusViewModel.loginStatus.observe(viewLifecycleOwner) { loginStatus ->
            if (loginStatus.isLoginSuccess && AppConfig.isLogin()) {
                requestFavoriteV2()
            }
        }
    }

    /**
     * Items count as the same when their metadata uuids match (two null uuids also match) and as
     * unchanged when equals holds; likeList is then refilled and the changes dispatched, so the
     * adapter reads the new contents while handling the events.
     */
    private fun applyLikeListDiff(newData: List<AiAssetsData>) {
        val adapter = assemblyAdapter ?: return
        // Snapshot needed because likeList is cleared and refilled before the diff result is
        // dispatched.
        val oldList = likeList.toList()
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldList.size

            override fun getNewListSize(): Int = newData.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldList[oldItemPosition].metadata?.uuid == newData[newItemPosition].metadata?.uuid

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldList[oldItemPosition] == newData[newItemPosition]
        })
        // The contents must be swapped before dispatchUpdatesTo, since the adapter binds rows from
        // likeList while it processes the notifications.
        likeList.clear()
        likeList.addAll(newData)
        diff.dispatchUpdatesTo(adapter)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Setup runs inside arguments?.let, so a fragment created without arguments never gets its
        // adapter or listeners.
        arguments?.let {
            this.tabIndex = it.getInt("tab_index")
            val emptyBtnCreate =
                mBinding.layoutEmptyData.root.findViewById<View>(R.id.btn_create)
            // The empty layout's create button is hidden on this page.
            emptyBtnCreate?.visibility = View.GONE
            initRecyclerView()
        }
    }

    /**
     * Unregistered here although registered in onStart; the isRegistered check in onStart keeps a
     * stop and restart from registering twice.
     */
    override fun onDestroy() {
        super.onDestroy()
        startCountDown?.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Showing the tab again reloads page 1 without the skeleton.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            requestFavoriteV2(false)
        }
    }

    /**
     * ThreadMode.POSTING delivers on the posting thread. Type 1 clears the grid and shows the
     * empty layout; type 1116 only stores the returned assets and sets the flag that onResume
     * checks.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessageEvent(event: MessageEvent) {
        when (event.eventType) {
            1 -> {
                if (likeList.isNotEmpty()) {
                    likeList.clear()
                    assemblyAdapter?.notifyDataSetChanged()
                    pageStatusEmptyNew(EmptyStateView.EmptyType.NO_DATA)
                }
            }
            1116 -> {
                isBackPlayVideo = true
                try {
                    // Only the ArrayList class is checked at runtime; a payload of another class
                    // throws, is logged and keeps the previous updateData while isBackPlayVideo is
                    // already true.
                    updateData = event.obj as ArrayList<AiAssetsData>
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isBackPlayVideo) {
            backPlayVideo()
        }
    }

    /**
     * Removes every card whose non-null uuid matches one returned by the player, e.g. two returned
     * uuids remove both matching cards, then clears updateData so later resumes change nothing.
     * When logged out, updateData stays pending.
     */
    private fun backPlayVideo() {
        if (AppConfig.isLogin()) {
            if (updateData.isNotEmpty()) {
                for (item in updateData) {
                    likeList.removeIf {
                        it.metadata?.uuid == item.metadata?.uuid && item.metadata?.uuid != null
                    }
                }
                updateData.clear()
                assemblyAdapter?.notifyDataSetChanged()
                // dataCount comes from the adapter, which reads likeList, so zero means every card
                // is gone.
                if (assemblyAdapter?.dataCount == 0) {
                    pageStatusEmptyNew(EmptyStateView.EmptyType.NO_DATA)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Performs the refresh that refreshFromParent deferred because the view did not exist yet.
        if (pendingTabRefresh) {
            pendingTabRefresh = false
            requestFavoriteV2(false)
        }
    }

    /**
     * Called by the parent: refreshes at once when the view is ready, otherwise records the
     * request for onViewCreated.
     */
    fun refreshFromParent() {
        if (!isAdded || view == null) {
            pendingTabRefresh = true
            return
        }
        requestFavoriteV2(showDialog = false)
    }

    /**
     * Always restarts from page 1 and hides the empty layout; the skeleton appears only when the
     * list is empty and showDialog is true, so refreshing over existing cards keeps the grid
     * visible.
     */
    private fun requestFavoriteV2(showDialog: Boolean = true) {
        // 重置为第一页
        if (pageIndex != 1) {
            pageIndex = 1
        }
        mBinding.layoutEmptyData.root.visibility =
            View.GONE   // 先隐藏空态视图
        if (pageIndex == 1 && likeList.isEmpty() && showDialog) {
            showSkeletonView()
        }
        // The same tab-to-media mapping is repeated in onLoadMore, so both must change together.
        val aiType = when (tabIndex) {
            1 -> "video"      // 视频
            2 -> "image"      // 图片
            else -> null      // 全部
        }
        viewModel.requestFavoriteV2(pageIndex, mediaType = aiType, isShowDialog = showDialog)
    }

    /**
     * The card is removed locally before the cancel request is sent, and the empty layout shows if
     * it was the last one; assets without a uuid are left untouched.
     */
    private fun requestCancelLike(aiAssets: AiAssetsData) {
        val uuid = aiAssets.metadata?.uuid ?: return
        likeList.remove(aiAssets)
        assemblyAdapter?.notifyDataSetChanged()
        mineViewModel.requestCancelLike(uuid, aiAssets.metadata?.history_id)
        if (assemblyAdapter?.dataCount == 0) {
            pageStatusEmptyNew(EmptyStateView.EmptyType.NO_DATA)
        }
    }

    /**
     * Closes the spinner that matches the current page; pageIndex is left as it is here.
     */
    override fun requestTimeout() {
        super.requestTimeout()
        hideSkeletonView()
        if (pageIndex == 1) {
            mBinding.smartRefreshRecyclerView.refreshComplete()
        } else {
            mBinding.smartRefreshRecyclerView.loadMoreComplete()
        }
    }

    /**
     * The adapter reads likeList directly. Item clicks are routed by tag: "un_favorite" cancels
     * the like, "launch_favorite" opens the player over the whole list, and "remix_to_generation"
     * notifies MineViewModel before actionTypeReMix runs.
     */
    private fun initRecyclerView() {
        assemblyAdapter = AssemblyRecyclerAdapter(likeList).apply {
            addItemFactory(
                FavoriteItemFactory(object : OnItemClickListener {
                    @OptIn(UnstableApi::class)
                    override fun onClickListener(any: Any, position: Int, tag: String?) {
                        if (any is AiAssetsData && tag != null) {
                            when (tag) {
                                "un_favorite" -> {
                                    requestCancelLike(any)
                                }
                                "launch_favorite" -> {
                                    // 边界检查
                                    if (position < 0 || position >= likeList.size) return
                                    // Every item is tagged with the launch type and the full list
                                    // becomes the shared playlist; the player receives the tapped
                                    // index together with the current pageIndex.
                                    likeList.forEach { it.launchType = "launch_favorite" }
                                    sharedVideoListModel?.setAiAssetList(likeList)
                                    val activity = activity ?: return
                                    val bundle = bundleOf(
                                        "index" to position,
                                        "page_index" to pageIndex,
                                        "launch_player_type" to "launch_favorite"
                                    )
                                    activity.start(PlayActivity::class.java, bundle)
                                }
                                "remix_to_generation" -> {
                                    mineViewModel.goEvent()
                                    actionTypeReMix(any)
                                }
                            }
                        }
                    }
                })
            )
        }
        // Three vertical columns with GAP_HANDLING_NONE, so gaps left by uneven heights are only
        // repaired by invalidateSpanAssignments when scrolling stops.
        val staggeredGridLayoutManager =
            StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL).apply {
                gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            }
        mBinding.smartRefreshRecyclerView.layoutManager = staggeredGridLayoutManager
        mBinding.smartRefreshRecyclerView.adapter = assemblyAdapter
        (mBinding.smartRefreshRecyclerView.refreshHeader as? VivaRefreshHeader)?.setIconBottomMargin(resources.getDimensionPixelSize(R.dimen.dp10))
        mBinding.smartRefreshRecyclerView.setLoadingListener(object :
            SmartRefreshRecyclerView.LoadingListener {
            override fun onLoadMore() {
                // Incremented before the request; if it fails, the error observer brings it back,
                // e.g. page 2 loaded, scroll asks for 3, an error returns pageIndex to 2.
                pageIndex++
                mBinding.layoutEmptyData.root.visibility =
                    View.GONE
                val aiType = when (tabIndex) {
                    1 -> "video"      // 视频
                    2 -> "image"      // 图片
                    else -> null      // 全部
                }
                viewModel.requestFavoriteV2(pageIndex, mediaType = aiType)
            }

            // Pull-to-refresh restarts at page 1 without the skeleton, keeping the current cards
            // on screen until the diff applies.
            override fun onRefresh() {
                requestFavoriteV2(showDialog = false)
            }
        })

        mBinding.smartRefreshRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 停止滚动时重新分配瀑布流的列，避免留白
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    staggeredGridLayoutManager.invalidateSpanAssignments()
                }
            }
        })
    }

    /**
     * 隐藏骨架屏，显示真实内容
     */
    private fun hideSkeletonView() {
        mBinding.skeletonContainer.visibility = View.GONE
        mBinding.smartRefreshRecyclerView.visibility = View.VISIBLE
    }

    /**
     * Only NO_DATA shows the empty layout; ERROR and other types leave its visibility unchanged.
     */
    private fun pageStatusEmptyNew(emptyType: EmptyStateView.EmptyType) {
        if (emptyType == EmptyStateView.EmptyType.NO_DATA) {
            mBinding.layoutEmptyData.root.visibility = View.VISIBLE
        }
    }

    /**
     * Downloads the cover main_url of each selected item as a multi-select edit video, skipping
     * items without a URL; with nothing selected it only closes the loading indicator shown by the
     * "sheet_edit" event.
     */
    private fun editVideoDownloadToMark() {
        val likeVideoList = ArrayList<AiAssetsData>()
        for (item in likeList) {
            if (item.isSelect) {
                likeVideoList.add(item)
            }
        }
        if (likeVideoList.isNotEmpty()) {
            for (item in likeVideoList) {
                val mainUrl = item.display?.media_set?.cover?.main_url
                mainUrl?.let { downloadVideo(it, "share_menu_edit_video", true) }
            }
        } else {
            dismissLoading()
        }
    }

    private fun copyToClipboard(copy: String, label: String) {
        activity?.let { copyTextToClipboard(it, copy, label) }
    }

    /**
     * Only successful results are handled: selected edit downloads are forwarded to MineViewModel
     * with their file path, and share downloads go to startShareVideo when both share type and
     * path are non-empty; "menu_download" does nothing.
     */
    fun downLoadSuccess(videoStatus: DownLoadData?) {
        if (videoStatus?.isSuccess == true) {
            when (videoStatus.type) {
                "menu_download" -> {

                }
                "share_menu_edit_video" -> {
                    if (videoStatus.isSelectEditVideo && videoStatus.filePath != null) {
                        mineViewModel.editVideoDownloadSelectStatus(videoStatus.filePath, false)
                    }
                }
                "menu_download_share" -> {
                    if (videoStatus.shareType?.isNotEmpty() == true && videoStatus.filePath?.isNotEmpty() == true) {
                        startShareVideo(videoStatus.shareType, videoStatus.filePath)
                    }
                }
            }
        }
    }

    /**
     * Dispatches one share-menu choice for an asset; every option needs the cover's main_url, and
     * an empty URL ends here with only a log line when VivaLog's level is at or below Log.ERROR.
     */
    @OptIn(UnstableApi::class)
    private fun shareMenuManage(shareMenuType: String, aiAssetsData: AiAssetsData) {
        val videoUrl = aiAssetsData.display?.media_set?.cover?.main_url ?: ""
        if (videoUrl.isNullOrEmpty()) {
            if (VivaLog.getLogLevel() <= Log.ERROR) {
                Log.e("VivaLog", "Video url is empty")
            }
            return
        }
        when (shareMenuType) {
            "share_menu_copy_prompt" -> {
                aiAssetsData.gen_params?.prompt?.let {
                    copyToClipboard(it, "share_menu_copy_prompt")
                }
                toast(getString(R.string.copy_prompt_succeed))
            }
            "share_menu_copy_link" -> {
                copyToClipboard(videoUrl, "share_menu_copy_link")
                toastCenter(getString(R.string.share_to_friends))
            }
            "share_menu_remix" -> {
                mineViewModel.goEvent()
                actionTypeReMix(aiAssetsData)
            }
            "share_menu_download" -> {
                downloadVideo(videoUrl, shareMenuType, false)
            }
            "share_menu_system",
            "share_menu_ins",
            "share_menu_tiktok",
            "share_menu_twitter",
            "share_menu_facebook",
            "share_menu_youtube" -> {
                shareManager(shareMenuType, aiAssetsData, videoUrl)
            }

            "share_menu_report" -> {
                // Reporting is offered only to logged-in users; otherwise the choice is ignored.
                if (AppConfig.isLogin()) {
                    requestReport(aiAssetsData, videoUrl)
                }
            }

            "share_menu_edit_video" -> {
                downloadVideo(videoUrl, shareMenuType, false)
            }
        }
    }

    /**
     * Shares an already-downloaded local copy at once; otherwise starts a MineViewModel download
     * tagged "menu_download_share" with the chosen target, a result type that downLoadSuccess
     * passes on to startShareVideo.
     */
    private fun shareManager(shareMenuType: String, aiAssetsData: AiAssetsData, videoUrl: String) {
        val filePath = context?.let { createDownLoadVideoFilePath(it, videoUrl) }
        if (filePath?.isNotEmpty() == true) {
            val context = context ?: return
            if (!isVideoDownloaded(context, videoUrl)) {
                downloadVideoManager(
                    aiAssetsData,
                    filePath,
                    videoUrl,
                    if (shareMenuType != "share_menu_edit_video") "menu_download_share" else "share_menu_edit_video",
                    shareMenuType,
                    false
                )
            } else {
                startShareVideo(shareMenuType, filePath)
            }
        }
    }

    /**
     * Converts null arguments to empty strings before calling MineViewModel.downloadAndSave;
     * nothing happens when the fragment has no context.
     */
    private fun downloadVideoManager(
        aiAssetsData: AiAssetsData?,
        filePath: String?,   //视频下载到本地后的路径
        videoUrl: String?,
        videoType: String?, //下载视频类型
        shareMenuType: String?,
        isSelectEditVideo: Boolean,     //是否是多选视频剪辑
    ) {

        context?.let {
            mineViewModel.downloadAndSave(
                it,
                videoUrl.orEmpty(),
                filePath.orEmpty(),
                videoType.orEmpty(),
                shareMenuType.orEmpty(),
                isSelectEditVideo)
        }
    }

    /**
     * Makes sure the video is local and in the gallery. A missing file is downloaded with
     * okdownload on one connection into the app's external files dir while a progress dialog runs;
     * on completion it is saved to the gallery and, by shareMenuType and isSelectEditVideo, either
     * toasted or reported to MineViewModel. An existing file is only copied to the gallery if
     * absent. The shared loading indicator is dismissed except for edit-video downloads.
     */
    private fun downloadVideo(videoUrl: String, shareMenuType: String, isSelectEditVideo: Boolean) {
        val filePath = context?.let { createDownLoadVideoFilePath(it, videoUrl) }
        if (filePath?.isNotEmpty() == true) {
            val context = context ?: run { dismissLoading();
            return }
            val isVideoDownloaded =
                isVideoDownloaded(context, videoUrl)
            // Captured by the listener: started() creates the dialog and view, and later callbacks
            // animate, update and close them.
            var loadingView: SaveLoadingView? = null
            var dialog: Dialog? = null
            if (!isVideoDownloaded) {
                val destinationFile = requireActivity().getExternalFilesDir(null)
                // setPassIfAlreadyCompleted(false) makes okdownload fetch again even over a
                // completed file, since isVideoDownloaded already decided a download is needed; a
                // null external dir dismisses loading through the trailing elvis.
                destinationFile?.let { file ->
                    val task = DownloadTask.Builder(videoUrl, file).setConnectionCount(1)
                        .setFilename(getFileName(videoUrl))
                        .setMinIntervalMillisCallbackProcess(30).setPassIfAlreadyCompleted(false)
                        .build()
                    task.enqueue(object : DownloadListener3() {
                        override fun started(task: DownloadTask) {
                            dialog = context.getLoadingDialog(context) { view ->
                                loadingView = view
                            }
                        }

                        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {}

                        override fun connected(
                            task: DownloadTask,
                            blockCount: Int,
                            currentOffset: Long,
                            totalLength: Long
                        ) {
                            loadingView?.initialize(TextUtils.TruncateAt.MARQUEE, 12)
                            loadingView?.setLoadingLeft()
                            loadingView?.startAnimationMarquee()
                        }

                        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                            // Percentage of bytes received, e.g. 3 MB of 12 MB gives 25.0.
                            val totalProgress = (currentOffset.toFloat() / totalLength.toFloat()) * 100.0
                            loadingView?.updateProgress(totalProgress)
                        }


                        override fun warn(task: DownloadTask) {
                        }

                        // The gallery copy is made from filePath built by
                        // createDownLoadVideoFilePath, while the reported path is task.filename,
                        // the name from getFileName.
                        override fun completed(task: DownloadTask) {
                            task.file?.let {
                                saveVideoToGallery(context, filePath)
                            }
                            // Single downloads: "share_menu_download" closes the dialog and
                            // toasts, "share_menu_edit_video" reports with isSelectEditVideo
                            // false; multi-select edit downloads report with it true.
                            if (!isSelectEditVideo) {
                                when (shareMenuType) {
                                    "share_menu_download" -> {
                                        dialog?.dismiss()
                                        toastCenter(R.string.hint_video_saved_to_library)
                                    }
                                    "share_menu_edit_video" -> {
                                        mineViewModel.downloadStatus(
                                            DownLoadData(isSuccess = true, type = "share_menu_edit_video", filePath = task.filename, isSelectEditVideo = false)
                                        )
                                    }
                                }
                            } else if (shareMenuType == "share_menu_edit_video") {
                                mineViewModel.downloadStatus(
                                    DownLoadData(isSuccess = true, type = "share_menu_edit_video", filePath = task.filename, isSelectEditVideo = true)
                                )
                            }
                            dialog?.dismiss()
                            if (shareMenuType != "share_menu_edit_video") {
                                dismissLoading()
                            }
                        }

                        // Cancel and error are handled alike: close the dialog, then dismiss
                        // loading for non-edit types, or report a failed DownLoadData for
                        // multi-select edit downloads; a single edit download only closes the
                        // dialog.
                        override fun canceled(task: DownloadTask) {
                            dialog?.dismiss()
                            if (shareMenuType != "share_menu_edit_video") {
                                dismissLoading()
                            } else {
                                if (isSelectEditVideo) {
                                    mineViewModel.downloadStatus(
                                        DownLoadData(isSuccess = false, type = "share_menu_edit_video", filePath = task.filename, isSelectEditVideo = true)
                                    )
                                }
                            }
                        }

                        override fun error(
                            task: DownloadTask,
                            e: Exception
                        ) {
                            dialog?.dismiss()
                            if (shareMenuType != "share_menu_edit_video") {
                                dismissLoading()
                            } else {
                                if (isSelectEditVideo) {
                                    mineViewModel.downloadStatus(
                                        DownLoadData(isSuccess = false, type = "share_menu_edit_video", filePath = task.filename, isSelectEditVideo = true)
                                    )
                                }
                            }
                        }
                    })
                } ?: dismissLoading()
            } else {
                // Existing file: the gallery is checked by getFileName's name and the copy is made
                // only when it is missing there.
                if (!isVideoInGallery(context, getFileName(videoUrl))) {
                    saveVideoToGallery(context, filePath)
                }

                // A plain download of a file already on disk still confirms with the
                // saved-to-library toast.
                if (!isSelectEditVideo && shareMenuType == "share_menu_download") {
                    dialog?.dismiss()
                    toastCenter(R.string.hint_video_saved_to_library)
                }

                if (shareMenuType != "share_menu_edit_video") {
                    dismissLoading()
                }
            }
        } else {
            dismissLoading()
        }
    }

    /**
     * Picks the share helper for the chosen target; any unrecognised type falls back to the system
     * share sheet via shareVideo.
     */
    private fun startShareVideo(
        shareType: String,
        filePath: String,
    ) {
        val context = context ?: return
        when (shareType) {
            "share_menu_system" -> {
                shareVideo(context, filePath)
            }
            "share_menu_ins" -> {
                shareToInstagram(context, filePath)
            }
            "share_menu_tiktok" -> {
                shareToTikTok(context, filePath)
            }
            "share_menu_twitter" -> {
                shareToTwitter(context, filePath)
            }
            "share_menu_facebook" -> {
                shareToFacebook(context, filePath)
            }
            "share_menu_youtube" -> {
                shareToYouTube(context, filePath)
            }
            else -> {
                shareVideo(context, filePath)
            }
        }
    }

    /**
     * The report is keyed on the uuid parsed from the media URL; without one only a toast appears.
     * The dialog's text and reason are sent with the author id and component type, each an empty
     * string when absent.
     */
    private fun requestReport(aiAssetsData: AiAssetsData, imageUrl: String) {
        val imgOrVideoUuid = imageUrl.getImageUrlUuid()
        if (imgOrVideoUuid.isNullOrEmpty()) {
            toast("Image url is empty")
        } else {
            activity?.let {
                it.showReportDialog(layoutInflater) { reportText ->
                    mineViewModel.requestReport(
                        reportText.content,
                        dutyUserId = aiAssetsData.display?.config?.author?.id ?: "",
                        mediaType = aiAssetsData.display?.media_set?.cover?.component_type ?: "",
                        images = listOf(imgOrVideoUuid),
                        reason = reportText.reason
                    )
                }
            }
        }
    }

    /**
     * During the first load the skeleton replaces both the grid and the empty layout.
     */
    private fun showSkeletonView() {
        mBinding.skeletonContainer.visibility = View.VISIBLE
        mBinding.smartRefreshRecyclerView.visibility = View.GONE
        mBinding.layoutEmptyData.root.visibility = View.GONE
    }

}
