/*
 * Shows the signed-in user's story history in a two-column staggered grid with pull-to-refresh and
 * load-more. It lets the user select stories to delete them or to download their media for
 * editing. The history LiveData observer fills the shared videoList and the paging counters
 * pageIndex and pageTotal. Stories whose status is not 1, 3 or 4 are polled through startCountDown
 * until a terminal task_status comes back. Commands from the enclosing mine screen arrive through
 * a MineViewModel found on an ancestor fragment, and list counts go back to the host through the
 * historyEvent callback set in newInstance. Selected stories' media are fetched by
 * downloadAllAssetsTask and then sorted per story into editResults by handleDownloadResults.
 */
package com.dorvilio.ai.ui.mine.history

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.OptIn
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.veltatix.base.utils.LogUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BasePageStatusFragment
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.databinding.FragmentHistoryStoryBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.DeleteStoryIDs
import com.dorvilio.ai.network.bean.DownLoadData
import com.dorvilio.ai.network.bean.DownloadResult
import com.dorvilio.ai.network.bean.DownloadStatus
import com.dorvilio.ai.network.bean.EditResult
import com.dorvilio.ai.network.bean.EditVideoType
import com.dorvilio.ai.network.bean.ReportResultData
import com.dorvilio.ai.network.bean.ResourceItem
import com.dorvilio.ai.network.bean.ResourceType
import com.dorvilio.ai.network.bean.StoryHistory
import com.dorvilio.ai.network.bean.VideoData
import com.dorvilio.ai.ui.aivideo.down.VideoScriptDownloadManager
import com.dorvilio.ai.ui.mine.BaseMineFragment
import com.dorvilio.ai.ui.mine.MineViewModel
import com.dorvilio.ai.ui.model.LoginStatusViewModel
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.showDeleteSheetDialog
import com.dorvilio.ai.util.showReportDialog
import com.dorvilio.ai.util.startCountDown
import com.dorvilio.ai.util.toast
import com.dorvilio.ai.util.createDownLoadVideoFilePath
import com.dorvilio.ai.util.isVideoDownloaded
import com.dorvilio.ai.util.shareToInstagram
import com.dorvilio.ai.util.shareToTikTok
import com.dorvilio.ai.util.shareToFacebook
import com.dorvilio.ai.util.shareToYouTube
import com.dorvilio.ai.util.shareToTwitter
import com.dorvilio.ai.util.shareVideo
import com.dorvilio.ai.view.recyclerview.SmartRefreshRecyclerView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Every change is made in place on videoList and followed by notifyDataSetChanged on the whole
 * adapter rather than ranged notifications, which is what this lint suppression covers.
 */
@SuppressLint("NotifyDataSetChanged")
class HistoryStoryFragment :
    BasePageStatusFragment<HistoryStoryViewModel, FragmentHistoryStoryBinding>() {
    /**
     * Walks up the parent chain to the first BaseMineFragment and scopes MineViewModel to it, so
     * the instance is shared with anything else requesting it from that ancestor; with no such
     * ancestor it is null and every mineViewModel?. call and observer in this class does nothing.
     */
    private val mineViewModel by lazy {
        var temp = parentFragment
        while (temp != null) {
            if (temp is BaseMineFragment) {
                return@lazy ViewModelProvider(temp)[MineViewModel::class.java]
            }
            temp = temp.parentFragment
        }
        return@lazy null
    }
    /**
     * Scoped to this fragment itself, so it only sees login status held by this fragment's own
     * instance.
     */
    private val loginStatusViewModel by lazy {
        ViewModelProvider(this).get(LoginStatusViewModel::class.java)
    }

    private var assemblyAdapter: AssemblyRecyclerAdapter? = null
    /**
     * The same list object is given to the adapter when it is built, so code here mutates it
     * directly and then notifies the adapter.
     */
    private val videoList = ArrayList<StoryHistory>()
    /**
     * Called with this fragment's tag and the current list size after loads and clears, or with
     * "reset_select" and -1 after selection is reset; it is only assigned in newInstance and every
     * call is null-safe.
     */
    private var historyEvent: ((String?, Int) -> Unit?)? = null
    /**
     * One-based page last requested; onLoadMore raises it before the request and requestTimeout
     * lowers it again.
     */
    private var pageIndex = 1
    /**
     * Taken from total_size and compared directly against pageIndex to decide whether more pages
     * remain.
     */
    private var pageTotal = 1
    private var startCountDown: Job? = null
    /**
     * True while selection mode is on; refresh and load-more are refused in that state so the
     * selection is not lost under a reload.
     */
    private var isShowSelect = false

    override val bindingInflater: (LayoutInflater) -> FragmentHistoryStoryBinding get() = FragmentHistoryStoryBinding::inflate

    override val viewModelCreator: () -> HistoryStoryViewModel get() {
        return { ViewModelProvider(this)[HistoryStoryViewModel::class.java] }
    }

    override fun initPageStatusView(): View {
        return mBinding.pageStatusView
    }

    override fun requestData() {
    }

    /**
     * Resets to page 1 and requests history when logged in, otherwise shows the empty state; the
     * response is handled by the aiStoryHistoryData observer.
     */
    override fun initData() {
        super.initData()
        if (AppConfig.isLogin()) {
            pageStatusContent()
            //发起请求
            pageIndex = 1
            viewModel.requestAiStoryHistory(pageIndex)
        } else {
            pageStatusEmpty(getString(R.string.third_quick_load_end))
        }
    }

    /**
     * Built lazily from the application context, so it does not hold on to the activity.
     */
    internal val downloadManager by lazy {
        VideoScriptDownloadManager(requireActivity().applicationContext)
    }


    override fun initObserve() {
        super.initObserve()

        lifecycleScope.launch {
            downloadManager.observeDownloadProgress().collect { }
        }
        // Page 1 replaces the list and later pages append, after which paging, the no-more flag,
        // the host count and the empty or content state are refreshed from the new list.
        viewModel.aiStoryHistoryData.observe(this) { aiStoryHistoryData ->
            aiStoryHistoryData ?: return@observe
            if (pageIndex == 1 && videoList.isNotEmpty()) {
                videoList.clear()
            }
            if (!aiStoryHistoryData.histories.isNullOrEmpty()) {
                videoList.addAll(aiStoryHistoryData.histories)
            }
            if (pageIndex == 1) {
                mBinding.smartRefreshRecyclerView.refreshComplete()
            }
            // A missing page_index falls back to 1. Example: a response with page_index 2 and
            // total_size 5 leaves load-more enabled, while page_index 5 sets no-more.
            pageIndex = aiStoryHistoryData.page_index ?: 1
            pageTotal = aiStoryHistoryData.total_size ?: 1
            mBinding.smartRefreshRecyclerView.setNoMore(pageIndex >= pageTotal)
            assemblyAdapter?.notifyDataSetChanged()
            historyEvent?.invoke("HistoryStoryFragment", videoList.size)
            if (videoList.isEmpty()) {
                pageStatusEmpty(getString(R.string.third_quick_load_end))
                return@observe
            }
            pageStatusContent()
            // One async-result request is started per story whose status is not 1, 3 or 4, across
            // the whole list rather than only the new page; three such stories start three
            // requests.
            videoList.filter { item ->
                item.status != 1 && item.status != 3 && item.status != 4
            }
                .takeIf { it.isNotEmpty() }
                ?.forEach {
                    it.story_id?.let { it1 -> viewModel.requestAiStoryAsyncResults(it1) }
                }
        }

        // task_status 1 sets the story to status 1, and 3 or 4 copy that status; both replace its
        // result with sub_task_results. Any other status schedules another request through
        // startCountDown.
        viewModel.aiStoryAsyncResults.observe(this, Observer { asyncResults ->
            asyncResults ?: return@Observer
            val task_status = asyncResults.task_status
            if (task_status == 1) {
                // Matched by story_id; if the story is no longer in the list, nothing is updated
                // but the adapter is still notified.
                val newStory = videoList.firstOrNull {
                    it.story_id == asyncResults.story_id
                }
                newStory?.let {
                    it.status = 1
                    it.result = asyncResults.sub_task_results
                }
                assemblyAdapter?.notifyDataSetChanged()
            } else if (task_status == 3 || task_status == 4) {
                val newStory = videoList.firstOrNull {
                    it.story_id == asyncResults.story_id
                }
                newStory?.let {
                    it.status = asyncResults.task_status
                    it.result = asyncResults.sub_task_results
                }
                assemblyAdapter?.notifyDataSetChanged()
            } else {
                asyncResults.story_id ?: return@Observer
                // The returned job overwrites the field, so onDestroy cancels only the most
                // recently scheduled poll.
                startCountDown = startCountDown(viewModel, 1) {
                    viewModel.requestAiStoryAsyncResults(asyncResults.story_id)
                }
            }
        })

        // Commands from the enclosing mine screen, keyed by type string; unknown types are
        // ignored.
        mineViewModel?.editVideoType?.observe(this) {
            it ?: return@observe
            when (it.type) {
                "sheet_delete" -> {
                    requestStoryDelete()
                }
                "sheet_edit" -> {
                    // The loading indicator shown here is dismissed by the empty-selection path of
                    // editStoryDownloadToMark, by handleDownloadResults, or by the failure path of
                    // downloadAllAssets.
                    showLoading()
                    editStoryDownloadToMark()
                }
                "navigation_history" -> {
                    // Both navigation commands only clear the list and reset to page 1 without
                    // requesting data.
                    changeNavigationItem()
                }
                "navigation_favorite" -> {
                    changeNavigationItem()
                }
                "login" -> {
                    initData()
                }
                "logout" -> {
                    //清除数据
                    if (videoList.isNotEmpty()) {
                        videoList.clear()
                        historyEvent?.invoke("HistoryStoryFragment", videoList.size)
                        assemblyAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }

        // A successful delete reloads from page 1 so removed stories disappear; a failed delete or
        // publication only shows the server message.
        mineViewModel?.successData?.observe(this) { successData ->
            successData ?: return@observe
            if (successData.isSuccess) {
                when (successData.type) {
                    "request_story_delete" -> {
                        if (pageIndex != 1) {
                            pageIndex = 1
                        }
                        viewModel.requestAiStoryHistory(pageIndex)
                    }

                    "request_publication" -> {
                        toast(successData.message)
                    }
                }
            } else {
                when (successData.type) {
                    "request_story_delete" -> {
                        toast(successData.message)
                    }

                    "request_publication" -> {
                        toast(successData.message)
                    }
                }
            }

        }

        mineViewModel?.downloadStatus?.observe(this) { downLoadData ->
            downLoadSuccess(downLoadData)
        }

        mineViewModel?.reportResultData?.observe(this, object : Observer<ReportResultData> {
            override fun onChanged(value: ReportResultData) {
            }
        })

        // Only acts when the tab type equals this fragment's tag; it turns selection mode on or
        // off for every item and clears every item's selected flag.
        mineViewModel?.updateHistoryTabSelect?.observe(this) { historyTabSelect ->
            historyTabSelect ?: return@observe
            if (historyTabSelect.type == "HistoryStoryFragment") {
                videoList.forEach {
                    it.isShowSelect = historyTabSelect.isSelect
                    it.isSelectVideo = false
                }
                isShowSelect = historyTabSelect.isSelect
                assemblyAdapter?.notifyDataSetChanged()
            }
        }

        // Observed with the fragment as owner, so this observer is removed when the fragment
        // is destroyed.
        loginStatusViewModel.loginStatus.observe(this) {
            // Requires both a successful login event and AppConfig reporting a login before the
            // history is reloaded.
            if (it?.isLoginSuccess == true && AppConfig.isLogin()) {
                //登录成功后，请求历史记录
                pageIndex = 1
                viewModel.requestAiStoryHistory(pageIndex)
            }
        }
    }

    //按story整理下载结果
    internal fun handleDownloadResults(
        results: List<DownloadResult>, storyHistorys: List<StoryHistory>
    ) {
        // Groups download results by story, then builds one EditResult for each story in
        // storyHistorys that has at least one result, with finished downloads split into audio,
        // images and videos. Stories with no results add no entry, so editResults can be shorter
        // than storyHistorys. Failed downloads and finished ones without a local path are only
        // logged. Example: two finished videos and one failed image for a story give an EditResult
        // with no audio, no images and two videos.
        val resultsByStoryId = results.groupBy { it.storyId }
        // Cleared on each call so it holds only the latest batch.
        editResults.clear()
        storyHistorys.forEach { story ->
            val selectedAudio = mutableListOf<DownloadResult>()
            val selectedImages = mutableListOf<DownloadResult>()
            val selectedVideos = mutableListOf<DownloadResult>()
            // 过滤出当前story的下载结果
            val currentStoryResults = resultsByStoryId[story.story_id] ?: return@forEach
            currentStoryResults.forEach { result ->
                if (result.status == DownloadStatus.END) {
                    if (result.localPath == null) {
                        // Logging here and below happens only when the LogUtils switch is on.
                        if (LogUtils.getConfig().isLogSwitch) {
                            LogUtils.e("Download", "文件路径为空: ${result.url}")
                        }
                    } else {
                        // The first sub-task whose video, image or audio value is a substring of
                        // the result URL, matching the result's type, supplies a mutable copy of
                        // its caption.
                        story.result?.find { it ->
                            when (result.type) {
                                ResourceType.VIDEO -> {
                                    it.video?.let { video -> result.url.contains(video) } == true
                                }

                                ResourceType.IMAGE -> {
                                    it.image?.let { image -> result.url.contains(image) } == true
                                }

                                ResourceType.MUSIC -> {
                                    it.audio?.let { audio -> result.url.contains(audio) } == true
                                }

                                else -> false
                            }
                        }?.let { subTask -> result.caption = subTask.caption?.toMutableList() }
                        when (result.type) {
                            ResourceType.VIDEO -> {
                                selectedVideos.add(result)
                            }

                            ResourceType.IMAGE -> {
                                selectedImages.add(result)
                            }

                            ResourceType.MUSIC -> {
                                selectedAudio.add(result)
                            }

                            else -> {
                                if (LogUtils.getConfig().isLogSwitch) {
                                    LogUtils.e(result.type.toString(), results.toString())
                                }
                            }
                        }
                    }
                } else {
                    if (LogUtils.getConfig().isLogSwitch) {
                        LogUtils.e("Download", "下载失败: ${result.url}, 错误: ${result.error}")
                    }
                }
            }
            editResults.add(EditResult(selectedAudio, selectedImages, selectedVideos))
        }
        if (LogUtils.getConfig().isLogSwitch) {
            LogUtils.e("editStoryDownloadToMark:editResults end -> ${editResults.size}")
        }
        // The loading indicator is dismissed and the selection reset whether or not results were
        // collected; editResults keeps what was collected.
        if (editResults.isNotEmpty()) {
            dismissLoading()
            resetVideoSelectStatus()
            return
        }
        dismissLoading()
        resetVideoSelectStatus()
    }

    private var downloadJob: Job? = null

    /**
     * Filled by handleDownloadResults on the main thread with the per-story media of the last
     * download batch.
     */
    private var editResults = ArrayList<EditResult>()

    //进行编辑并设置为标记，进行下载
    private fun editStoryDownloadToMark() {
        // With nothing selected, the loading indicator shown for "sheet_edit" is dismissed and
        // selection mode is left straight away.
        val selectedStories = videoList.filter { it.isSelectVideo }
        if (selectedStories.isEmpty()) {
            //没有选择任何视频
            dismissLoading()
            resetVideoSelectStatus()
            return
        }
        if (LogUtils.getConfig().isLogSwitch) {
            LogUtils.e("editStoryDownloadToMark:selectedStories start -> ${selectedStories.size}")
        }
        // 步骤1: 收集所有需要下载的资源
        viewModel.launch {
            // The download coroutine itself runs in lifecycleScope through downloadAllAssets,
            // which also cancels any earlier batch.
            downloadAllAssets(selectedStories)
        }
    }

    private fun requestStoryDelete() {
        // Selected stories with a null story_id are skipped; the batch result comes back through
        // successData as "request_story_delete".
        val storyIds = videoList.filter { it.isSelectVideo }.mapNotNull { it.story_id }.toMutableList()
        if (storyIds.isNotEmpty()) {
            mineViewModel?.requestStoryDelete(DeleteStoryIDs(storyIds))
        }
    }

    //重置展示状态
    internal fun resetVideoSelectStatus() {
        // Leaves selection mode, clears every item's flags and tells the host through
        // "reset_select" with -1.
        isShowSelect = false
        videoList.forEach {
            it.isShowSelect = isShowSelect
            it.isSelectVideo = false
        }
        assemblyAdapter?.notifyDataSetChanged()
        historyEvent?.invoke("reset_select", -1)
    }

    private fun initRecyclerView() {
        // Click types from the item factory drive selection, single deletes and the more menu;
        // data that is not a StoryHistory, or a null type, is ignored.
        assemblyAdapter = AssemblyRecyclerAdapter(videoList).apply {
            addItemFactory(
                HistoryStoryItemFactory(
                    object : OnItemClickListener {
                        @OptIn(UnstableApi::class)
                        override fun onClickListener(data: Any, position: Int, type: String?) {
                            if (data is StoryHistory && type != null) {
                                when (type) {
                                    "remix_to_generation" -> {
                                        // Calls goEvent on the shared model and then shows the
                                        // unsupported toast.
                                        mineViewModel?.goEvent()
                                        toast("This type is not supported")
                                    }

                                    "history_select" -> {
                                        // After the flag flips, the total selected count is sent
                                        // to the mine screen; with two items already selected,
                                        // selecting a third sends 3.
                                        data.isSelectVideo = true
                                        assemblyAdapter?.notifyDataSetChanged()
                                        val selectItemSize =
                                            videoList.filter { it.isSelectVideo }.size
                                        mineViewModel?.editVideoTypeDataChanged(
                                            EditVideoType(
                                                "update_select_items", selectItemSize
                                            )
                                        )
                                    }

                                    "video_un_select" -> {
                                        data.isSelectVideo = false
                                        assemblyAdapter?.notifyDataSetChanged()
                                        val selectItemSize =
                                            videoList.filter { it.isSelectVideo }.size
                                        mineViewModel?.editVideoTypeDataChanged(
                                            EditVideoType(
                                                "update_select_items", selectItemSize
                                            )
                                        )
                                    }

                                    "error_delete" -> {
                                        // Deletes this one story directly, without needing
                                        // selection mode.
                                        data.story_id?.let {
                                            mineViewModel?.requestStoryDelete(it)
                                        }
                                    }

                                    "more_setting" -> {//More settings
                                        // The chosen menu type is passed to shareMenuManage.
                                        activity?.showDeleteSheetDialog {
                                            shareMenuManage(it, data)
                                        }
                                    }
                                }
                            }
                        }

                    },
                )
            )
        }

        mBinding.smartRefreshRecyclerView.run {
            // Two vertical columns with gap handling turned off.
            val layoutManager =
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                    gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
                }
            this.layoutManager = layoutManager
            adapter = assemblyAdapter
            setLoadingListener(object : SmartRefreshRecyclerView.LoadingListener {
                override fun onRefresh() {
                    // Refresh is refused in selection mode; the indicator is stopped so it does
                    // not keep spinning.
                    if (isShowSelect) {
                        //暂不支持
                        mBinding.smartRefreshRecyclerView.refreshComplete()
                        return
                    }
                    if (pageIndex != 1) {
                        pageIndex = 1
                    }
                    viewModel.requestAiStoryHistory(pageIndex)
                }

                override fun onLoadMore() {
                    if (isShowSelect) {
                        //暂不支持
                        mBinding.smartRefreshRecyclerView.loadMoreComplete()
                        return
                    }
                    // The page is raised before the request; requestTimeout lowers it again if the
                    // request times out.
                    viewModel.requestAiStoryHistory(++pageIndex)
                }
            })
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Span assignments are dropped on every scroll so items are re-placed into
                    // columns as the grid is laid out again.
                    layoutManager.invalidateSpanAssignments()
                }
            })
        }
    }

    //request time out
    override fun requestTimeout() {
        super.requestTimeout()
        // pageIndex still being 1 means a refresh was in flight, so that indicator is stopped.
        // Otherwise the load-more indicator is stopped and the page is stepped back.
        if (pageIndex == 1) {
            mBinding.smartRefreshRecyclerView.refreshComplete()
        } else {
            // Example: with pageIndex 2, onLoadMore raises it to 3; a timeout stops the load-more
            // indicator and returns it to 2, so the next load-more asks for page 3 again.
            mBinding.smartRefreshRecyclerView.loadMoreComplete()
            pageIndex--
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        // Registration is guarded because onStart runs on every return to the foreground, while
        // unregistering happens only in onDestroy, so events are received from the first start
        // until destruction.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the latest scheduled poll job is held and cancelled here.
        startCountDown?.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the thread that posts the event. Event type 1 clears the list as logout does, and
     * 1121 resets paging to page 1 and stops the refresh indicator.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessageEvent(event: MessageEvent) {
        when (event.eventType) {
            1 -> {
                if (videoList.isNotEmpty()) {
                    videoList.clear()
                    historyEvent?.invoke("HistoryStoryFragment", videoList.size)
                    assemblyAdapter?.notifyDataSetChanged()
                }
            }

            1121 -> {
                pageIndex = 1
                mBinding.smartRefreshRecyclerView.refreshComplete()
            }
        }
    }

    private fun requestReport(story: StoryHistory) {
        // On submit, forwards the dialog's content and reason with the story id, the id again or
        // an empty string when null, the kind "ai_story" and an empty list.
        activity?.showReportDialog(layoutInflater) { reportData ->
            mineViewModel?.requestReport(
                reportData.content,
                story.story_id,
                story.story_id ?: "",
                "ai_story",
                emptyList(),
                reportData.reason
            )
        }
    }

    /**
     * Does nothing when the fragment has no context; a null url or shareType is passed as an empty
     * string, and the outcome returns through downloadStatus to downLoadSuccess.
     */
    private fun downloadVideoManager(
        videoData: VideoData?,
        filePath: String,
        url: String?,
        type: String,
        shareType: String?,
        isSelectEditVideo: Boolean = false
    ) {
        context?.let {
            mineViewModel?.downloadAndSave(
                it, url.orEmpty(), filePath,
                type,
                shareType.orEmpty(), isSelectEditVideo
            )
        }
    }

    //分享管理
    private fun shareManager(shareMenuType: String, videoData: VideoData?, url: String?) {
        // Shares straight away when the file for this URL already exists; otherwise it downloads
        // first, tagging the request "share_menu_edit_video" or "menu_download_share" and carrying
        // the menu type so downLoadSuccess can share once the file is saved.
        val filePath = context?.let { createDownLoadVideoFilePath(it, url.orEmpty()) }
        filePath ?: return
        if (filePath.isNotEmpty()) {
            context?.run {
                if (isVideoDownloaded(this, url.orEmpty())) {
                    //启动分享
                    startShareVideo(shareMenuType, filePath)
                } else {
                    //进行下载
                    downloadVideoManager(
                        videoData,
                        filePath,
                        url,
                        if (shareMenuType == "share_menu_edit_video") {
                            "share_menu_edit_video"
                        } else {
                            "menu_download_share"
                        },
                        shareMenuType
                    )
                }
            }
        }
    }

    //分享,报告和删除，删除逻辑
    @OptIn(UnstableApi::class)
    private fun shareMenuManage(shareMenuType: String, storyHistory: StoryHistory) {
        // Deletes a single story by id; reporting is offered only to signed-in users, and other
        // menu types are ignored.
        when (shareMenuType) {
            "share_menu_delete" -> {
                storyHistory.story_id?.let {
                    mineViewModel?.requestStoryDelete(it)
                }
            }

            "share_menu_report" -> {
                if (AppConfig.isLogin()) {
                    requestReport(storyHistory)
                }
            }
        }
    }

    private fun startShareVideo(shareMenuType: String?, filePath: String?) {
        //通过这个方法进行分享
        context?.run {
            // Known menu types go to the matching platform helper, and any other value, including
            // null, uses the generic share.
            when (shareMenuType) {
                "share_menu_ins" -> {
                    shareToInstagram(this, filePath.orEmpty())
                }

                "share_menu_facebook" -> {
                    shareToFacebook(this, filePath.orEmpty())
                }

                "share_menu_tiktok" -> {
                    shareToTikTok(this, filePath.orEmpty())
                }

                "share_menu_youtube" -> {
                    shareToYouTube(this, filePath.orEmpty())
                }

                "share_menu_twitter" -> {
                    shareToTwitter(this, filePath.orEmpty())
                }

                else -> {
                    shareVideo(this, filePath.orEmpty())
                }
            }
        }
    }

    private fun changeNavigationItem() {
        // Resets paging and clears the list without requesting data, notifying the host and
        // adapter only when there was something to clear.
        pageIndex = 1
        if (videoList.isNotEmpty()) {
            videoList.clear()
            historyEvent?.invoke("HistoryStoryFragment", videoList.size)
            assemblyAdapter?.notifyDataSetChanged()
        }
    }

    private fun downLoadSuccess(it: DownLoadData?) {
        // Only successful downloads are handled. A share download shares once both share type and
        // file path are present, and an edit download marks the saved file through
        // editVideoDownloadSelectStatus only when isSelectEditVideo is set.
        it ?: return
        if (it.isSuccess) {
            when (it.type) {
                "menu_download_share" -> {
                    //下载,分享
                    if (!it.shareType.isNullOrEmpty() && !it.filePath.isNullOrEmpty()) {
                        //进行分享
                        startShareVideo(it.shareType, it.filePath)
                    }
                }

                "share_menu_edit_video" -> {
                    if (!it.isSelectEditVideo) {
                        return
                    }
                    //进行标记
                    it.filePath?.let { it1 ->
                        mineViewModel?.editVideoDownloadSelectStatus(
                            it1, false
                        )
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "HistoryStoryFragment"
        /**
         * The event callback is kept in an instance field rather than in the arguments bundle, so
         * a fragment recreated from saved state starts with no callback and its calls are skipped.
         */
        fun newInstance(
            tabIndex: Int,
            event: (String?, Int) -> Unit
        ): HistoryStoryFragment {
            val args = Bundle()
            val fragment = HistoryStoryFragment()
            fragment.arguments = args
            fragment.historyEvent = event
            return fragment
        }
    }

    private fun downloadAllAssets(stories: List<StoryHistory>) {
        // Cancelling the previous job keeps a single batch running at a time.
        downloadJob?.cancel()
        downloadJob = lifecycleScope.launch {
            try {
                downloadAllAssetsTask(stories, this@HistoryStoryFragment)
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine ends normally when cancelled,
                // including when lifecycleScope is cancelled at destruction; any other failure
                // undoes the loading indicator and selection.
                if (e is CancellationException) throw e
                dismissLoading()
                resetVideoSelectStatus()
            }
        }
    }
}

/**
 * Downloads every video, image and music of the stories into the app's files, then hands the
 * results to the story list, which sorts them per story for editing.
 */
private suspend fun downloadAllAssetsTask(stories: List<StoryHistory>, fragment: HistoryStoryFragment) {
    // Up to three items per sub-task, one for each non-null video, image and audio, each tagged
    // with its story id; stories without an id add nothing. Example: a story with two sub-tasks
    // each holding a video and an image yields four items.
    val resources = stories.flatMap { story ->
        val storyId = story.story_id ?: return@flatMap emptyList()
        story.result.orEmpty().flatMap { sub ->
            listOfNotNull(
                sub.video?.let { ResourceItem(it, ResourceType.VIDEO, storyId) },
                sub.image?.let { ResourceItem(it, ResourceType.IMAGE, storyId) },
                sub.audio?.let { ResourceItem(it, ResourceType.MUSIC, storyId) },
            )
        }
    }
    // A new manager is built from the fragment's context for each batch instead of reusing the
    // fragment's downloadManager, and the two-argument callback is left empty.
    val results = VideoScriptDownloadManager(fragment.requireContext()).downloadResources(resources) { _, _ -> }
    // Switches to the main thread before handing over results, because handleDownloadResults
    // changes editResults, the adapter and the loading state.
    withContext(Dispatchers.Main) { fragment.handleDownloadResults(results, stories) }
}
