/*
 * Shows one tab of the user's generation history as a three-column grid: in-progress generation
 * subtasks, taken from the shared task list in allGenerationTaskData, sit above the paged history
 * assets returned by requestHistoryDiffusion. Both sources feed one mutable historyList that the
 * AssemblyRecyclerAdapter reads directly. Each observer edits or rebuilds that list and then
 * dispatches a DiffUtil result or a full notify. The parent fragment's HistoryViewModel is shared
 * by every tab, while the nearest BaseMineFragment's MineViewModel carries edit, delete, download,
 * login and selection events between this tab and its host. Item taps branch into playback, remix,
 * share, report, delete, cancel and paid regeneration flows. A short retry loop refetches page one
 * while successful assets still lack a cover image.
 */
package com.dorvilio.ai.ui.mine.history

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.OptIn
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dravevel.mvvm.base.BaseVMFragment
import com.liulishuo.okdownload.DownloadTask
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.R
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.databinding.FragmentHistoryItemBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.CandidateCancel
import com.dorvilio.ai.network.bean.DownLoadData
import com.dorvilio.ai.network.bean.EditVideoType
import com.dorvilio.ai.network.bean.GeneratingStatus
import com.dorvilio.ai.network.bean.GeneratingStatusParams
import com.dorvilio.ai.network.bean.GeneratingStatusSubTaskResult
import com.dorvilio.ai.network.bean.HistoriesItemData
import com.dorvilio.ai.network.bean.HistoryParams
import com.dorvilio.ai.network.bean.ReportResultData
import com.dorvilio.ai.ui.hd.ImageToVideoActivity
import com.dorvilio.ai.ui.hd.TxtToVideoActivity
import com.dorvilio.ai.ui.mine.BaseMineFragment
import com.dorvilio.ai.ui.mine.MineViewModel
import com.dorvilio.ai.ui.model.LoginStatusViewModel
import com.dorvilio.ai.ui.model.SharedPlayListModel
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.player.PlayActivity
import com.dorvilio.ai.ui.player.SinglePlayActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.GetCreditsDialog
import com.dorvilio.ai.util.VivaLog
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.copyTextToClipboard
import com.dorvilio.ai.util.createDownLoadVideoFilePath
import com.dorvilio.ai.util.getFileName
import com.dorvilio.ai.util.getImageUrlUuid
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.isVideoDownloaded
import com.dorvilio.ai.util.isVideoInGallery
import com.dorvilio.ai.util.saveVideoToGallery
import com.dorvilio.ai.util.shareToFacebook
import com.dorvilio.ai.util.shareToInstagram
import com.dorvilio.ai.util.shareToTikTok
import com.dorvilio.ai.util.shareToTwitter
import com.dorvilio.ai.util.shareToYouTube
import com.dorvilio.ai.util.shareVideo
import com.dorvilio.ai.util.showFailedToast
import com.dorvilio.ai.util.showReportDialog
import com.dorvilio.ai.util.showShareSheetDialog
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.toRequestBody
import com.dorvilio.ai.util.toast
import com.dorvilio.ai.util.toastCenter
import com.dorvilio.ai.view.EmptyStateView
import com.dorvilio.ai.view.SaveLoadingView
import com.dorvilio.ai.view.recyclerview.SmartRefreshRecyclerView
import com.dorvilio.ai.viewmodel.GenerationTaskViewModel
import com.dorvilio.ai.widget.CustomDialog
import com.dorvilio.ai.widget.GridViewSpaceItemDecoration
import com.dorvilio.ai.widget.VivaRefreshHeader
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Locale
import java.util.TimeZone
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One tab page of the history screen; tabIndex decides which history LiveData is observed and
 * which generation subtasks are shown. The fragment registers with EventBus in onStart and
 * unregisters in onDestroy, where it also drops pending delayed refetches, so the Handler never
 * runs against a destroyed view.
 */
@SuppressLint("NotifyDataSetChanged")
class HistoryItemFragment : BaseVMFragment<HistoryViewModel, FragmentHistoryItemBinding>() {

    /**
     * Read from the "tab_index" argument in initView and 0 (TAB_ALL) until then. It drives
     * mediaType, the subtask filter in the generation observer and the choice of history LiveData
     * in initObserve.
     */
    private var tabIndex = 0

    companion object {
        /**
         * Sent through historyEvent with a count of -1 so the host can tell a selection reset
         * apart from the usual (mediaType, item count) report, whose first value is "media",
         * "video" or "image".
         */
        const val RESET_SELECT = "reset_select"

        // 定义标签页常量
        const val TAB_ALL = 0
        /**
         * Each index maps to a mediaType string: TAB_ALL to "media", TAB_VIDEO to "video" and
         * TAB_IMAGE to "image". That string is also used to match updateHistoryTabSelect events to
         * this tab.
         */
        const val TAB_VIDEO = 1
        const val TAB_IMAGE = 2

        /**
         * The tab index goes into the arguments Bundle, but the event callback is only stored in a
         * field, so the callback exists only on instances built through this factory.
         */
        fun newInstance(
            tabIndex: Int,
            event: (String, Int) -> Unit
        ): HistoryItemFragment {
            val bundle = Bundle()
            val fragment = HistoryItemFragment()
            bundle.putInt("tab_index", tabIndex)
            fragment.arguments = bundle
            fragment.historyEvent = event
            return fragment
        }
    }

    /**
     * Built in initRecyclerView around the historyList instance itself, not a copy. Every mutation
     * of historyList must therefore be followed by notifyDataSetChanged or a DiffUtil dispatch
     * before the RecyclerView next lays out.
     */
    private var assemblyAdapter: AssemblyRecyclerAdapter? = null

    /**
     * Created on the first regeneration failure with code 2007 and reused for later ones, so
     * repeated failures show the same dialog instead of stacking new ones.
     */
    private var getCreditsDialog: GetCreditsDialog? = null

    /**
     * Receives (mediaType, historyList.size) after the list size changes, or (RESET_SELECT, -1)
     * when selection mode is cleared; every call site uses ?.invoke, so a missing callback
     * silently skips the report.
     */
    private var historyEvent: ((String, Int) -> Unit)? = null

    /**
     * Scoped to this fragment, not the activity; its loginStatus triggers a refresh of this tab on
     * successful login.
     */
    private val loginStatusViewModel: LoginStatusViewModel by lazy {
        ViewModelProvider(this)[LoginStatusViewModel::class.java]
    }

    /**
     * Application-wide holder that is filled with the play list right before PlayActivity is
     * started, together with an "index" into that list.
     */
    private val sharedVideoListModel: SharedPlayListModel? by lazy {
        (activity?.application as VeltaTixApplication).getGlobalViewModel(
            SharedPlayListModel::class.java
        )
    }

    /**
     * Walks up the parent-fragment chain to the first BaseMineFragment and shares that fragment's
     * MineViewModel. When no such ancestor exists the value is null, and every mineViewModel?.
     * call and observer registration in this class is skipped.
     */
    private val mineViewModel: MineViewModel? by lazy {
        generateSequence(parentFragment) { it.parentFragment }
            .filterIsInstance<BaseMineFragment>()
            .firstOrNull()
            ?.let { ViewModelProvider(it)[MineViewModel::class.java] }
    }

    /**
     * Application-wide task model used to keep polling alive for an opened generation and to
     * resubmit failed generations; requireActivity makes the first access throw if the fragment is
     * detached.
     */
    private val generationTaskViewModel: GenerationTaskViewModel by lazy {
        val application = requireActivity().application as VeltaTixApplication
        application.getGlobalViewModel(GenerationTaskViewModel::class.java)
    }

    /**
     * True while the list is in multi-select mode. HistoryItemFactory reads it through the
     * onSelectStateChanged lambda, and pull-to-refresh and load-more are refused while it is set.
     */
    private var isShowSelect = false
    /**
     * Mixed item list: GeneratingStatusSubTaskResult entries are kept at the top by the generation
     * observer and AiAssetsData entries follow in server order. The adapter holds this same
     * instance, so positions here are adapter positions.
     */
    private val historyList = arrayListOf<Any>()
    /**
     * The rights-check dialog of the last retry_create tap; it is dismissed before a new one is
     * built and in onDestroy.
     */
    private var customDialog: CustomDialog? = null
    /**
     * One-based page of the history request. onLoadMore increments it before requesting,
     * requestTimeout rolls it back, and each history response overwrites it with the server's
     * page_index.
     */
    private var pageIndex = 1

    /**
     * Set when event 1116 arrives; onResume then runs backHistoryPlay to drop the assets carried
     * by that event.
     */
    private var isBackPlay = false
    /**
     * True only for the delayed cover refetch. It keeps the next page-one response from wiping the
     * assets already shown and is cleared at the end of every history response.
     */
    private var isBackgroundRefetch = false
    /**
     * Assets delivered by event 1116 that backHistoryPlay removes from the list by uuid on the
     * next resume.
     */
    private var updateData = arrayListOf<AiAssetsData>()
    /**
     * Main-looper Handler for the delayed cover refetch; all of its callbacks are removed in
     * onDestroy.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())
    /**
     * Uuids of the latest delete request. They are removed from the list only after a successful
     * "request_delete" response, and each new request replaces the set instead of adding to it.
     */
    private val pendingDeleteUuids = mutableSetOf<String>()
    /**
     * Uuids of successful assets whose cover_url is still empty. Such assets are held out of the
     * list and trigger refetches until a response brings them with a cover or the attempt limit is
     * reached.
     */
    private val pendingCoverUuids = mutableSetOf<String>()
    /**
     * Counts scheduled cover refetches since the last response that left nothing pending; it is
     * reset to 0 by that response or when the limit is hit.
     */
    private var pendingCoverAttempts = 0
    /**
     * With a limit of 3, three refetches are scheduled; the fourth call to
     * schedulePendingCoverRefetch clears the pending uuids and the counter instead of posting
     * again.
     */
    private val maxPendingCoverAttempts = 3

    /**
     * 标记当前 Tab 的初次 generation diffusion 请求是否已完成。
     * 用于防止在 allGenerationTaskData 收到第一批 generation 任务时
     * 隐藏骨架屏，导致骨架屏和空状态交替闪烁。
     */
    private var isHistoryDiffusionCompleted = false

    /**
     * 记录上一轮 MainTaskId 的集合
     */
    private var previousTaskIds = setOf<String>()

    /**
     * Any tabIndex other than 1 or 2, including an unexpected value, falls back to "media", the
     * same as TAB_ALL.
     */
    private val mediaType: String
        get() = when (tabIndex) {
            TAB_ALL -> "media"
            TAB_VIDEO -> "video"
            TAB_IMAGE -> "image"
            else -> "media"
        }

    private val algoType: String
        get() = if (tabIndex == TAB_IMAGE) "image" else "video_diffusion"

    private val appType: String
        get() = if (tabIndex == TAB_IMAGE) "app_image" else "app_video"

    /** 选中的条目中没有任何一个生成成功时为 true */
    private val allFailed: Boolean
        get() {
            // Starts true and flips to false on the first selected item whose status counts as
            // success, so it also stays true when nothing is selected. Example: two selected
            // items, one failed and one successful, gives false.
            var allFailed = true
            for (item in historyList) {
                if (item is AiAssetsData && item.isSelect) {
                    if (Constant.isAiAssetsSuccess(item.metadata?.status)) {
                        allFailed = false
                    }
                }
            }
            return allFailed
        }

    /**
     * A "wink" item bypasses the algo_type routing and opens PlayActivity on a one-item play list
     * at index 0. Other items reopen a creation screen with their gen_params as a Parcelable
     * extra, chosen by algo_type, and unknown or missing types only show a toast.
     */
    @OptIn(UnstableApi::class)
    private fun actionTypeReMix(aiAssetsData: AiAssetsData) {
        if (aiAssetsData.metadata?.media_type == "wink") {
            sharedVideoListModel?.setVideo(listOf(aiAssetsData))
            requireActivity().start(
                PlayActivity::class.java,
                Bundle().apply {
                    putInt("index", 0)
                    putString("launch_player_type", "launch_history")
                }
            )
            return
        }
        when (aiAssetsData.gen_params?.algo_type) {
            "txt2img" -> {
                requireActivity().start(
                    TxtToVideoActivity::class.java,
                    Bundle().apply {
                        this.putString("from_page", "start_type_text_to_image")
                        putParcelable("gen_params", aiAssetsData.gen_params)
                    }
                )
            }

            "video_diffusion_img2vid" -> {
                // Image-to-video needs its source images; when gen_params has none the item is
                // reported as unsupported instead of opening an empty creation screen.
                if (!aiAssetsData.gen_params?.images.isNullOrEmpty()) {
                    requireActivity().start(
                        ImageToVideoActivity::class.java,
                        Bundle().apply {
                            this.putString("from_page", "start_type_text_to_image")
                            putParcelable("gen_params", aiAssetsData.gen_params)
                        }
                    )
                } else {
                    toast(getString(R.string.this_type_is_not_supported))
                }
            }

            "video_diffusion" -> {
                requireActivity().start(
                    TxtToVideoActivity::class.java,
                    Bundle().apply {
                        this.putString("from_page", "start_type_text_to_video")
                        putParcelable("gen_params", aiAssetsData.gen_params)
                    }
                )
            }

            else -> {
                toast(getString(R.string.this_type_is_not_supported))
            }
        }
    }


    /**
     * For each asset in updateData, every list asset with the same non-null uuid is removed; the
     * null check keeps an entry without a uuid from matching list items that also lack one. The
     * list is then fully redrawn and the new count reported. Nothing happens when logged out or
     * when updateData is empty.
     */
    private fun backHistoryPlay() {
        if (AppConfig.isLogin && updateData.isNotEmpty()) {
            for (data in updateData) {
                historyList.removeIf {
                    it is AiAssetsData
                            && it.metadata?.uuid == data.metadata?.uuid
                            && data.metadata?.uuid != null
                }
            }
            updateData.clear()
            historyEvent?.invoke(mediaType, historyList.size)
            assemblyAdapter?.notifyDataSetChanged()
            if (historyList.isEmpty()) {
                pageStatusEmptyNew(EmptyStateView.EmptyType.NO_DATA)
            }
        }
    }

    /* 更改导航 */
    private fun changeNavigationItem() {
        // Resets paging and drops every item, including generation subtasks. Right after clear the
        // list is empty, so the empty state is always shown when this branch runs; an already
        // empty list is left untouched.
        pageIndex = 1
        if (historyList.isNotEmpty()) {
            historyList.clear()
            historyEvent?.invoke(mediaType, historyList.size)
            assemblyAdapter?.notifyDataSetChanged()
            if (historyList.isEmpty()) {
                pageStatusEmptyNew(EmptyStateView.EmptyType.NO_DATA)
            }
        }
    }

    /* 复制到剪切板 */
    private fun copyToClipboard(copy: String, label: String) {
        // Does nothing while the fragment is detached from its activity.
        activity?.let { copyTextToClipboard(it, copy, label) }
    }

    /* 下载成功共用处理 */
    fun downLoadSuccess(it: DownLoadData?) {
        if (it != null && it.isSuccess) {
            when (it.type) {
                "menu_download_share" -> {
                    if (!it.shareType.isNullOrEmpty() && !it.filePath.isNullOrEmpty()) {
                        startShare(it.shareType, it.filePath)
                    }
                }

                "share_menu_edit_video" -> {
                    if (it.isSelectEditVideo) {
                        it.filePath?.let { it1 ->
                            mineViewModel?.editVideoDownloadSelectStatus(
                                it1, false
                            )
                        }
                    }
                }
            }
        }
    }

    /* 下载共用处理 */
    private fun download(
        imageUrl: String,
        shareMenuType: String,
        isSelectEditVideo: Boolean
    ) {
        // Resolves the local target path for the URL first; a null or empty path, for example when
        // there is no context, dismisses the loading view and stops, so a shown loader is never
        // left spinning on this path.
        val videoFilePath = context?.let {
            createDownLoadVideoFilePath(
                it, imageUrl
            )
        }
        if (videoFilePath.isNullOrEmpty()) {
            dismissLoading()
            return
        }
        // 未能启动下载或处理结果时关闭 loading
        context?.let {
            val videoDownloaded = isVideoDownloaded(it, imageUrl)
            // Stays null here and is passed as is to the download listener; the dismiss call in
            // the already-downloaded branch below therefore acts on this same variable.
            var mCustomDialog: Dialog? = null
            if (!videoDownloaded) {
                // A missing external files directory skips the download and makes the block yield
                // null, so the trailing ?: dismissLoading() runs.
                requireActivity().getExternalFilesDir(null)?.let { sdcard ->
                    val task: DownloadTask = DownloadTask.Builder(imageUrl, sdcard)
                        .setConnectionCount(1).setFilename(getFileName(imageUrl))
                        .setMinIntervalMillisCallbackProcess(30).setPassIfAlreadyCompleted(false)
                        .build()
                    var mSaveLoadingView: SaveLoadingView? = null
                    // The okdownload task uses one connection, names the file after the URL,
                    // limits progress callbacks to one per 30 ms and, with
                    // setPassIfAlreadyCompleted(false), downloads again instead of skipping a
                    // completed file. enqueue returns at once; DownloadCompletionListener gets the
                    // menu type, target path, selection flag and this fragment and handles the
                    // finished download.
                    task.enqueue(object : DownloadCompletionListener(
                        shareMenuType, mCustomDialog, this@HistoryItemFragment,
                        mSaveLoadingView, videoFilePath, isSelectEditVideo
                    ) {
                        override fun onProgressUpdate(taskId: Int, progress: Int) {
                        }

                        override fun onFileDownloadSuccess(mCustomDialog: Dialog?) {
                        }
                    })
                }
            } else {
                val fileName = getFileName(imageUrl)
                // The gallery is checked by file name so that a file already downloaded is copied
                // into the gallery only once.
                if (!isVideoInGallery(it, fileName)) {
                    saveVideoToGallery(it, videoFilePath)
                }
                // Example: a plain "share_menu_download" without selection shows the saved toast
                // and then, because its type is not the edit type, falls through to dismissLoading
                // below.
                if (!isSelectEditVideo) {
                    if (shareMenuType == "share_menu_download") {
                        mCustomDialog?.dismiss()
                        toastCenter(R.string.hint_video_saved_to_library)
                    }
                }
                // An edit-video download of a selected item reports its path to MineViewModel with
                // false and leaves dismissing the loader to the rest of the edit flow.
                if (shareMenuType == "share_menu_edit_video") {
                    if (isSelectEditVideo) {
                        mineViewModel?.editVideoDownloadSelectStatus(
                            videoFilePath, false
                        )
                    } else {
                        // Unit keeps the block's value non-null, so the trailing ?:
                        // dismissLoading() does not fire for this branch.
                        Unit
                    }
                } else {
                    dismissLoading()
                }
            }
        } ?: dismissLoading()
    }

    /**
     * Hands the download to MineViewModel.downloadAndSave; the result returns through the
     * downloadStatus observer into downLoadSuccess. Without a context or a MineViewModel nothing
     * is started.
     */
    private fun downloadManager(
        filePath: String,
        imageUrl: String,
        videoType: String,
        shareMenuType: String,
        isSelectEdit: Boolean
    ) {
        context?.let {
            mineViewModel?.downloadAndSave(
                it,
                imageUrl,
                filePath,
                videoType,
                shareMenuType,
                isSelectEdit
            )
        }
    }

    /* 需要下载编辑的图片 */
    private fun editDownloadToMark() {
        // 未生成成功的条目取消选中
        historyList.forEach {
            // Selected items that are not successful are deselected first, so only finished
            // results are downloaded and later counted against editVideoDownloadStatus.
            if (it is AiAssetsData && it.isSelect) {
                val status = it.metadata?.status
                if (!Constant.isAiAssetsSuccess(status)) {
                    it.isSelect = false
                }
            }
        }
        // Every remaining selected item with a cover main_url starts its own download in edit
        // mode; when nothing is left selected the loading view shown by the "sheet_edit" handler
        // is dismissed here.
        val editVideoList = historyList.filter { it is AiAssetsData && it.isSelect }
        if (editVideoList.isNotEmpty()) {
            for (program in editVideoList) {
                if (program is AiAssetsData) {
                    val mainUrl = program.display?.media_set?.cover?.main_url
                    if (mainUrl != null) {
                        download(mainUrl, "share_menu_edit_video", true)
                    }
                }
            }
        } else {
            dismissLoading()
        }
    }

    /**
     * Builds the player list: drops assets whose cover cover_url and detail main_url are both
     * blank, and assets with status 2, 3 or 4. Example: blank cover_url, non-blank detail main_url
     * and status 1 is kept. Input order is preserved.
     */
    private fun filterValidHistoryData(dataList: List<AiAssetsData>): List<AiAssetsData> {
        val validList = mutableListOf<AiAssetsData>()

        for (data in dataList) {
            val coverUrl = data.display?.media_set?.cover?.cover_url
            val mainUrl = data.display?.media_set?.detail?.main_url

            val coverUrlInvalid = coverUrl.isNullOrBlank()
            val mainUrlInvalid = mainUrl.isNullOrBlank()

            if (coverUrlInvalid && mainUrlInvalid) {
                continue
            }

            val status = data.metadata?.status
            if (status == 2 || status == 3 || status == 4) {
                continue
            }

            validList.add(data)
        }

        return validList
    }

    // 页面状态管理
    private fun pageStatusEmptyNew(type: EmptyStateView.EmptyType) {
        // Only NO_DATA has an effect; any other EmptyType leaves the view unchanged.
        if (type == EmptyStateView.EmptyType.NO_DATA) {
            updateEmptyDataVisibility(true)
        }
    }

    /** 将 API 状态整数映射为列表项使用的状态值 */
    private fun mapTaskStatus(apiStatus: Int?): Int {
        // Known values -1, 0 to 4 and 10000 pass through unchanged; null and every other value
        // become 0, for example 7 maps to 0. 10000 is also the value the cancel flow writes into a
        // subtask after a successful cancel.
        return when (apiStatus) {
            -1 -> -1
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            10000 -> 10000
            else -> 0
        }
    }

    /** 将 ISO 8601/通用日期字符串解析为 epoch 秒，失败返回当前时间 */
    private fun parseToEpochSeconds(createTime: String?): Long {
        // Blank or null input gives the current time in seconds. Otherwise Instant.parse is tried
        // first, which needs an ISO-8601 instant with a zone such as a trailing Z; on failure the
        // text is read as "yyyy-MM-dd HH:mm:ss" in UTC. A null parse result gives 0, and any
        // second failure falls back to the current time.
        if (createTime.isNullOrBlank()) return System.currentTimeMillis() / 1000
        return try {
            Instant.parse(createTime).epochSecond
        } catch (_: Exception) {
            try {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                (sdf.parse(createTime)?.time ?: 0L) / 1000
            } catch (_: Exception) {
                System.currentTimeMillis() / 1000
            }
        }
    }

    /**
     * 从 SubTaskResult 中重建 GeneratingStatus。
     *
     * 设计思路：
     * - 站在 historyList 的角度：每个 SubTaskResult 都有对应的父级 HistoriesItemData
     * - 先在缓存中查找是否有匹配的父级 GeneratingStatus（有则直接复用）
     * - 没有则为当前 SubTaskResult 独立重建父级数据（仅包含本任务的展示字段）
     */
    private fun reconstructGeneratingStatus(
        subTaskResult: GeneratingStatusSubTaskResult
    ): GeneratingStatus? {
        // The main task id comes from historiesItemData, which the generation observer attaches to
        // each subtask; a subtask without it, or with a blank id, cannot be matched or rebuilt and
        // gives null, which the click handler only logs.
        val historiesItemData = subTaskResult.historiesItemData
        val taskId = historiesItemData?.main_task_id
        if (taskId.isNullOrBlank()) {
            if (VivaLog.logLevel <= 6) {
                Log.e("HistoryItemFragment", "TaskId is null or blank")
            }
            return null
        }

        // ---- 先从缓存查找父级 GeneratingStatus ----
        // 与 allGenerationTaskData 中的父级是同一个引用，数据保持一致
        val cachedList = viewModel.allGenerationTaskData.value

        // A cache hit returns the whole parent, including all of its sibling subtasks and full
        // params, not just the tapped one.
        val cachedParent = cachedList?.firstOrNull { it.taskId == taskId }
        if (cachedParent != null) {
            return cachedParent
        }

        // ---- 缓存中无父级，为此 SubTaskResult 独立重建父级数据 ----
        val images = historiesItemData?.params?.images ?: emptyList()
        // Only images are carried over; every other parameter of the rebuilt parent keeps the
        // GeneratingStatusParams defaults.
        val minimalParams = GeneratingStatusParams(
            images = images
        )

        // Queue and progress counters default to 0 when absent, and the rebuilt parent lists only
        // this subtask.
        val generatingStatus = GeneratingStatus(
            taskId = taskId,
            params = minimalParams,
            processSeconds = historiesItemData?.process_seconds ?: 0,
            queueCount = historiesItemData?.queue_count ?: 0,
            queueSeconds = historiesItemData?.queue_seconds ?: 0,
            timestamp = parseToEpochSeconds(historiesItemData?.created_time),
            subTaskResults = listOf(subTaskResult)
        )

        return generatingStatus
    }

    /**
     * 刷新第一页数据
     * 参数: isShowDialog - 是否显示 loading dialog，默认 true，下拉刷新传 false
     */
    private fun refresh(isShowDialog: Boolean = true) {
        // Always restarts from page one. The skeleton is shown only when the list is empty so
        // existing items are not covered, and clearing isHistoryDiffusionCompleted keeps the
        // generation observer from toggling skeleton or empty state until this request answers.
        if (pageIndex != 1) {
            pageIndex = 1
        }
        updateEmptyDataVisibility(false)
        if (pageIndex == 1 && historyList.isEmpty()) {
            setSkeletonVisible(true)
        }
        isHistoryDiffusionCompleted = false
        viewModel.requestHistoryDiffusion(pageIndex, mediaType = mediaType, isShowDialog = isShowDialog)
    }

    /**
     * With no argument it deletes every selected asset, otherwise only the given one. Blank or
     * missing uuids are skipped; if none remain, no request is sent and the previous pending set
     * is kept. The list itself changes only when the success response arrives.
     */
    private fun requestDelete(aiAssetsData: AiAssetsData? = null) {
        val ids = arrayListOf<String>()
        if (aiAssetsData == null) {
            val selectedHistory = historyList.filter { it is AiAssetsData && it.isSelect }
            for (data in selectedHistory) {
                if (data is AiAssetsData) {
                    data.metadata?.uuid?.takeIf { it.isNotBlank() }?.let { ids.add(it) }
                }
            }
        } else {
            aiAssetsData.metadata?.uuid?.takeIf { it.isNotBlank() }?.let { ids.add(it) }
        }
        if (ids.isNotEmpty()) {
            pendingDeleteUuids.clear()
            pendingDeleteUuids.addAll(ids)
            mineViewModel?.requestDelete(ids)
        }
    }

    /* 请求举报 */
    private fun requestReport(
        aiAssetsData: AiAssetsData,
        imageUrl: String,
    ) {
        // The report needs a uuid extracted from the image URL; without one a toast is shown and
        // no dialog opens. The dialog's callback sends the reason and content with this item's
        // history_id, author id (or ""), this tab's mediaType and a one-element image list.
        val imageUrlUuid = imageUrl.getImageUrlUuid()
        if (!imageUrlUuid.isNullOrEmpty()) {
            activity?.let {
                it.showReportDialog(layoutInflater = layoutInflater) { reportData ->
                    mineViewModel?.requestReport(
                        content = reportData.content,
                        history_id = aiAssetsData.metadata?.history_id,
                        author_id = aiAssetsData.display?.config?.author?.id ?: "",
                        media_type = mediaType,
                        images = imageUrlUuid.run { listOf(this) },
                        subject = reportData.reason
                    )
                }
            }
        } else {
            toast("Image url is empty")
        }
    }

    // 重置所有选中状态（仅更新当前列表中的数据）
    private fun resetSelectStatus() {
        // Leaves selection mode: every asset hides its checkbox and loses its selection, the grid
        // is fully redrawn (showSelect is not compared by the diff callback), and the host is told
        // through RESET_SELECT.
        isShowSelect = false
        historyList.forEach { item ->
            if (item is AiAssetsData) {
                item.showSelect = isShowSelect // 隐藏选择框
                item.isSelect = false          // 取消选中
            }
        }
        assemblyAdapter?.notifyDataSetChanged()
        historyEvent?.invoke(RESET_SELECT, -1)
    }

    // 封面未就绪时延迟标记后台重取，超过最大次数后放弃
    private fun schedulePendingCoverRefetch() {
        // Example: attempts go 0→1, 1→2, 2→3, each posting a refetch after 300 ms; the next call
        // sees 3, gives up and clears the pending set, so a still-missing cover waits for an
        // ordinary refresh.
        if (pendingCoverAttempts >= maxPendingCoverAttempts) {
            pendingCoverUuids.clear()
            pendingCoverAttempts = 0
            return
        }
        pendingCoverAttempts += 1
        // The posted block checks the pending set again because a normal response in the meantime
        // may already have delivered those covers; the background flag makes the page-one response
        // merge into the list instead of replacing it.
        mMainHandler.postDelayed({
            if (pendingCoverUuids.isEmpty()) return@postDelayed
            isBackgroundRefetch = true
            viewModel.requestHistoryDiffusion(1, mediaType = mediaType, isShowDialog = false)
        }, 300)
    }

    /* 更新骨架屏显示 */
    private fun setSkeletonVisible(isVisible: Boolean) {
        mBinding.skeletonContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun shareManager(
        shareMenuType: String,
        imageUrl: String,
    ) {
        // Shares the local copy of the video. A missing copy is downloaded through MineViewModel
        // with type "menu_download_share" (or the edit type for edit requests), and
        // downLoadSuccess starts the share when it completes; an existing copy is shared at once.
        // An empty path returns without any feedback.
        val videoFilePath = context?.let {
            createDownLoadVideoFilePath(
                it, imageUrl
            )
        }
        if (videoFilePath.isNullOrEmpty()) {
            return
        }
        context?.let {
            val videoIsDownloaded = isVideoDownloaded(it, imageUrl)
            if (!videoIsDownloaded) {
                downloadManager(
                    videoFilePath,
                    imageUrl,
                    if (shareMenuType != "share_menu_edit_video")
                        "menu_download_share" else "share_menu_edit_video",
                    shareMenuType,
                    false
                )
            } else {
                startShare(shareMenuType, videoFilePath)
            }
        }
    }

    //分享处理
    @OptIn(UnstableApi::class)
    private fun shareMenuManage(shareMenuType: String, aiAssetsData: AiAssetsData) {
        // The cover main_url is the media address for download, share, copy-link and report; it is
        // "" when absent.
        val imageUrl =
            aiAssetsData.display?.media_set?.cover?.main_url ?: ""
        when (shareMenuType) {
            "share_menu_remix" -> {
                mineViewModel?.goEvent()
                actionTypeReMix(aiAssetsData)
            }

            "share_menu_download", "share_menu_edit_video" -> {
                download(imageUrl, shareMenuType, false)
            }

            "share_menu_copy_link" -> {
                copyToClipboard(imageUrl, "share_menu_copy_link")
                toastCenter(getString(R.string.share_to_friends))
            }

            "share_menu_copy_prompt" -> {
                val promptString = aiAssetsData.gen_params?.prompt
                if (promptString != null) {
                    copyToClipboard(promptString, "share_menu_copy_prompt")
                    toast(getString(R.string.copy_prompt_succeed))
                }
            }

            "share_menu_ins", "share_menu_system", "share_menu_tiktok",
            "share_menu_facebook", "share_menu_youtube", "share_menu_twitter" -> {
                // All platform share types and the system share go through shareManager, which
                // downloads first when needed.
                shareManager(shareMenuType, imageUrl)
            }

            "share_menu_delete" -> {
                requestDelete(aiAssetsData)
            }

            "share_menu_report" -> {
                // Reporting is silently refused when logged out.
                if (!AppConfig.isLogin) return
                requestReport(aiAssetsData, imageUrl)
            }
        }
    }

    /* 开始分享 */
    private fun startShare(shareMenuType: String, filePath: String) {
        // Each named platform has its own helper; "share_menu_system" and any unknown type fall
        // through to the generic shareVideo sheet. Nothing happens while detached.
        context?.let {
            when (shareMenuType) {
                "share_menu_ins" -> {
                    shareToInstagram(it, filePath)
                }

                "share_menu_tiktok" -> {
                    shareToTikTok(it, filePath)
                }

                "share_menu_facebook" -> {
                    shareToFacebook(it, filePath)
                }

                "share_menu_youtube" -> {
                    shareToYouTube(it, filePath)
                }

                "share_menu_twitter" -> {
                    shareToTwitter(it, filePath)
                }

                else -> {
                    shareVideo(it, filePath)
                }
            }
        }
    }

    private fun updateEmptyDataVisibility(isVisible: Boolean) {
        mBinding.layoutEmptyData.root.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Items that are not successful count as ready so failed and pending entries still appear. A
     * successful item is ready only once its cover_url is non-empty; example: success with an
     * empty cover_url returns false and the item waits in pendingCoverUuids.
     */
    private fun isAssetReady(item: AiAssetsData): Boolean {
        val status = item.metadata?.status
        if (!Constant.isAiAssetsSuccess(status)) {
            return true
        }
        val coverUrl = item.display?.media_set?.cover?.cover_url
        return !coverUrl.isNullOrEmpty()
    }

    /**
     * Handler callbacks are removed so a delayed cover refetch cannot run after the fragment is
     * gone; the EventBus registration from onStart is kept across onStop and released only here.
     */
    override fun onDestroy() {
        getCreditsDialog?.dismiss()
        customDialog?.dismiss()
        super.onDestroy()
        mMainHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    /**
     * POSTING delivers on the thread that posted the event. Event 1116 stores the assets to remove
     * on resume; event 1 clears the whole list as a logout does.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessageEvent(event: MessageEvent) {
        when (event.eventType) {
            1116 -> {
                isBackPlay = true
                try {
                    // The generic cast only checks ArrayList at runtime; any other object type
                    // throws, is caught and leaves the previous updateData while isBackPlay has
                    // already been set.
                    updateData = event.obj as ArrayList<AiAssetsData>
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            1 -> {
                setSkeletonVisible(false)
                if (historyList.isNotEmpty()) {
                    historyList.clear()
                    historyEvent?.invoke(mediaType, historyList.size)
                    assemblyAdapter?.notifyDataSetChanged()
                    // This check always passes right after clear, so the empty state is shown
                    // whenever the list had items.
                    if (historyList.isEmpty()) {
                        pageStatusEmptyNew(EmptyStateView.EmptyType.NO_DATA)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The removal is deferred to resume so the list is changed only once this fragment is
        // visible again.
        if (isBackPlay) {
            backHistoryPlay()
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, so registration is guarded to avoid
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Called by the host on tab switch. The guard is needed because refresh touches mBinding; the
     * reload shows no dialog.
     */
    fun refreshOnTabSelected() {
        if (isAdded && view != null) {
            refresh(false)
        }
    }

    /* 请求超时 */
    override fun requestTimeout() {
        // On page one the refresh animation stops and an empty list shows the empty state. For
        // later pages the index is rolled back so the next load-more asks for the same page again;
        // example: pageIndex 3 times out, becomes 2, and onLoadMore raises it back to 3.
        super.requestTimeout()
        setSkeletonVisible(false)
        if (pageIndex == 1) {
            mBinding.smartRefreshRecyclerView.refreshComplete()
            if (historyList.isEmpty()) {
                updateEmptyDataVisibility(true)
            }
        } else {
            pageIndex--
            mBinding.smartRefreshRecyclerView.loadMoreComplete()
        }
    }

    /** HistoryDiffCallback：用于 DiffUtil 计算差异 */
    class HistoryDiffCallback(
        private val oldList: List<Any>,
        private val newList: List<Any>
    ) : DiffUtil.Callback() {

        override fun getOldListSize() = oldList.size
        override fun getNewListSize() = newList.size

        /**
         * Items of different classes are never the same. Assets match by uuid and subtasks by
         * subTaskId; any other type falls back to equals. Two assets that both have a null uuid
         * compare as the same item.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            // 类型必须相同
            if (oldItem::class != newItem::class) return false
            // AiAssetsData 按 UUID 判断
            if (oldItem is AiAssetsData && newItem is AiAssetsData) {
                return oldItem.metadata?.uuid == newItem.metadata?.uuid
            }
            // GeneratingStatusSubTaskResult 按 subTaskId 判断
            if (oldItem is GeneratingStatusSubTaskResult && newItem is GeneratingStatusSubTaskResult) {
                return oldItem.subTaskId == newItem.subTaskId
            }
            return oldItem == newItem
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Only status, cover_url and isSelect are compared for assets, and only taskStatus for
            // subtasks; changes to any other field, such as showSelect, are not detected here,
            // which is why selection-mode toggles use notifyDataSetChanged.
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            // AiAssetsData 比较关键字段：status、封面URL、选中态
            if (oldItem is AiAssetsData && newItem is AiAssetsData) {
                return oldItem.metadata?.status == newItem.metadata?.status
                        && oldItem.display?.media_set?.cover?.cover_url == newItem.display?.media_set?.cover?.cover_url
                        && oldItem.isSelect == newItem.isSelect
            }
            // GeneratingStatusSubTaskResult 比较 taskStatus
            if (oldItem is GeneratingStatusSubTaskResult && newItem is GeneratingStatusSubTaskResult) {
                return oldItem.taskStatus == newItem.taskStatus
            }
            return oldItem == newItem
        }
    }

    override val bindingInflater: (LayoutInflater) -> FragmentHistoryItemBinding get() {
        // The binding is inflated through FragmentHistoryItemBinding.inflate.
        return FragmentHistoryItemBinding::inflate
    }

    override val viewModelCreator: () -> HistoryViewModel get() {
        // HistoryViewModel is scoped to the parent fragment, so every tab page shares one
        // instance; per-tab LiveData keeps their history lists apart, while allGenerationTaskData
        // is common to all tabs.
        return { ViewModelProvider(requireParentFragment())[HistoryViewModel::class.java] }
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // Logged-in users get a page-one load with the loading dialog; logged-out users see the
        // empty state with no request.
        super.initData()
        if (AppConfig.isLogin) {
            updateEmptyDataVisibility(false)
            if (historyList.isEmpty()) {
                setSkeletonVisible(true)
            }
            refresh()
        } else {
            setSkeletonVisible(false)
            pageStatusEmptyNew(EmptyStateView.EmptyType.NO_DATA)
        }
    }

    override fun initObserve() {
        super.initObserve()
        // Any request error hides the skeleton, and the empty state appears only when there is
        // nothing to show.
        viewModel.errorData.observe(this) {
            // 请求失败时隐藏骨架屏，显示空状态
            setSkeletonVisible(false)
            if (historyList.isEmpty()) {
                updateEmptyDataVisibility(true)
            }
        }

        /** 观察全局任务列表，根据当前 tab 拆解 subtask 并通过 DiffUtil 更新 historyList */
        viewModel.allGenerationTaskData.observe(this) { allGenerationTask ->
            if (allGenerationTask == null) return@observe

            // ---------- 智能滚动到顶部：仅当顶部可见时滚动 ----------
            val layoutManager =
                (mBinding.smartRefreshRecyclerView.getRecyclerView().layoutManager)
            // Only StaggeredGridLayoutManager reports first visible positions. For any other
            // layout manager, such as a GridLayoutManager, the value stays null and the check
            // below reduces to whether the list can scroll up at all.
            val firstVisibleItemPositions: IntArray? = when (layoutManager) {
                is StaggeredGridLayoutManager -> layoutManager.findFirstVisibleItemPositions(
                    null
                )

                else -> null
            }
            // True when the list cannot scroll further up, or when position 0 is among the first
            // visible positions. Example: the user has scrolled down, so canScrollVertically(-1)
            // is true and, with null positions, the result is false and no jump to the top
            // happens.
            val shouldShowSnapTop: Boolean =
                !(mBinding.smartRefreshRecyclerView.getRecyclerView().canScrollVertically(
                    -1
                ) && (firstVisibleItemPositions == null
                        || !firstVisibleItemPositions.contains(0)))

            // ---------- 提取当前的 MainTaskId 集合 ----------
            val currentTaskIds = allGenerationTask.mapNotNull { it.taskId }.toSet()

            // 比较 TaskId 集合是否有变化 (新增或修改)
            if (previousTaskIds.isNotEmpty() && previousTaskIds != currentTaskIds) {
                // A change in the set of main task ids, such as a task appearing or finishing and
                // dropping out, triggers a silent page-one reload so finished work shows up as
                // history assets. Example: {A, B} becoming {B} reloads. The first emission is
                // skipped because the previous set is still empty.
                viewModel.requestHistoryDiffusion(1, mediaType = mediaType, isShowDialog = false)
            }

            // 更新 previousTaskIds
            previousTaskIds = currentTaskIds

            // ---------- 1. 构建新列表 ----------
            val newList = arrayListOf<Any>()

            // 先保留 historyList 中非 generation 的原有内容
            newList.addAll(historyList.filterNot { it is GeneratingStatusSubTaskResult })

            // 收集当前 generation 状态的 SubTask
            val subTaskResults = when (tabIndex) {
                // The all tab takes every subtask of every task; the video and image tabs keep
                // only subtasks whose mediaType matches. Tasks with null subTaskResults contribute
                // nothing.
                TAB_ALL -> {
                    allGenerationTask.flatMap { it.subTaskResults ?: emptyList() }
                }

                TAB_VIDEO -> {
                    allGenerationTask.flatMap { it.subTaskResults ?: emptyList() }
                        .filter { it.mediaType == "video" }
                }

                TAB_IMAGE -> {
                    allGenerationTask.flatMap { it.subTaskResults ?: emptyList() }
                        .filter { it.mediaType == "image" }
                }

                else -> emptyList()
            }
            // 包装成 HistoriesItemData
            val reconstructed = subTaskResults.map { subTask ->
                // 从缓存中查找对应 subTask 的父级 GeneratingStatus，获取 images
                val status = allGenerationTask.firstOrNull { task ->
                    task.subTaskResults?.any { result ->
                        result.subTaskId == subTask.subTaskId
                    } == true
                }
                // The parent task is found again by scanning for the task that contains this
                // subTaskId, and its images become the preview input of the rebuilt item.
                val mImages = status?.params?.images ?: emptyList()
                // Only the third positional argument, the image list, is filled; every other
                // HistoryParams field is null.
                val mProgress = HistoryParams(
                    null, null, mImages, null, null, null,
                    null, null, null, null, null, null
                )
                val mMainTaskId = status?.taskId
                val mResult = mutableListOf(subTask)
                val mProcessSeconds = status?.processSeconds
                val mQueueCount = status?.queueCount
                val mQueueSeconds = status?.queueSeconds
                // The subtask status is normalized through mapTaskStatus, so unknown values show
                // as 0.
                val mProgress1 = mapTaskStatus(subTask.taskStatus)
                // The wrapper is written onto the subtask object itself, the same object held in
                // allGenerationTaskData. It supplies main_task_id for the cancel tap and
                // reconstructGeneratingStatus, and its result list holds only this subtask.
                subTask.historiesItemData = HistoriesItemData(
                    null,
                    null,
                    null,
                    mMainTaskId,
                    mProgress,
                    mResult,
                    mProcessSeconds,
                    mQueueCount,
                    mQueueSeconds,
                    mProgress1,
                    0
                )
                subTask
            }
            // 生成中的条目放在列表顶部
            newList.addAll(0, reconstructed)

            // ---------- 2. DiffUtil 计算差异 ----------
            val callback = HistoryDiffCallback(historyList, newList)
            // The diff is calculated before clearing, because the callback reads historyList as
            // its old list; clearing first would make the diff start from an empty list.
            val diffResult = DiffUtil.calculateDiff(callback)
            historyList.clear()
            historyList.addAll(newList)
            // Updates are dispatched only after historyList holds the new content, since the
            // adapter reads that list while applying them.
            assemblyAdapter?.let { adapter ->
                diffResult.dispatchUpdatesTo(adapter)
                if (shouldShowSnapTop) {
                    mBinding.smartRefreshRecyclerView.getRecyclerView().scrollToPosition(0)
                }
            }

            // ---------- 3. 仅当本 Tab 的 historyDiffusion 已完成初次加载后，才根据列表状态决定骨架屏 / 空状态 ----------
            if (!isHistoryDiffusionCompleted) return@observe
            // Only after this tab's first history response does the generation observer decide
            // between skeleton, empty state and list, which prevents the skeleton and the empty
            // state from alternating while that request is still running.
            setSkeletonVisible(false)
            if (historyList.isEmpty()) {
                pageStatusEmptyNew(EmptyStateView.EmptyType.NO_DATA)
            } else {
                updateEmptyDataVisibility(false)
            }
        }

        // 根据 tabIndex 选择观察的 LiveData
        when (tabIndex) {
            // Each tab observes its own LiveData in the shared ViewModel; an unexpected tabIndex
            // observes the generic historyListData.
            TAB_ALL -> {
                viewModel.historyListDataAll
            }

            TAB_VIDEO -> {
                viewModel.historyListDataVideo
            }

            TAB_IMAGE -> {
                viewModel.historyListDataImage
            }

            else -> {
                viewModel.historyListData
            }
        }.observe(this) {
            // Handles both page-one refreshes and load-more pages; the scroll test below is the
            // same as in the generation observer.
            if (it == null) return@observe
            // ---------- 智能滚动到顶部 ----------
            val layoutManager =
                (mBinding.smartRefreshRecyclerView.getRecyclerView().layoutManager)
            var firstVisibleItemPositions: IntArray? = null
            when (layoutManager) {
                is StaggeredGridLayoutManager -> {
                    firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null)
                }
            }

            val shouldShowSnapTop =
                !(mBinding.smartRefreshRecyclerView.getRecyclerView().canScrollVertically(-1)
                        && (firstVisibleItemPositions == null || !firstVisibleItemPositions.contains(0)))

            // ---------- 记录更新前的列表 ----------
            val updateList = arrayListOf<Any>()
            // A copy of the list before any change, used as the old side of the DiffUtil pass at
            // the end.
            updateList.addAll(historyList)

            if (pageIndex == 1) {
                // A normal page-one response drops every asset but keeps the generation subtasks
                // at the top; a background refetch keeps the assets and only appends the missing
                // ones through the uuid check below.
                if (!isBackgroundRefetch && historyList.isNotEmpty()) {
                    historyList.removeIf { item -> item is AiAssetsData }
                }
            }
            if (it.data.isNotEmpty()) {
                // 仅把封面已就绪的条目放入列表，其余记录下来等待重取
                val combined = arrayListOf<AiAssetsData>()
                for (item in it.data) {
                    // Ready assets are added and leave the pending set; unready ones are recorded
                    // by uuid so a later refetch can bring them in. An unready asset without a
                    // usable uuid is dropped without a retry.
                    if (isAssetReady(item)) {
                        combined.add(item)
                        item.metadata?.uuid?.takeIf { it.isNotBlank() }?.let { uuid ->
                            pendingCoverUuids.remove(uuid)
                        }
                    } else {
                        item.metadata?.uuid?.takeIf { it.isNotBlank() }?.let { uuid ->
                            pendingCoverUuids.add(uuid)
                        }
                    }
                }

                // 过滤已存在的数据
                val existingAssets = historyList.filterIsInstance<AiAssetsData>()
                // The uuid set is taken after the page-one removal, so after a normal refresh it
                // is empty and only load-more and background merges skip repeats. Assets with a
                // null uuid are always appended.
                val existingUuids = existingAssets.mapNotNull { it.metadata?.uuid }.toSet()
                for (asset in combined) {
                    val uuid = asset.metadata?.uuid
                    if (uuid != null && existingUuids.contains(uuid)) {
                        continue // UUID已存在，跳过
                    }
                    historyList.add(asset)
                }

                // Any asset still waiting for its cover schedules another delayed refetch; a
                // response that leaves none pending resets the attempt counter.
                if (pendingCoverUuids.isNotEmpty()) {
                    schedulePendingCoverRefetch()
                } else {
                    pendingCoverAttempts = 0
                }
            }
            if (pageIndex == 1) {
                // 停止刷新
                mBinding.smartRefreshRecyclerView.refreshComplete()
            }
            // The server's page_index replaces the local value, so a page-one background refetch
            // also moves paging back to page one.
            pageIndex = it.page_index
            // Fewer than 20 items marks the last page. Example: 20 items keep load-more enabled,
            // while 13 items set no-more and disable it.
            val noMore = it.data.size < 20
            // 设置无更多数据
            mBinding.smartRefreshRecyclerView.setNoMore(noMore)
            // 设置是否允许加载更多
            mBinding.smartRefreshRecyclerView.setEnableLoadMore(!noMore)
            historyEvent?.invoke(mediaType, historyList.size)
            // The count is reported before the diff; the diff runs from the snapshot to the merged
            // list, and the jump to the top only happens when the list was already at the top.
            assemblyAdapter?.let { adapter ->
                val callback = HistoryDiffCallback(updateList, historyList)
                DiffUtil.calculateDiff(callback).dispatchUpdatesTo(adapter)
                if (shouldShowSnapTop) {
                    mBinding.smartRefreshRecyclerView.scrollToPosition(0)
                }
            }

            setSkeletonVisible(false)
            if (historyList.isEmpty()) {
                pageStatusEmptyNew(EmptyStateView.EmptyType.NO_DATA)
            } else {
                updateEmptyDataVisibility(false)
            }

            // From here on the generation observer may also manage the skeleton and empty state,
            // and the background flag is cleared so the next page-one response replaces assets
            // again.
            isHistoryDiffusionCompleted = true
            isBackgroundRefetch = false
        }

        /* 观察候选取消状态 */
        viewModel.candidateCancelResponse.observe(this) {
            // Only the first entry of the result map is used: list items of type HistoriesItemData
            // with that main_task_id are removed, the grid is fully redrawn and the entry's value
            // is shown as a toast.
            if (it == null) return@observe
            if (it.result.isNotEmpty()) {
                val iterator = historyList.iterator()
                while (iterator.hasNext()) {
                    val itemData = iterator.next()
                    if (itemData is HistoriesItemData && itemData.main_task_id == it.result.entries.first().key) {
                        iterator.remove()
                    }
                }
                assemblyAdapter?.notifyDataSetChanged()
                if (historyList.isEmpty()) {
                    pageStatusEmptyNew(EmptyStateView.EmptyType.NO_DATA)
                }
                toast(it.result.entries.first().value)
            }
        }

        // Host-driven actions: "sheet_edit" downloads the selected items, "sheet_delete" deletes
        // them, "login" reloads, "logout" clears the list, and both navigation events reset paging
        // and clear the list.
        mineViewModel?.editVideoType?.observe(this) {
            if (it == null) return@observe
            when (it.type) {
                "sheet_edit" -> {
                    // The loader is shown first because editDownloadToMark dismisses it on its
                    // nothing-selected path and the download paths dismiss it when they finish.
                    showLoading()
                    editDownloadToMark()
                }

                "sheet_delete" -> {
                    requestDelete()
                }

                "login" -> {
                    initData()  //初始化数据
                }

                "logout" -> {
                    // A logout also hides the skeleton so a load still in progress does not leave
                    // it showing over the empty state.
                    setSkeletonVisible(false)
                    if (historyList.isNotEmpty()) {
                        historyList.clear()
                        historyEvent?.invoke(mediaType, historyList.size)
                        assemblyAdapter?.notifyDataSetChanged()
                        if (historyList.isEmpty()) {
                            pageStatusEmptyNew(EmptyStateView.EmptyType.NO_DATA)
                        }
                    }
                }

                "navigation_history" -> {
                    changeNavigationItem()
                }

                "navigation_favorite" -> {
                    changeNavigationItem()
                }
            }
        }

        // Delete and publication results from MineViewModel; only "request_delete" changes this
        // list.
        mineViewModel?.successData?.observe(this) {
            if (it == null) return@observe
            if (it.isSuccess) {
                when (it.type) {
                    "request_delete" -> {
                        toast(it.message)
                        // The deleted uuids are removed locally without a reload, then the count
                        // goes to the host and selection mode ends. On failure only the message is
                        // shown, and pendingDeleteUuids stays until the next delete request
                        // replaces it.
                        if (pendingDeleteUuids.isNotEmpty()) {
                            historyList.removeAll { data ->
                                data is AiAssetsData && data.metadata?.uuid?.let { uuid ->
                                    pendingDeleteUuids.contains(uuid)
                                } == true
                            }
                            pendingDeleteUuids.clear()
                        }
                        historyEvent?.invoke(mediaType, historyList.size)
                        if (historyList.isEmpty()) {
                            pageStatusEmptyNew(EmptyStateView.EmptyType.NO_DATA)
                        } else {
                            updateEmptyDataVisibility(false)
                        }
                        resetSelectStatus()
                        historyEvent?.invoke(RESET_SELECT, -1)
                    }

                    "request_publication" -> {
                        toast(it.message)
                    }
                }
            } else {
                when (it.type) {
                    "request_delete" -> {
                        toast(it.message)
                    }

                    "request_publication" -> {
                        toast(it.message)
                    }

                }
            }
        }


        mineViewModel?.downloadStatus?.observe(this) {
            // Download results, including those started by shareManager, are handled in
            // downLoadSuccess.
            downLoadSuccess(it)
        }

        mineViewModel?.editVideoDownloadStatus?.observe(this) {
            if (it == null) return@observe
            // The emitted list is compared by size with the items still selected; example: three
            // selected items and three entries signal completion to MineViewModel with ("", true).
            // Because editDownloadToMark deselects failed items first, only successful ones are
            // counted.
            if (it.isNotEmpty()) {
                val editVideoList = historyList.filter {
                    it is AiAssetsData && it.isSelect
                }
                if (editVideoList.size == it.size) {
                    mineViewModel?.editVideoDownloadSelectStatus(
                        "",
                        true
                    )
                }
            }
        }
        mineViewModel?.reportResultData?.observe(this, object : Observer<ReportResultData> {
            override fun onChanged(value: ReportResultData) {
            }
        })

        // 监听 ViewModel 的 updateHistoryTabSelect 事件
        mineViewModel?.updateHistoryTabSelect?.observe(this) {
            if (it == null) return@observe
            // Events for other tabs are ignored. Entering or leaving selection mode shows or hides
            // checkboxes and always clears existing selections, and a full redraw is needed
            // because the diff callback ignores showSelect.
            if (it.type == this.mediaType) {
                historyList.forEach { item ->
                    if (item is AiAssetsData) {
                        item.showSelect = it.isSelect
                        item.isSelect = false
                    }
                }
                isShowSelect = it.isSelect
                assemblyAdapter?.notifyDataSetChanged()
            }
        }

        // 观察登录状态
        loginStatusViewModel.loginStatus.observe(viewLifecycleOwner) { status ->
            if (status.isLoginSuccess) {
                // 登录成功后自动刷新当前标签页数据
                refresh()
            }
        }
    }

    /**
     * 初始化View
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // 获取tabIndex参数
        arguments?.let {
            // A missing argument falls back to TAB_ALL.
            tabIndex = it.getInt("tab_index", HistoryItemFragment.TAB_ALL)
        }

        // 查找空状态页中的创建按钮
        mBinding.layoutEmptyData.root.findViewById<View>(R.id.btn_create)?.let { btnCreate ->
            btnCreate.clickWithTrigger {
                // 查找导航栏项目并点击
                requireActivity().findViewById<View>(R.id.tab_template_layout)?.performClick()
            }
        }
        // The adapter is created here around historyList, so adapter calls in earlier code only
        // work after this point.
        initRecyclerView()
    }

    //初始化列表
    private fun initRecyclerView() {
        // 创建适配器
        assemblyAdapter = AssemblyRecyclerAdapter(historyList)

        /**
         * 添加生成的item
         */
        assemblyAdapter?.addItemFactory(
            HistoryItemGenerationFactory(
                object : OnItemClickListener {
                    // Taps on generation subtasks: "CLICK_GENERATION_ITEM" opens the generation
                    // screen and "cancel_create" cancels the main task. A non-success "wink" asset
                    // routed here opens SinglePlayActivity.
                    @OptIn(UnstableApi::class)
                    override fun onClickListener(any: Any, position: Int, tag: String?) {
                        // generation 子 item：点击跳转 SinglePlayActivity 或取消创建
                        if (any is GeneratingStatusSubTaskResult) {
                            val subTask = any
                            val currentItem = subTask.historiesItemData

                            if (tag == "CLICK_GENERATION_ITEM") {
                                // The GeneratingStatus handed to the screen comes from the task
                                // cache when the parent is still there, otherwise from the
                                // subtask's own wrapper data.
                                val generatingStatus = reconstructGeneratingStatus(subTask)
                                if (generatingStatus != null) {
                                    val subTaskResult = generatingStatus.subTaskResults?.firstOrNull()
                                    val taskStatus = subTaskResult?.taskStatus

                                    // 如果状态不是"结束态"，则通知 GenerationTaskViewModel 确保任务在轮询中
                                    if (taskStatus != null && taskStatus != 1 && taskStatus != 3 && taskStatus != 4) {
                                        // 确定是否为视频任务
                                        val isVideo = subTaskResult?.mediaType == "video"
                                        generationTaskViewModel.ensurePollingActive(generatingStatus.taskId, isVideo)
                                    }

                                    // The GeneratingStatus goes as the "key_generating_status"
                                    // extra; a failure to start is logged and the tap does nothing
                                    // more.
                                    try {
                                        val intent = Intent(requireActivity(), SinglePlayActivity::class.java).apply {
                                            // 设置 Extra
                                            putExtra(
                                                "key_generating_status",
                                                generatingStatus
                                            )
                                        }
                                        requireActivity().startActivity(intent)
                                    } catch (e: Exception) {
                                        if (VivaLog.logLevel <= 6) {
                                            Log.e(
                                                "HistoryItemFragment",
                                                "跳转失败: ${e.message}\n${e.stackTraceToString()}"
                                            )
                                        }
                                    }
                                } else {
                                    if (VivaLog.logLevel <= 6) {
                                        Log.e("HistoryItemFragment", "无法重构 GeneratingStatus")
                                    }
                                }
                            } else if (tag == "cancel_create") {
                                // 取消创建
                                if (currentItem != null && !currentItem.main_task_id.isNullOrEmpty()) {
                                    // The cancel body is a JSON CandidateCancel holding a
                                    // one-element candidate list, serialized with nulls kept.
                                    val taskIdList: List<String> =
                                        listOf(currentItem.main_task_id)
                                    val candidateCancel = CandidateCancel(candidate = taskIdList)
                                    val json = gsonSerializeNulls.toJson(candidateCancel)
                                    val body = json.toRequestBody()
                                    // Each cancel tap returns a new LiveData that is observed with
                                    // the fragment as owner, so the observer lives as long as the
                                    // fragment.
                                    val liveData = viewModel.requestCandidateCancel(body)
                                    liveData.observe(this@HistoryItemFragment, Observer { response ->
                                        if (response == null) return@Observer
                                        // The response counts only if its first entry's key is
                                        // this item's main task id. A value equal to "success" in
                                        // any letter case sets the first result's taskStatus to
                                        // 10000 and redraws the grid; any other value is shown as
                                        // a toast.
                                        if (response.result.isNotEmpty() &&
                                            currentItem.main_task_id == response.result.entries.first().key
                                        ) {
                                            if (currentItem.result?.isNotEmpty() == true &&
                                                response.result.entries.first().value.lowercase() == "success"
                                            ) {
                                                val resultItem = currentItem.result?.get(0) ?: return@Observer
                                                resultItem.taskStatus = 10000
                                                assemblyAdapter?.notifyDataSetChanged()
                                            } else {
                                                toast(response.result.entries.first().value)
                                            }
                                        }
                                    })
                                }
                            }
                        } else if (any is AiAssetsData) {
                            // Only a non-success "wink" asset reacts here; other assets in this
                            // factory ignore the tap.
                            val status = any.metadata?.status
                            val isWink = any.metadata?.media_type == "wink"
                            if (VivaLog.logLevel <= 6) {
                                Log.e("HistoryItemFragment1", "$isWink")
                            }
                            // 如果是 Wink 动画且状态未成功，跳转到 SinglePlayActivity
                            if (!Constant.isAiAssetsSuccess(status) && isWink) {
                                try {
                                    val intent = Intent(requireActivity(), SinglePlayActivity::class.java).apply {
                                        putExtra("key_ai_assets_data", any as Parcelable)
                                    }
                                    requireActivity().startActivity(intent)
                                } catch (e: Exception) {
                                    if (VivaLog.logLevel <= 6) {
                                        Log.e(
                                            "HistoryItemFragment",
                                            "跳转SinglePlayActivity失败: ${e.message}\n${e.stackTraceToString()}"
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            )
        )

        // 添加历史记录
        assemblyAdapter?.addItemFactory(
            HistoryItemFactory(
                object : OnItemClickListener {
                    // Taps on history assets, dispatched by tag; a null tag does nothing.
                    @OptIn(UnstableApi::class)
                    override fun onClickListener(any: Any, position: Int, tag: String?) {
                        if (any is AiAssetsData) {
                            val data = any
                            if (tag != null) {
                                when (tag) {
                                    "more_setting" -> {
                                        // The share sheet opens only for successful items, and
                                        // each chosen menu entry goes through shareMenuManage.
                                        val status = data.metadata?.status
                                        if (!Constant.isAiAssetsSuccess(status)) return
                                        activity?.let {
                                            it.showShareSheetDialog(
                                                "launch_history",
                                                data
                                            ) { menuType, _ ->
                                                shareMenuManage(menuType, data)
                                            }
                                        }
                                    }

                                    // 播放历史记录
                                    "launch_history" -> {
                                        // A non-success "wink" asset opens SinglePlayActivity with
                                        // the asset as a Parcelable; other non-success assets do
                                        // nothing, and successful ones start list playback.
                                        val status = data.metadata?.status
                                        val isWink = data.metadata?.media_type == "wink"
                                        if (VivaLog.logLevel <= 6) {
                                            Log.e("HistoryItemFragment1", "${isWink}")
                                        }
                                        // 如果是 Wink 动画且状态未成功，跳转到 SinglePlayActivity
                                        if (!Constant.isAiAssetsSuccess(status) && isWink) {
                                            try {
                                                val intent = Intent(requireActivity(), SinglePlayActivity::class.java).apply {
                                                    // 直接传递 AiAssetsData 对象（Parcelable）
                                                    putExtra("key_ai_assets_data", data as Parcelable)
                                                }
                                                requireActivity().startActivity(intent)
                                            } catch (e: Exception) {
                                                if (VivaLog.logLevel <= 6) {
                                                    Log.e(
                                                        "HistoryItemFragment",
                                                        "跳转SinglePlayActivity失败: ${e.message}\n${e.stackTraceToString()}"
                                                    )
                                                }
                                            }
                                            return
                                        }

                                        // 检查状态和 Wink 标志，如果都不满足则不播放
                                        if (!Constant.isAiAssetsSuccess(status) && !isWink) {
                                            return
                                        }
                                        // The position must lie inside historyList; an
                                        // out-of-range tap is ignored.
                                        val index = position
                                        if (index < 0 || index >= historyList.size) {
                                            return
                                        }

                                        // 1. 从列表获取所有有效历史数据
                                        val allAiAssets = historyList.filterIsInstance<AiAssetsData>()
                                        if (allAiAssets.isEmpty()) return
                                        val allValidData = filterValidHistoryData(allAiAssets)
                                        if (allValidData.isEmpty()) return

                                        // 2. 初始化 PlayListModel 并设置视频列表
                                        val videoList = ArrayList(allValidData)
                                        // launchType is set on the same objects that stay in
                                        // historyList, not on copies.
                                        videoList.forEach { it.launchType = "launch_history" }
                                        sharedVideoListModel?.setVideo(videoList)
                                        val targetIndex =
                                            videoList.indexOfFirst { it.metadata?.uuid == data.metadata?.uuid } // 用 UUID 匹配
                                        activity?.let {
                                            it.start(PlayActivity::class.java, Bundle().apply {
                                                putInt("index", targetIndex)
                                                // The current pageIndex is passed along with the
                                                // start index and launch type.
                                                putInt("page_index", pageIndex)
                                                putString("launch_player_type", "launch_history")
                                            })
                                        }
                                    }

                                    "history_select" -> {
                                        // Selecting marks the item, redraws the grid and sends the
                                        // new selected count with allFailed so the host can update
                                        // its edit controls.
                                        data.isSelect = true
                                        assemblyAdapter?.notifyDataSetChanged()
                                        val selectedHistory =
                                            historyList.filter { it is AiAssetsData && it.isSelect }
                                        mineViewModel?.editVideoTypeDataChanged(
                                            EditVideoType(
                                                "update_select_items",
                                                selectedHistory.size,
                                                allFailed
                                            )
                                        )
                                    }

                                    "video_un_select" -> {
                                        // Unselecting mirrors history_select: the item is cleared
                                        // and the updated count and allFailed are sent.
                                        data.isSelect = false
                                        assemblyAdapter?.notifyDataSetChanged()
                                        val selectedHistory =
                                            historyList.filter { it is AiAssetsData && it.isSelect }
                                        mineViewModel?.editVideoTypeDataChanged(
                                            EditVideoType(
                                                "update_select_items",
                                                selectedHistory.size,
                                                allFailed
                                            )
                                        )
                                    }

                                    "remix_to_generation" -> {
                                        // Remix first notifies MineViewModel through goEvent, then
                                        // routes the item through actionTypeReMix.
                                        mineViewModel?.goEvent()
                                        actionTypeReMix(data)
                                    }

                                    // 重新生成
                                    "retry_create" -> {
                                        // 计算需要的积分
                                        val needCredits = AppConfig.getCreditsPrice(data.metadata?.sku ?: "")?.credits ?: 30

                                        // The price comes from the item's sku and falls back to 30
                                        // credits when none is found; the user's balance counts as
                                        // 0 when no trade info is loaded.
                                        val userCredits = AppConfig.tradeInfoData?.credits ?: 0
                                        if (userCredits < needCredits) {
                                            val viewAdapterPosition = historyList.indexOf(any)
                                            if (viewAdapterPosition != -1) {
                                                mBinding.smartRefreshRecyclerView.getRecyclerView()
                                                    .findViewHolderForAdapterPosition(viewAdapterPosition)
                                            }
                                        }

                                        // A previous rights dialog is closed before a new one
                                        // replaces the reference, so only one can be open.
                                        customDialog?.dismiss()

                                        // The first lambda builds the Bundle for the upgrade
                                        // screen, with keySkipType 1 for non-VIP users and 3
                                        // otherwise; the second resubmits the original generation.
                                        customDialog = AppConfig.checkRightsBeforeGenerateEffect(
                                            requireActivity(),
                                            needCredits,
                                            false,
                                            {
                                                Bundle().apply {
                                                    putInt("keySkipType", if (!AppConfig.isVip) 1 else 3)
                                                    putBoolean("isGuide", false)
                                                    putString("bundle_key_from", "insufficient_credits_i2v")
                                                }
                                            },
                                            {
                                                // The original params are resent as a JSON string
                                                // with the same generate path and images; the video
                                                // flag comes from the detail component_type.
                                                val aiData = data
                                                val fullGenParams = aiData.gen_params
                                                val params = fullGenParams?.params?.toJsonString() ?: ""
                                                val generatePath = fullGenParams?.generate_path ?: ""
                                                val images = fullGenParams?.images ?: emptyList()
                                                val isVideo = aiData.display?.media_set?.detail?.component_type == "video"

                                                generationTaskViewModel.generateAiAssets(
                                                    params,
                                                    generatePath,
                                                    images,
                                                    isVideo
                                                ) { result ->
                                                    if (result.first) {
                                                        // On success event 1129 is posted.
                                                        MessageEvent.sendEvent(1129)
                                                        val nowIndex = historyList.indexOf(data)
                                                        if (nowIndex != -1) {
                                                            mBinding.smartRefreshRecyclerView.getRecyclerView()
                                                                .findViewHolderForAdapterPosition(nowIndex)
                                                        }
                                                    } else {
                                                        val nowIndex = historyList.indexOf(data)
                                                        if (nowIndex != -1) {
                                                            mBinding.smartRefreshRecyclerView.getRecyclerView()
                                                                .findViewHolderForAdapterPosition(nowIndex)
                                                        }
                                                        // Failure codes pick the follow-up: 2007 opens the
                                                        // get-credits dialog, 2008 and 2020 open
                                                        // PlanRecommendActivity, and any other code shows a
                                                        // failure toast.
                                                        when (result.second) {
                                                            2007 -> {
                                                                if (getCreditsDialog == null) {
                                                                    getCreditsDialog =
                                                                        GetCreditsDialog.showGetCreditsDialog(
                                                                            requireActivity(),
                                                                            "insufficient_credits_other"
                                                                        )
                                                                }
                                                                // The dialog reference was just set when it was
                                                                // null, so it is non-null here.
                                                                getCreditsDialog!!.show()
                                                            }

                                                            2008, 2020 -> {
                                                                val intent = Intent(
                                                                    requireActivity(),
                                                                    PlanRecommendActivity::class.java
                                                                )
                                                                val bundle = Bundle()
                                                                // 3: 订阅
                                                                bundle.putInt("keySkipType", if (!AppConfig.isVip) 1 else 3)
                                                                bundle.putBoolean("isGuide", false)
                                                                bundle.putString("bundle_key_from", "insufficient_credits_other")
                                                                // The options travel as a nested Bundle under the
                                                                // "bundle" extra, not as top-level extras.
                                                                intent.putExtra("bundle", bundle)
                                                                startActivity(intent)
                                                            }

                                                            else -> {
                                                                showFailedToast(getString(R.string.retry_generation_failed))
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        )
                                        // The dialog returned by the rights check is shown here.
                                        customDialog?.show()
                                    }
                                    // 删除失败的条目
                                    "error_delete" -> {
                                        // Failed items are deleted one at a time through the same
                                        // flow as the share sheet's delete.
                                        requestDelete(data)
                                    }
                                }
                            }
                        }
                    }
                },
                onSelectStateChanged = { isShowSelect }
            )
        )

        // Three equal columns in vertical orientation; no span-size lookup is set, so every item
        // takes one cell.
        val gridLayoutManager =  GridLayoutManager(
            requireContext(),
            3,  // Spans
            RecyclerView.VERTICAL,  // Orientation
            false
        )
        mBinding.smartRefreshRecyclerView.setLayoutManager(gridLayoutManager)

        // 设置适配器
        mBinding.smartRefreshRecyclerView.setAdapter(assemblyAdapter)

        // 配置刷新Header样式
        val refreshHeader = mBinding.smartRefreshRecyclerView.refreshHeader
        // The margin is adjusted only when the header is a VivaRefreshHeader.
        if (refreshHeader != null && refreshHeader is VivaRefreshHeader) {
            refreshHeader.setIconBottomMargin(resources.getDimensionPixelSize(R.dimen.dp10))
        }

        val mSpacing = resources.getDimensionPixelSize(R.dimen.dimen_1dp)
        // The inner spacing is half the outer spacing, using integer division; example: an outer
        // spacing of 3 px gives 1 px between items.
        val mItemSpacing = mSpacing / 2
        mBinding.smartRefreshRecyclerView.addItemDecoration(
            GridViewSpaceItemDecoration(
                0,
                mItemSpacing,
                mSpacing,
            )
        );

        // 设置滚动监听
        mBinding.smartRefreshRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        })

        // 设置加载监听器
        mBinding.smartRefreshRecyclerView.setLoadingListener(object :
            SmartRefreshRecyclerView.LoadingListener {
            // Logged-out users only get the refresh animation stopped. In selection mode the pull
            // is refused so selections are not wiped, and otherwise page one reloads without a
            // dialog.
            override fun onRefresh() {
                if (AppConfig.isLogin) {
                    // 当处于编辑模式时，禁用下拉刷新
                    if (isShowSelect) {
                        mBinding.smartRefreshRecyclerView.refreshComplete()  // 立即停止刷新动画
                        return
                    }
                    // 下拉刷新时不显示 dialog
                    refresh(false)
                } else {
                    mBinding.smartRefreshRecyclerView.refreshComplete()
                }
            }

            // Logged-out users and selection mode only end the load animation. Otherwise the page
            // index is raised before the request, and requestTimeout lowers it again when that
            // request times out.
            override fun onLoadMore() {
                if (AppConfig.isLogin) {
                    // 编辑模式时禁用上拉加载更多
                    if (isShowSelect) {
                        mBinding.smartRefreshRecyclerView.loadMoreComplete()  // 立即停止加载动画
                        return
                    }
                    ++pageIndex
                    viewModel.requestHistoryDiffusion(pageIndex, mediaType = mediaType)
                } else {
                    mBinding.smartRefreshRecyclerView.loadMoreComplete()
                }
            }
        })
    }

}
