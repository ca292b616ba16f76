/*
 * Shows one AI-generated result, either an image or a video, and follows its generation task while
 * it is queued, running, failed or finished. Input comes as an AiAssetsData parcelable, a
 * GeneratingStatus parcelable, or both, in the launching intent. initView renders whichever extras
 * exist, and status codes go through changeUi, which picks a waiting, loading, failed or success
 * layout. The failed and success states query the finished asset through WinkViewModel, store it
 * in aiAssetsData and redraw it with displayGeneratedContent, which can rebuild the HDVideoPlayer.
 * Mutable state shared across these paths includes aiAssetsData, generatingStatus, taskId,
 * shouldAutoPlay and isRunningProgressConverter.
 */
package com.dorvilio.ai.ui.player

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.ui.PlayerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.veltatix.base.utils.ScreenUtils
import com.veltatix.base.utils.ToastUtils
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.ItemSinglePlayBinding
import com.dorvilio.ai.network.RetrofitClient
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.GeneratingStatus
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.ui.mine.MineViewModel
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.player.viewmodel.ShareDataSource
import com.dorvilio.ai.ui.player.viewmodel.ShareViewModel
import com.dorvilio.ai.ui.player.viewmodel.ShareViewModelFactory
import com.dorvilio.ai.ui.reward.api.RewardApi
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardRepository
import com.dorvilio.ai.ui.reward.share.RewardShareUtil
import com.dorvilio.ai.ui.template.TemplateGenerateLinkDialogFragment
import com.dorvilio.ai.ui.template.TemplateGenerateLinkViewModel
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.CommonDialogData
import com.dorvilio.ai.util.GenerationTaskProgressConverter
import com.dorvilio.ai.util.GetCreditsDialog
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.copyTextToClipboard
import com.dorvilio.ai.util.createDownLoadVideoFilePath
import com.dorvilio.ai.util.dp
import com.dorvilio.ai.util.getAspectRatio
import com.dorvilio.ai.util.getFileName
import com.dorvilio.ai.util.isVideoDownloaded
import com.dorvilio.ai.util.isVideoInGallery
import com.dorvilio.ai.util.saveVideoToGallery
import com.dorvilio.ai.util.shareToFacebook
import com.dorvilio.ai.util.shareToInstagram
import com.dorvilio.ai.util.shareToTikTok
import com.dorvilio.ai.util.shareToTwitter
import com.dorvilio.ai.util.shareToYouTube
import com.dorvilio.ai.util.showDeleteWorkConfirmDialog
import com.dorvilio.ai.util.showEffectImageDialog
import com.dorvilio.ai.util.showGenerateLinkSheetDialog
import com.dorvilio.ai.util.showNewReportDialog
import com.dorvilio.ai.util.showNewShareSheetDialog
import com.dorvilio.ai.util.showSaveVideoLoadingDialog
import com.dorvilio.ai.util.toImageUrl
import com.dorvilio.ai.util.toast
import com.dorvilio.ai.view.SaveCircleLoadingView
import com.dorvilio.ai.view.SaveLoadingView
import com.dorvilio.ai.view.videoplayer.HDVideoPlayer
import com.dorvilio.ai.viewmodel.GenerationTaskViewModel
import com.dorvilio.ai.viewmodel.WinkViewModel
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlin.math.floor
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 单视频播放
 * 支持三种显示状态：
 * 1. 生成中状态（onGenerateTaskStatusUpdate更新）
 * 2. 生成成功状态（播放生成的视频）
 * 3. 生成失败状态（显示原始缩略图和失败UI）
 */
@UnstableApi
open class BaseSinglePlayActivity : BaseResultActivity<BaseEventModel, ItemSinglePlayBinding>() {

    /**
     * Intent extra keys read in initView. A caller must supply at least one of the two
     * parcelables, or the page finishes at once.
     */
    companion object {
        const val KEY_AI_ASSETS_DATA = "key_ai_assets_data"
        const val KEY_GENERATING_STATUS = "key_generating_status"
    }

    /**
     * Cleared when the user pauses by tapping and set again when they resume. onStateReady and
     * onResume start playback only while it is true, so a manual pause survives buffering and a
     * return to the page.
     */
    private var shouldAutoPlay = true
    /**
     * Holds the single live player view. initVideoPlayer destroys, releases and detaches any
     * previous instance before assigning a new one, and onDestroy releases the last one.
     */
    private var hdVideoPlayer: HDVideoPlayer? = null
    private var originalAspectRatio: Float = 1f
    /**
     * Stays false until the current player first reports ready. initVideoPlayer resets it, and
     * onStateReady uses the switch from false to true to seek to the start exactly once per
     * player.
     */
    private var isVideoReady: Boolean = false
    /**
     * Set by updateVideoFlagVisibility to record whether the shown result is handled as a video.
     */
    private var isVideoMediaType = false
    private var originalPlayerBottomMargin = 0
    private val templateGenerateLinkViewModel by lazy {
        ViewModelProvider(this)[TemplateGenerateLinkViewModel::class.java]
    }
    /**
     * Set after a successful delete so that the overridden finish turns off the exit transition
     * for that one close.
     */
    private var skipExitAnimation = false

    /**
     * Obtained from the application rather than from ViewModelProvider(this), so its lifetime is
     * not tied to this activity. Both retry paths in initView call it.
     */
    private val generationTaskViewModel by lazy {
        (application as VeltaTixApplication).getGlobalViewModel(GenerationTaskViewModel::class.java)
    }
    /**
     * winkViewModel queries finished assets. mineViewModel handles delete, report and watermark
     * downloads, and its delete and report results are observed in initObserve.
     */
    private val winkViewModel by lazy { ViewModelProvider(this)[WinkViewModel::class.java] }
    private val mineViewModel by lazy { ViewModelProvider(this)[MineViewModel::class.java] }

    /**
     * Fragment tag used to find and remove link dialogs in dismissTemplateGenerateLinkDialog.
     */
    private val templateDialogTag: String = TemplateGenerateLinkDialogFragment::class.java.simpleName
    private var generateLinkDialog: BottomSheetDialogFragment? = null
    /**
     * Records whether the last opened link dialog was for an image result. It is reset to null
     * each time the dialog is dismissed.
     */
    private var lastDialogAdjustTargetIsImage: Boolean? = null
    private var effectDialog: Dialog? = null
    private var getCreditsDialog: GetCreditsDialog? = null
    /**
     * Single slot for the download loading dialog. Each new download dismisses whatever is still
     * showing before replacing it, and onDestroy closes it.
     */
    private var showSaveVideoLoadingDialog: Dialog? = null
    private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null
    private var reportDialog: BottomSheetDialog? = null

    /**
     * The Retrofit API and the repository are created lazily, the first time shareViewModel needs
     * its factory.
     */
    private val rewardApi by lazy { RetrofitClient.getInstance().create(RewardApi::class.java) }
    private val rewardRepository by lazy { RewardRepository(rewardApi) }
    /**
     * Built through ShareViewModelFactory with the lazily created RewardRepository. Share URLs for
     * works that have a uuid are fetched from it.
     */
    val shareViewModel by viewModels<ShareViewModel> {
        ShareViewModelFactory(
            rewardRepository,
            ShareDataSource()
        )
    }
    /**
     * The current result asset. It starts from the intent and is replaced each time a query for
     * the finished asset returns data.
     */
    var aiAssetsData: AiAssetsData? = null
    /**
     * The latest status passed to renderGeneratingStatus. It is compared with the next status to
     * detect changes, and it is read for progress timing, sub-task ids and delete fallbacks.
     */
    var generatingStatus: GeneratingStatus? = null
    /**
     * History id of the task this page follows. Status updates and notifications for any other id
     * are ignored here or passed on to the base class.
     */
    var taskId: String? = null

    // [关键] 标志位，控制自增逻辑
    private var isRunningProgressConverter = false

    override val bindingInflater: (inflater: LayoutInflater) -> ItemSinglePlayBinding get() = ItemSinglePlayBinding::inflate

    /**
     * Resolves BaseEventModel through this activity's default factory. Every
     * viewModel.registerEvent call on this page goes through it.
     */
    override val viewModelCreator: () -> BaseEventModel get() {
        return { ViewModelProvider(this, defaultViewModelProviderFactory)[BaseEventModel::class.java] }
    }

    /**
     * The status bar is drawn immersively, but the navigation bar is not.
     */
    override fun isImmersiveSystemBar(): Boolean = true

    override fun isNavigationImmersiveSystemBar(): Boolean = false

    /**
     * The paused overlay is hidden after super.onCreate, so the page opens in the playing look.
     * togglePlayPause shows the overlay again only when the user pauses.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        VivaLog.d { "播放页 onCreate 入参 flags=${intent.flags} hasGeneratingStatus=${intent.hasExtra(KEY_GENERATING_STATUS)} hasAiAssets=${intent.hasExtra(KEY_AI_ASSETS_DATA)}" }
        super.onCreate(savedInstanceState)
        VivaLog.d { "播放页 onCreate 完成" }
        binding.imgPlayPause.isVisible = false
    }

    /**
     * Delete and report results arrive asynchronously through MineViewModel LiveData. These
     * observers finish the flows that requestDelete and requestReport start.
     */
    override fun initObserve() {
        super.initObserve()
        mineViewModel.successData.observe(this) {
            // Only results of type request_delete are handled here. Other types on the same
            // LiveData are ignored.
            if (it?.type == "request_delete") {
                if (it.isSuccess) {
                    ToastUtils.make().setLeftIcon(R.drawable.ic_content_updated)
                        .show(R.string.delete_successful)

                    // Set before finish is called, so the overridden finish skips the exit
                    // animation.
                    skipExitAnimation = true
                    finish()
                } else if (!it.isSuccess) {
                    ToastUtils.make().setLeftIcon(R.drawable.ic_download_failed)
                        .show(R.string.deletion_failed)
                }
            }

        }

        mineViewModel.reportResultData.observe(this) {
            // A non-empty id in the report result counts as success. Any other result shows
            // nothing.
            if (!it.id.isNullOrEmpty()) {
                ToastUtils.make().setLeftIcon(R.drawable.ic_content_updated)
                    .show(R.string.report_feedback)
            }
        }
    }

    /**
     * Reads both extras, wires the buttons, and then renders the initial status and asset. If
     * neither extra exists, the page finishes before any listener is set.
     */
    override fun initView(savedInstanceState: Bundle?) {
        VivaLog.d { "播放页 initView" }
        // 1. 获取Intent中的参数
        aiAssetsData =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
                KEY_AI_ASSETS_DATA,
                AiAssetsData::class.java
            ) else intent.getParcelableExtra(KEY_AI_ASSETS_DATA)
        // Delete is offered at the start only when an asset came in the intent. Later state
        // methods show or hide it again.
        binding.imgDelete.isVisible = aiAssetsData != null
        // On API 33 and later the typed getParcelableExtra overload is used, and older versions
        // use the untyped one, the same way as for aiAssetsData above.
        val initialStatus: GeneratingStatus? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
                KEY_GENERATING_STATUS,
                GeneratingStatus::class.java
            ) else intent.getParcelableExtra(KEY_GENERATING_STATUS)
        // taskId comes only from the status extra, so a launch with only an asset has no task to
        // follow until a retry creates one.
        taskId = initialStatus?.taskId
        VivaLog.d { "播放页 initView 解析结果 taskId=$taskId hasAiAssets=${aiAssetsData != null}" }

        // 2. 参数处理和验证
        if (aiAssetsData == null && initialStatus == null) {
            VivaLog.e("SinglePlayActivity") { "aiAssetsData和generatingStatus都为null，关闭页面" }
            finish()
            return
        }

        // 3. 初始化UI和事件监听
        binding.imgClose.clickWithTrigger {
            finish()
        }
        // The download button does nothing until aiAssetsData exists.
        binding.imgDownload.clickWithTrigger {
            aiAssetsData?.let { downloadCurrentMedia(it) }
        }
        binding.imgDelete.clickWithTrigger {
            // A confirmed delete goes to requestDelete only when the user is logged in. Otherwise
            // the base class login flow opens and nothing is deleted.
            this.showDeleteWorkConfirmDialog { delete ->
                if (delete) {
                    VivaLog.d { "BaseSinglePlayActivity: AlertDialog showDeleteWorkConfirmDialog callback" }
                    if (AppConfig.isLogin) {
                        requestDelete()
                    } else {
                        goLogin()
                    }
                }
            }
        }
        binding.llUploadImagesPrompt.clickWithTrigger {
            aiAssetsData?.let { openTemplateGenerateLinkDialog(it) }
        }
        // Logs the share click with the template name, or the literal text "null" when the name is
        // missing, and then opens the share sheet.
        binding.imgShare.clickWithTrigger {
            val name = aiAssetsData?.master_template?.name ?: "null"
            viewModel.registerEvent(
                eventId = "result_share_click",
                pageName = "result_detail",
                customParams = mapOf("effect_name" to name),
                toFirebase = true
            )
            showShareMenu()
        }
        // Setting the pivot to the top-left corner makes any scaling of the video flag grow from
        // that corner.
        binding.imgVideoFlag.pivotX = 0f
        binding.imgVideoFlag.pivotY = 0f

        // 4. 初始状态设置
        initialStatus?.let { renderGeneratingStatus(it) }
        // The status is rendered before the asset, so when both extras exist, populateData runs
        // second and overwrites the visible state. An asset query started while rendering the
        // status can redraw the page again when it returns.
        aiAssetsData?.let {
            populateData(it)
        }

        binding.buttonRetry.clickWithTrigger {
            // Retry first uses the generation parameters stored in aiAssetsData. Without an asset,
            // it retries from the launch status, but only if that status has sub-task results.
            // With neither, the retry spinner is hidden and a failure toast is shown.
            showRetryLoading()
            aiAssetsData?.let { data ->
                VivaLog.d { "开始重试生成 - 从aiAssetsData中获取参数 generate_path: ${data.gen_params?.generate_path}, images.size: ${data.gen_params?.images?.size}" }
                // isVideo is true only when the asset's component type is exactly "video". A
                // missing path or params value becomes an empty string, and missing images become
                // an empty list.
                generationTaskViewModel.generateAiAssets(
                    paramsInGenParams = data.gen_params?.params?.toJsonString() ?: "",
                    generatePath = data.gen_params?.generate_path ?: "",
                    imageNames = data.gen_params?.images ?: emptyList(),
                    isVideo = data.display?.media_set?.detail?.component_type == "video"
                )
            } ?: run {
                // This uses initialStatus captured at launch, not the latest generatingStatus.
                val effectTaskData = initialStatus?.takeIf { !it.subTaskResults.isNullOrEmpty() }
                effectTaskData?.let { status ->
                    VivaLog.d { "开始重试生成 - 使用generatingStatus作为降级方案 taskId: ${status.taskId}" }
                    generationTaskViewModel.retryEffectGenerate(
                        status.taskId,
                        status.params.images,
                        status.subTaskResults?.get(0)?.mediaType == "video"
                    )
                } ?: run {
                    VivaLog.e("SinglePlayActivity") { "重试失败：aiAssetsData 和 generatingStatus 都为空" }
                    hideRetryLoading()
                    ToastUtils.make().setLeftIcon(R.drawable.ic_download_failed)
                        .show(R.string.retry_generation_failed)
                }
            }
        }
        // Posted so that the header has been measured first. The thumbnail's maximum height
        // becomes screen height minus header height minus the thumbnail's bottom margin, for
        // example 2400 - 200 - 100 = 2100 px.
        binding.headerContainer.post {
            val lp = binding.thumb.layoutParams as ConstraintLayout.LayoutParams
            lp.matchConstraintMaxHeight =
                ScreenUtils.getScreenHeight() - binding.headerContainer.measuredHeight - ((binding.thumb.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                    ?: 0)
            binding.thumb.layoutParams = lp
        }
    }

    /**
     * Toggle plays and pauses video playback
     */
    private fun togglePlayPause() {
        // Does nothing when no player has been created, as for image results.
        hdVideoPlayer?.let { player ->
            VivaLog.d { "togglePlayPause - isPlaying: ${player.isPlaying()}" }
            if (player.isPlaying()) {
                shouldAutoPlay = false
                player.pause()
                binding.imgPlayPause.isVisible = true
                VivaLog.d { "视频已暂停" }
            } else {
                shouldAutoPlay = true
                player.start()
                binding.imgPlayPause.isVisible = false
                VivaLog.d { "视频开始播放" }
            }
        }
    }

    /**
     * 请求删除作品
     */
    private fun requestDelete() {
        // 获取要删除的作品UUID
        val workUuid =
            aiAssetsData?.metadata?.uuid ?: generatingStatus?.subTaskResults?.getOrNull(0)?.subTaskId

        // The asset uuid wins. The first sub-task id of the latest status is used only when the
        // asset or its uuid is missing, and a blank result stops here with a failure toast.
        if (workUuid.isNullOrBlank()) {
            VivaLog.e("SinglePlayActivity") { "删除失败：UUID为空" }
            ToastUtils.make().setLeftIcon(R.drawable.ic_download_failed)
                .show(R.string.deletion_failed)
            return
        }

        // The delete API takes a list, and this page sends exactly one id. The outcome arrives in
        // the successData observer set up in initObserve.
        val ids = mutableListOf(workUuid)

        // 显示加载动画
        showLoading()
        // 请求删除
        mineViewModel.requestDelete(ids)
    }

    /**
     * 举报作品
     */
    private fun requestReport(aiAssetsData: AiAssetsData) {
        // Reporting needs the asset uuid. Without it, a toast is shown and no dialog opens.
        val uuid = aiAssetsData.metadata?.uuid
        if (uuid.isNullOrEmpty()) {
            toast("Image url is empty")
            return
        }
        // A missing component type is reported as "video", and a missing author id is sent as an
        // empty string.
        val componentType = aiAssetsData.display?.media_set?.detail?.component_type ?: "video"
        // The dialog is kept so that onDestroy can dismiss it. The request is sent only when the
        // dialog's callback fires, and its result is shown by the reportResultData observer.
        reportDialog = showNewReportDialog(layoutInflater) { reportData ->
            mineViewModel.requestReport(
                reportData.content,
                aiAssetsData.metadata?.history_id,
                aiAssetsData.display?.config?.author?.id ?: "",
                componentType,
                listOf(uuid),
                reportData.reason
            )
        }
    }

    private fun showShareMenu() {
        // Without a loaded asset there is nothing to share, so the menu is not shown.
        val mediaItem = aiAssetsData ?: return
        val launchType = mediaItem.launchType ?: "launch_history"
        // 使用指定的分享菜单弹窗显示方法
        showNewShareSheetDialog(0, true) { shareMenuType, _ ->
            handleShareMenu(shareMenuType, mediaItem)
        }
    }

    private fun handleShareMenu(shareMenuType: String, data: AiAssetsData) {
        // Routes each share-sheet item by its type string. Types not listed here, and
        // "dialog_dismiss", do nothing.
        when (shareMenuType) {
            "share_menu_download" -> {
                downloadCurrentMedia(data)
            }

            "share_menu_copy_link" -> {
                val activity = this@BaseSinglePlayActivity
                // Runs in shareViewModel.viewModelScope rather than lifecycleScope, so a
                // configuration change does not cancel it. It calls the single-argument
                // handleShareMenu on this activity.
                shareViewModel.viewModelScope.launch {
                    activity.handleShareMenu(data)
                }
            }

            "share_menu_copy_prompt" -> {
                // 复制文本
                val text = data.gen_params?.prompt
                // Copies only a non-blank prompt. Otherwise the item does nothing and no toast
                // appears.
                if (!text.isNullOrBlank()) {
                    copyTextToClipboard(this, text, "share_menu_copy_prompt")
                    ToastUtils.make().setLeftIcon(R.drawable.ic_content_updated)
                        .show(R.string.copy_prompt_succeed)
                }
            }

            "share_menu_report" -> {
                // Reporting requires login, so logged-out users are sent to the login flow
                // instead.
                if (AppConfig.isLogin) {
                    requestReport(data)
                } else {
                    goLogin()
                }
            }

            "share_menu_delete" -> {
                // Goes straight to requestDelete, without the confirmation dialog and login check
                // that the delete icon uses.
                requestDelete()
            }

            "share_menu_tiktok", "share_menu_ins", "share_menu_youtube", "share_menu_facebook", "share_menu_twitter" -> {
                // 分享到指定应用
                shareMediaToPlatform(shareMenuType, data)
            }

            "dialog_dismiss" -> {

            }
        }
    }

    /**
     * There are two paths. Without a uuid, the video file itself is shared and is downloaded first
     * if it is not on disk. With a uuid, a share URL is fetched and sent as text to the app
     * package fixed in each branch.
     */
    private fun shareMediaToPlatform(shareMenuType: String, data: AiAssetsData) {
        val workUuid = data.metadata?.uuid ?: ""
        if (workUuid.isBlank()) {
            val url = data.display?.media_set?.detail?.main_url.orEmpty()
            if (url.isBlank()) {
                ToastUtils.make().setLeftIcon(R.drawable.ic_download_failed)
                    .show(R.string.download_failed_for_play_detail)
                return
            }
            // createDownLoadVideoFilePath gives the local path for this URL. A blank result means
            // there is no usable path, so sharing stops with a toast.
            val filePath = createDownLoadVideoFilePath(this, url)
            if (filePath.isBlank()) {
                ToastUtils.make().setLeftIcon(R.drawable.ic_download_failed)
                    .show(R.string.download_failed_for_play_detail)
                return
            }
            // 文件已存在：将其储存在相册后分享
            if (isVideoDownloaded(this, url)) { //检测本地视频文件
                // A file already on disk is copied into the gallery only when the gallery has no
                // item with the same file name, and then it is shared at once.
                if (!isVideoInGallery(
                        this, getFileName(url)
                    )
                ) {
                    saveVideoToGallery(this, filePath)
                }
                startShareVideo(shareMenuType, filePath)
            } else { // 文件不存在，下载

                // The download listener then saves the file to the gallery and starts the share.
                downloadVideoForShare(url, filePath, shareMenuType)
            }
            return
        }
        // The share URL is fetched inside shareViewModel's scope and passed as both text arguments
        // to shareTextToApp. Menu types without a branch fetch the URL but send nothing.
        shareViewModel.viewModelScope.launch {
            val shareUrl = shareViewModel.getShareUrl(workUuid)
            when (shareMenuType) {
                "share_menu_ins" -> {
                    RewardShareUtil.shareTextToApp(
                        this@BaseSinglePlayActivity, "com.instagram.android", shareUrl, shareUrl
                    )
                }

                "share_menu_tiktok" -> {
                    RewardShareUtil.shareTextToApp(
                        this@BaseSinglePlayActivity,
                        "com.zhiliaoapp.musically",
                        shareUrl,
                        shareUrl
                    )
                }

                "share_menu_facebook" -> {
                    RewardShareUtil.shareTextToApp(
                        this@BaseSinglePlayActivity, "com.facebook.katana", shareUrl, shareUrl
                    )
                }

                "share_menu_youtube" -> {
                    RewardShareUtil.shareTextToApp(
                        this@BaseSinglePlayActivity,
                        "com.google.android.youtube",
                        shareUrl,
                        shareUrl
                    )
                }

                "share_menu_twitter" -> {
                    RewardShareUtil.shareTextToApp(
                        this@BaseSinglePlayActivity, "com.twitter.android", shareUrl, shareUrl
                    )
                }
            }
        }
    }

    /**
     * Works like the download-button path, except that the loading dialog opens in taskStart and a
     * completed download leads to sharing. Without an external files directory, the call returns
     * silently.
     */
    private fun downloadVideoForShare(url: String, filePath: String, shareMenuType: String) {
        val externalFilesDir = getExternalFilesDir(null) ?: return

        // Uses one connection, names the file with getFileName(url) inside the app's external
        // files directory, and limits progress callbacks to at most one every 30 ms.
        // setPassIfAlreadyCompleted(false) makes an existing file download again instead of being
        // skipped.
        val task = DownloadTask.Builder(url, externalFilesDir)
            .setConnectionCount(1).setFilename(getFileName(url))
            .setMinIntervalMillisCallbackProcess(30).setPassIfAlreadyCompleted(false).build()
        var saveLoadingView: SaveLoadingView? = null
        task.enqueue(object : DownloadListener1() {
            override fun taskStart(
                task: DownloadTask,
                model: Listener1Assist.Listener1Model
            ) {
                // Any dialog still showing from an earlier download is closed before the new
                // dialog replaces the field.
                showSaveVideoLoadingDialog?.apply { if (isShowing) dismiss() }
                showSaveVideoLoadingDialog = showSaveVideoLoadingDialog { loadingView, _ ->
                    if (loadingView is SaveLoadingView) {
                        saveLoadingView = loadingView
                    }
                }
            }

            override fun connected(
                task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long
            ) {
            }

            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
            }

            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
            }

            override fun taskEnd(
                task: DownloadTask,
                cause: EndCause,
                realCause: Exception?,
                model: Listener1Assist.Listener1Model
            ) {
                // Callbacks can arrive after the page has closed. In that case the result is
                // dropped: no dialog change, no save and no share.
                if (!isDestroyed && !isFinishing) {
                    showSaveVideoLoadingDialog?.apply {
                        if (isShowing) dismiss()
                    }
                    if (cause == EndCause.COMPLETED) {
                        // The file is saved to the gallery before startShareVideo is called with
                        // the same local path.
                        saveVideoToGallery(this@BaseSinglePlayActivity, filePath)
                        startShareVideo(shareMenuType, filePath)
                    } else {
                        ToastUtils.make().setLeftIcon(R.drawable.ic_download_failed)
                            .show(R.string.download_failed_for_play_detail)
                    }
                }


            }
        })
    }

    /**
     * 下载当前作品（非会员下载带水印版本）
     */
    private fun downloadCurrentMedia(aiAssetsData: AiAssetsData) {
        // The click is logged before any check, so it is counted even when the URL turns out to be
        // empty.
        val effectName = aiAssetsData.master_template?.name ?: "null"
        viewModel.registerEvent(
            eventId = "result_download_click",
            pageName = "result_detail",
            customParams = mapOf("effect_name" to effectName),
            toFirebase = true
        )
        val mainUrl = aiAssetsData.display?.media_set?.detail?.main_url ?: ""
        if (mainUrl.isEmpty()) {
            ToastUtils.make().setLeftIcon(R.drawable.ic_download_failed)
                .show(R.string.download_failed_for_play_detail)
            return
        }
        // The file type is judged by the URL's last path segment, lowercased, so the query string
        // is ignored. For example, ".../a.PNG?x=1" gives "a.png", which counts as an image. Any
        // other ending, or a missing segment, is treated as video.
        val lastSegment = Uri.parse(mainUrl).lastPathSegment?.lowercase(Locale.ROOT)
        val isImage = lastSegment?.endsWith("jpg") == true
                || lastSegment?.endsWith("png") == true
                || lastSegment?.endsWith("jpeg") == true
        val uuid = aiAssetsData.metadata?.uuid ?: ""
        // Non-VIP users whose work has a uuid download the URL returned by downloadsWM, falling
        // back to the main URL when that call yields none. VIP users, and works without a uuid,
        // use the main URL directly.
        if (!AppConfig.isVip && uuid.isNotEmpty()) {
            mineViewModel.downloadsWM(if (isImage) "image" else "video", uuid, true) { wm ->
                startDownloadCurrentMediaWithUrl(wm?.url ?: mainUrl, isImage)
            }
            return
        }
        startDownloadCurrentMediaWithUrl(mainUrl, isImage)
    }

    /**
     * Images and videos split here. Images go through a background thread into MediaStore, and
     * videos go through the download task and the local file cache.
     */
    private fun startDownloadCurrentMediaWithUrl(fileUrl: String, isImage: Boolean) {
        if (fileUrl.isEmpty()) {
            ToastUtils.make().setLeftIcon(R.drawable.ic_download_failed)
                .show(R.string.download_failed_for_play_detail)
            return
        }
        if (isImage) {
            // 图片在子线程中下载并写入相册
            Thread {
                try {
                    // toImageUrl can yield null or empty, and either counts as a failure.
                    val imageUrl = fileUrl.toImageUrl()
                    if (!imageUrl.isNullOrEmpty()) {
                        val success = downloadImageToGallery(this, imageUrl)
                        runOnUiThread {
                            if (success) {
                                ToastUtils.make().setLeftIcon(R.drawable.ic_content_updated)
                                    .show(R.string.download_completed_for_play_detail)
                            } else {
                                ToastUtils.make().setLeftIcon(R.drawable.ic_download_failed)
                                    .show(R.string.download_failed_for_play_detail)
                            }
                        }
                    } else {
                        runOnUiThread {
                            ToastUtils.make().setLeftIcon(R.drawable.ic_download_failed)
                                .show(R.string.download_failed_for_play_detail)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    runOnUiThread {
                        ToastUtils.make().setLeftIcon(R.drawable.ic_download_failed)
                            .show(R.string.download_failed_for_play_detail)
                    }
                }
            }.start()
            return
        }
        val filePath = createDownLoadVideoFilePath(this, fileUrl)
        if (filePath.isEmpty()) {
            ToastUtils.make().setLeftIcon(R.drawable.ic_download_failed)
                .show(R.string.download_failed_for_play_detail)
            return
        }
        // The network is used only when the file is not yet downloaded. An existing file is added
        // to the gallery only if it is missing there, and then the success toast is shown.
        if (!isVideoDownloaded(this, fileUrl)) {
            var saveCircleLoadingView: SaveCircleLoadingView? = null
            showSaveVideoLoadingDialog?.apply { if (isShowing) dismiss() }
            // The circle view handed to the dialog is kept so that progress callbacks can update
            // it. It starts at 0.
            showSaveVideoLoadingDialog = showSaveVideoLoadingDialog { loadingView, _ ->
                if (loadingView is SaveCircleLoadingView) {
                    saveCircleLoadingView = loadingView
                    loadingView.setProgress(0, false)
                }
            }
            val externalFilesDir = getExternalFilesDir(null)
            if (externalFilesDir != null) {
                DownloadTask.Builder(fileUrl, externalFilesDir)
                    .setConnectionCount(1).setFilename(getFileName(fileUrl))
                    .setMinIntervalMillisCallbackProcess(30).setPassIfAlreadyCompleted(false).build()
                    .enqueue(object : DownloadListener1() {
                        override fun taskStart(
                            task: DownloadTask,
                            model: Listener1Assist.Listener1Model
                        ) {
                        }

                        override fun connected(
                            task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long
                        ) {
                        }

                        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                            if (!isFinishing && !isDestroyed) {
                                // The percentage comes from the byte counts and is clamped to
                                // 0..100. For example, 3,000,000 of 12,000,000 bytes gives 25. An
                                // unknown length of 0 or less shows 0.
                                val progress = if (totalLength > 0L) {
                                    (currentOffset * 100 / totalLength).toInt().coerceIn(0, 100)
                                } else 0
                                // The finishing check is repeated on the UI thread because the
                                // page may close between posting and running.
                                runOnUiThread {
                                    if (!isFinishing && !isDestroyed) {
                                        saveCircleLoadingView?.setProgress(progress, false)
                                    }
                                }
                            }
                        }

                        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
                        }

                        override fun taskEnd(
                            task: DownloadTask,
                            cause: EndCause,
                            realCause: Exception?,
                            model: Listener1Assist.Listener1Model
                        ) {
                            // The dialog is dismissed for both outcomes. On completion, the haptic
                            // feedback and the toast are posted to the UI thread, and the gallery
                            // copy then runs in this callback.
                            if (!isDestroyed && !isFinishing) {
                                showSaveVideoLoadingDialog?.apply {
                                    if (isShowing) dismiss()
                                }
                                if (cause == EndCause.COMPLETED) {
                                    runOnUiThread {
                                        binding.imgDownload.performHapticFeedback(9, 1)
                                        ToastUtils.make().setLeftIcon(R.drawable.ic_content_updated)
                                            .show(R.string.download_completed_for_play_detail)
                                    }
                                    saveVideoToGallery(this@BaseSinglePlayActivity, filePath)
                                    // This return keeps the failure toast below from also
                                    // appearing after a completed download.
                                    return
                                }
                                ToastUtils.make().setLeftIcon(R.drawable.ic_download_failed)
                                    .show(R.string.download_failed_for_play_detail)
                            }
                        }
                    })
            }
            return
        }
        if (!isVideoInGallery(this, getFileName(fileUrl))) {
            saveVideoToGallery(this, filePath)
        }
        showSaveVideoLoadingDialog?.apply { if (isShowing) dismiss() }
        ToastUtils.make().setLeftIcon(R.drawable.ic_content_updated)
            .show(R.string.download_completed_for_play_detail)
    }

    /**
     * 下载网络图片并写入系统相册
     */
    private fun downloadImageToGallery(context: Context, imageUrl: String): Boolean {
        // Returns true only when the server answered HTTP 200, MediaStore created an entry and the
        // whole body was copied. A non-200 status or an IOException leaves it false.
        var success = false
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            val connection = URL(imageUrl).openConnection() as HttpURLConnection
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                connection.connect()
                val input = connection.inputStream
                inputStream = input
                val values = ContentValues()
                // Each image gets a new display name built from the current time, so repeated
                // downloads create separate entries.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, "image_${System.currentTimeMillis()}.jpg")
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                // RELATIVE_PATH exists only from API 29. On older versions, MediaStore chooses the
                // folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                val contentResolver = context.contentResolver
                val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                if (uri != null) {
                    val output = contentResolver.openOutputStream(uri) as FileOutputStream
                    outputStream = output
                    // Copies the body in 8 KB chunks until read returns -1 at the end of the
                    // stream.
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        output.write(buffer, 0, read)
                    }
                    success = true
                }
            } else {
                Log.e("SinglePlayActivity", "Server returned non-OK status: ${connection.responseCode}")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The streams opened above are closed here whether or not the copy succeeded.
            // Exceptions other than IOException are not caught in this method and reach the
            // caller's catch block.
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return success
    }

    /**
     * 加载缩略图，加载完成后按图片宽高比调整布局
     */

    private fun loadRoundedThumb(thumbView: ImageView, imageUrl: String?) {
        // A null or blank URL loads nothing, so the view keeps whatever it already shows.
        if (!imageUrl.isNullOrBlank()) {
            Glide.with(thumbView.context).load(imageUrl).placeholder(R.color.color_1b1b1b)
                .error(R.color.color_1b1b1b).listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide show the error color in the usual way.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable?>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // When the image is ready, the skeleton hides. On a later pass, the view's
                        // ratio is set from the image's intrinsic size, for example 1080x1920
                        // gives "1080:1920", which replaces any ratio set before loading.
                        binding.skeletonView.isVisible = false
                        thumbView.post {
                            val layoutParams =
                                thumbView.layoutParams as ConstraintLayout.LayoutParams
                            // 设置宽高比
                            layoutParams.dimensionRatio =
                                "${resource.intrinsicWidth}:${resource.intrinsicHeight}"
                            // 将高度设置为0（约束模式），以宽高比计算高度
                            layoutParams.height = 0
                            thumbView.layoutParams = layoutParams
                        }
                        // Returning false lets Glide still place the drawable into the view.
                        return false
                    }

                }).into(thumbView)
        }
    }

    /**
     * 加载提示词区域的缩略图
     */
    private fun loadRoundedPromptImage(view: ImageView, imageUrl: String?) {
        // A blank URL clears the view instead of leaving an old image in it.
        if (imageUrl.isNullOrBlank()) {
            view.setImageDrawable(null)
            return
        }
        // The load is skipped for a finishing or destroyed activity and for a detached view. The
        // callers post this call, so the view may no longer be on screen when it runs.
        val act = view.context as? Activity
        if (act?.isFinishing == true || act?.isDestroyed == true) return
        if (!view.isAttachedToWindow) return

        // The corner radius comes from the dimension resource and falls back to 4.dp when that
        // resolves to 0 or less.
        val corner = view.context.resources.getDimensionPixelSize(R.dimen.dimen_4dp).takeIf { it > 0 }
            ?: 4.dp
        Glide.with(view.context).asBitmap().load(imageUrl).apply(RequestOptions().transform(CenterCrop())).placeholder(R.color.color_1b1b1b)
            .error(R.color.color_1b1b1b).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Rounding is applied to the decoded, center-cropped bitmap through
                    // RoundedBitmapDrawable.
                    val roundedDrawable = RoundedBitmapDrawableFactory.create(view.resources, resource)
                    roundedDrawable.cornerRadius = corner.toFloat()
                    view.setImageDrawable(roundedDrawable)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * 初始化视频播放器（视频播放时）
     */
    private fun initVideoPlayer(data: AiAssetsData, originalAspectRatio: Float) {
        // Reset first, so the new player's first ready state counts as the first one.
        this.isVideoReady = false

        val videoUrl = data.display?.media_set?.detail?.main_url.orEmpty()
        // Without a URL, no player is built, and any previous player stays where it is.
        if (videoUrl.isEmpty()) {
            VivaLog.e("SinglePlayActivity") { "视频URL为空" }
            return
        }

        // The previous player is destroyed, released and removed from its parent before a new one
        // is created, so the container does not hold two.
        hdVideoPlayer?.let { oldPlayer ->
            oldPlayer.destory()
            oldPlayer.release()
            (oldPlayer.parent as? ViewGroup)?.removeView(oldPlayer)
        }
        hdVideoPlayer = HDVideoPlayer(this)
        hdVideoPlayer?.disableRoundedCorner() //不使用圆角

        // A generated id lets the player take part in ConstraintLayout constraints.
        hdVideoPlayer?.id = View.generateViewId()

        hdVideoPlayer?.setPlayerEventListener(object : HDVideoPlayer.PlayerEventListener {
            override fun onRenderedFirstFrame() {
                VivaLog.d { "播放器 首屏首帧" }
            }

            override fun onStateReady() {
                VivaLog.d { "播放器准备完成" }
                val isFirstReady = !isVideoReady
                isVideoReady = true
                binding.loadingVideoView.stop() //停止加载动画
                goneThumbImage(binding.thumb) //隐藏封面
                // shouldAutoPlay is false after a user pause. When it is true, a ready player
                // starts from the beginning on its first ready state and continues afterwards.
                if (shouldAutoPlay) {
                    hdVideoPlayer?.let { player ->
                        if (isFirstReady) player.seekTo(0) //重新播放
                        player.start()
                        VivaLog.d { "自动开始播放" }
                    }
                } else {
                    VivaLog.d { "shouldAutoPlay为false，暂不自动播放" }
                }
            }

            override fun onStateBuffering() {
                VivaLog.d { "buffering" }
                // 播放缓冲 显示加载动画
                binding.loadingVideoView.isVisible = true
                if (!binding.loadingVideoView.isRunning) {
                    binding.loadingVideoView.start()
                }
            }

            override fun onPlayerError(
                eventTime: AnalyticsListener.EventTime?, error: PlaybackException?
            ) {
                VivaLog.e("SinglePlayActivity_VideoLoading") { "播放错误: ${error?.message}" }
                // On an error, the loading animation and the thumbnail become visible again, so
                // the cover shows instead of the player surface.
                binding.loadingVideoView.isVisible = true
                if (!binding.loadingVideoView.isRunning) {
                    binding.loadingVideoView.start()
                }
                if (!binding.thumb.isVisible) {
                    binding.thumb.isVisible = true
                }
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // 播放结束后从头循环播放
                if (playbackState == Player.STATE_ENDED) {
                    hdVideoPlayer?.seekTo(0)
                    hdVideoPlayer?.start()
                }
            }
        })
        hdVideoPlayer?.setUp(videoUrl, 0)

        val screenWidth = ScreenUtils.getScreenWidth()
        //重新设置播放器布局参数（关键步骤）
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, 0
        )
        // The player is created at full width and height 0, with its top tied to the header's
        // bottom and its bottom to the parent, so it fills the area below the header. It copies
        // the thumbnail's top and bottom margins.
        layoutParams.topToBottom = binding.headerContainer.id
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        // 保持与thumb作为容器相似的 margin（若存在）
        layoutParams.bottomMargin =
            (binding.thumb.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin ?: 0
        layoutParams.topMargin =
            (binding.thumb.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin ?: 0
        // originalAspectRatio = 每个视频都有自己的宽高比（比如 9:16 / 16:9）
        hdVideoPlayer?.setVideoRatio(originalAspectRatio.toString())
        // The params are applied before the view is added at index 0, which makes it the first
        // child, so later children in the container draw on top of it.
        hdVideoPlayer?.layoutParams = layoutParams
        // 如果已经被添加到别的父容器，先从父容器移除
        if (hdVideoPlayer?.parent != null) {
            (hdVideoPlayer?.parent as? ViewGroup)?.removeView(hdVideoPlayer)
        }
        // 添加到容器底层
        binding.container.addView(hdVideoPlayer, 0)

        hdVideoPlayer?.startVideo(0)
        // Taps on the player view and on its inner PlayerView both toggle playback.
        hdVideoPlayer?.setOnClickListener {
            VivaLog.d { "点击到了播放器 view togglePlayPause" }
            togglePlayPause()
        }

        // 设置内部 PlayerView 的点击
        hdVideoPlayer?.let { player ->
            player.findViewById<PlayerView>(R.id.player_view)?.setOnClickListener {
                VivaLog.d { "点击到了播放器 PlayerView togglePlayPause" }
                togglePlayPause()
            }
        }

        VivaLog.d {
            "初始化播放器完成 - originalAspectRatio: $originalAspectRatio, videoUrl: $videoUrl"
        }
    }

    // MARK: - 辅助方法

    /**
     * 检查当前是否处于成功生成状态
     */
    private fun isGenerationSuccessState(): Boolean {
        // aiAssetsData中的status不为null且不是2、3、4时视为成功
        val status = aiAssetsData?.metadata?.status
        // Any non-null asset status other than 2, 3 or 4 counts as success, for example 1.
        // Otherwise the first sub-task of the latest status must have taskStatus 1, and with
        // neither source the answer is false.
        if (status != null && status != 2 && status != 3 && status != 4) {
            VivaLog.d { "aiAssetsData状态为成功: $status" }
            return true
        }
        val isSuccess = this.generatingStatus?.subTaskResults?.firstOrNull()?.taskStatus == 1
        if (isSuccess) {
            VivaLog.d { "generatingStatus状态为成功" }
        }
        return isSuccess
    }

    /**
     * 计算底部弹窗遮挡结果区域的高度
     */
    private fun calculateOccludedHeight(bottomSheet: View): Int {
        // Returns how many pixels of the result area a bottom sheet covers, measured from the
        // sheet's top on screen down to 50dp above the screen bottom. For example, with a 2000 px
        // screen, 50.dp at 150 px and the sheet top at 1400, the result is 1850 - 1400 = 450. An
        // unmeasured thumbnail or any exception gives 0.
        return try {
            val thumb = binding.thumb
            if (thumb.width == 0 || thumb.height == 0) {
                VivaLog.d { "thumb尚未测量: ${thumb.width}x${thumb.height}" }
                return 0
            }
            val location = IntArray(2)
            bottomSheet.getLocationOnScreen(location)
            val sheetTop = location[1]
            val screenHeight = ScreenUtils.getAppScreenHeight()
            val headerHeight = binding.headerContainer.height
            val visibleBottom = screenHeight - 50.dp
            val occludedHeight = if (sheetTop < visibleBottom) visibleBottom - sheetTop else 0
            VivaLog.d { "occludedHeight: $occludedHeight, headerHeight: $headerHeight" }
            maxOf(0, occludedHeight)
        } catch (e: Exception) {
            VivaLog.e("OccludedHeight") {
                "Error calculating occluded height: ${e.message}\n${e.stackTraceToString()}"
            }
            0
        }
    }

    /**
     * 关闭生成链接弹窗
     */
    private fun dismissTemplateGenerateLinkDialog(commitNow: Boolean) {
        // 1. 普通 dismiss
        generateLinkDialog?.dismissAllowingStateLoss()
        generateLinkDialog = null

        // 2. 从 FragmentManager 里强制清除当前 tag
        val existing = supportFragmentManager.findFragmentByTag(templateDialogTag)
        val dialogFragment = existing as? BottomSheetDialogFragment
        if (dialogFragment != null) {
            val tx = supportFragmentManager.beginTransaction().remove(dialogFragment)
            // commitNow removes the fragment synchronously, but only while state is not yet saved.
            // Otherwise the removal is committed asynchronously, with state loss allowed.
            if (commitNow && !supportFragmentManager.isStateSaved) tx.commitNowAllowingStateLoss()
            else tx.commitAllowingStateLoss()
        }

        // 3. 兜底：清掉所有 TemplateGenerateLinkDialogFragment 实例
        supportFragmentManager.fragments.filterIsInstance<TemplateGenerateLinkDialogFragment>()
            .onEach { if (it !== dialogFragment) it.dismissAllowingStateLoss() }

        // 恢复 header 显示
        binding.headerContainer.isVisible = true

        // 重置记录
        lastDialogAdjustTargetIsImage = null
    }

    /**
     * 重置生成相关的UI
     */
    private fun resetGeneratingUi() {
        // Hides the whole generation overlay, including the schedule text and spinner, as well as
        // the failure UI and the download, share and delete icons. changeUi uses it before the
        // success, failure and unlisted statuses.
        binding.layoutGenerationSchedule.isVisible = false
        binding.progressLoading.isVisible = false
        if (binding.progressLoading.isRunning) binding.progressLoading.stop()
        binding.imgGenerationFailed.isVisible = false
        binding.tvGenerationFailed.isVisible = false
        binding.buttonRetry.isVisible = false
        hideRetryLoading()
        binding.imgDownload.isVisible = false
        binding.imgShare.isVisible = false
        binding.imgDelete.isVisible = false
    }

    /**
     * Same as resetGeneratingUi, except that it leaves the schedule layout and progress spinner
     * alone, so the spinner keeps running between waiting and loading updates.
     */
    private fun resetNonLoadingUi() {
        binding.imgGenerationFailed.isVisible = false
        binding.tvGenerationFailed.isVisible = false
        binding.buttonRetry.isVisible = false
        hideRetryLoading()
        binding.imgDownload.isVisible = false
        binding.imgShare.isVisible = false
        binding.imgDelete.isVisible = false
    }

    /**
     * 根据任务状态显示对应的UI
     * 1: 成功，2: 生成中，3/4: 失败，-99999、10000、-1、0 及其他状态: 排队
     */
    private fun changeUi(taskStatus: Int) {
        // -99999、2、10000、-1、0 只重置非加载UI，其余状态重置全部生成UI
        if (taskStatus == -99999 || taskStatus == 2 || taskStatus == 10000 || taskStatus == -1 || taskStatus == 0) {
            resetNonLoadingUi()
        } else {
            resetGeneratingUi()
        }
        // For example, taskStatus 7 matches no listed value. resetGeneratingUi hides everything,
        // and then the else branch shows the waiting state.
        when (taskStatus) {
            -99999, 10000, -1, 0 -> {
                applyWaitingState()
            }

            1 -> {
                applySuccessState()
            }

            2 -> {
                applyLoadingState()
            }

            3, 4 -> {
                applyFailedState()
            }

            else -> applyWaitingState()
        }
    }

    /**
     * Shows the queued overlay: a dimmed thumbnail, the in_queue text and a running spinner, with
     * delete, the wink tag and the upload row hidden. Clearing the converter flag stops any
     * percentage loop that would otherwise overwrite the queue text.
     */
    open fun applyWaitingState(showSkipButton: Boolean = false) {
        VivaLog.e("LoadingStates") { "applyWaitingState" }
        isRunningProgressConverter = false

        binding.thumb.foreground = getDrawable(R.color.black_76)
        binding.layoutGenerationSchedule.isVisible = true
        binding.textGenerationSchedule.text = getString(R.string.in_queue)
        binding.progressLoading.isVisible = true
        if (!binding.progressLoading.isRunning) {
            binding.progressLoading.start()
        }
        binding.imgDelete.isVisible = false
        binding.ivWinkTag.isVisible = false
        binding.llUploadImagesPrompt.visibility = View.INVISIBLE
        viewModel.registerEvent(
            eventId = "result_detail_show",
            pageName = "result_detail",
            customParams = mapOf(
                "type" to "waiting", "effect_name" to ""
            ),
            toFirebase = true
        )
    }

    /**
     * Shows the running overlay and starts the percentage loop. The flag guard in
     * startProgressConverter prevents a second loop when renderGeneratingStatus also asks for one.
     */
    private fun applyLoadingState() {
        binding.thumb.foreground = getDrawable(R.color.black_76)
        binding.layoutGenerationSchedule.isVisible = true
        startProgressConverter()
        binding.progressLoading.isVisible = true
        if (!binding.progressLoading.isRunning) {
            binding.progressLoading.start()
        }
        binding.imgDelete.isVisible = false
        binding.buttonRetry.isVisible = false
        binding.ivWinkTag.isVisible = false
        binding.llUploadImagesPrompt.visibility = View.INVISIBLE
        viewModel.registerEvent(
            eventId = "result_detail_show",
            pageName = "result_detail",
            customParams = mapOf(
                "type" to "doing", "effect_name" to ""
            ),
            toFirebase = true
        )
    }

    /**
     * Shows the failure overlay and restores asset details if an asset is loaded. It still queries
     * the result content, and that content redraws the page through displayGeneratedContent when
     * it arrives.
     */
    private fun applyFailedState() {
        VivaLog.e("LoadingStates") { "applyFailedState" }
        isRunningProgressConverter = false

        binding.thumb.foreground = getDrawable(R.color.black_76)
        binding.imgGenerationFailed.isVisible = true
        binding.tvGenerationFailed.isVisible = true
        binding.buttonRetry.isVisible = true
        // 如果 aiAssetsData 存在，显示 Wink 标签、模板名与上传图片/提示词（失败页同样可见）
        aiAssetsData?.let { data ->
            binding.ivWinkTag.isVisible = data.metadata?.media_type == "wink"
            binding.tvTemplateName.text = data.master_template?.name
            handleUploadImagesAndPrompt(data)
        }

        // Restores the retry button's icon and text in case a retry spinner was running.
        hideRetryLoading()
        binding.imgDelete.isVisible = true

        binding.loadingVideoView.isVisible = false
        if (binding.loadingVideoView.isRunning) {
            binding.loadingVideoView.stop()
        }
        queryAndDisplayGeneratedContent()
    }

    /**
     * Removes the dim, shows "100%", and makes download and share visible but disabled.
     * displayGeneratedContent enables them once the queried asset arrives.
     */
    private fun applySuccessState() {
        VivaLog.e("LoadingStates") { "applySuccessState" }
        isRunningProgressConverter = false

        binding.thumb.foreground = null
        binding.layoutGenerationSchedule.isVisible = true
        binding.textGenerationSchedule.text = "100%"
        binding.progressLoading.isVisible = false
        if (binding.progressLoading.isRunning) {
            binding.progressLoading.stop()
        }
        binding.buttonRetry.isVisible = false
        binding.imgDownload.isVisible = true
        binding.imgDownload.isEnabled = false
        binding.imgShare.isVisible = true
        binding.imgShare.isEnabled = false
        queryAndDisplayGeneratedContent()
    }


    /**
     * 更新视频类型标志的可见性
     */
    private fun updateVideoFlagVisibility(isVideo: Boolean) {
        // The media kind is stored as well as shown, so it can be read later without checking the
        // views.
        isVideoMediaType = isVideo
        binding.imgVideoFlag.isVisible = isVideo
    }

    /**
     * 显示重试loading
     */
    private fun showRetryLoading() {
        // 隐藏重试按钮的图标和文字
        binding.buttonRetryIcon.isVisible = false
        binding.buttonRetryText.isVisible = false
        
        // 隐藏失败UI元素，避免重叠显示（imgGenerationFailed和tvGenerationFailed）
        binding.imgGenerationFailed.isVisible = false
        binding.tvGenerationFailed.isVisible = false
        
        // hideRetryLoading reverses this. It is called by resetGeneratingUi, resetNonLoadingUi,
        // applyFailedState, failed task creation and the retry fallback that finds no data.
        binding.retryLoading.isVisible = true
        if (!binding.retryLoading.isRunning) {
            binding.retryLoading.start()
        }
    }

    /**
     * 隐藏重试loading并恢复原始UI
     */
    private fun hideRetryLoading() {
        binding.buttonRetryIcon.isVisible = true
        binding.buttonRetryText.isVisible = true
        
        // 隐藏loading动画
        binding.retryLoading.isVisible = false
        if (binding.retryLoading.isRunning) {
            binding.retryLoading.stop()
        }
    }

    /**
     * Public accessor for the base class's mBinding, which this page uses throughout.
     */
    val binding: ItemSinglePlayBinding
        get() = mBinding

    /**
     * 隐藏封面图（保留占位）
     */
    private fun goneThumbImage(thumbImage: ImageView) {
        thumbImage.isInvisible = true
    }

    /**
     * 显示上传图片和提示词
     */
    @SuppressLint("SetTextI18n")
    private fun handleUploadImagesAndPrompt(data: AiAssetsData) {
        // For wink results, the template name takes the prompt's place. Otherwise the generation
        // prompt is used.
        val images = data.gen_params?.images
        val prompt = if (data.metadata?.media_type == "wink") {
            data.master_template?.name
        } else data.gen_params?.prompt
        VivaLog.d { "handleUploadImagesAndPrompt: images=$images prompt=$prompt" }
        // With neither images nor text, the whole row becomes INVISIBLE and keeps its space.
        if (images.isNullOrEmpty() && prompt.isNullOrBlank()) {
            binding.llUploadImagesPrompt.visibility = View.INVISIBLE
            return
        }
        // 显示上传图片区域
        binding.llUploadImagesPrompt.visibility = View.VISIBLE
        if (!images.isNullOrEmpty()) {
            binding.llUploadImagesContainer.isVisible = true
            binding.llUploadImagesContainer.removeAllViews()
            // The row is rebuilt from scratch. Each image becomes a 20dp square, with a 5dp start
            // margin after the first and a rounded grey background while it loads. The load is
            // posted to the main looper, because loadRoundedPromptImage skips views not yet
            // attached to a window.
            images.forEachIndexed { index, imageUrl ->
                val imageView = AppCompatImageView(this).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(
                        resources.getDimensionPixelSize(R.dimen.dimen_20dp),
                        resources.getDimensionPixelSize(R.dimen.dimen_20dp)
                    ).apply {
                        if (index > 0) {
                            marginStart = resources.getDimensionPixelSize(R.dimen.dimen_5dp)
                        }
                    }
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    val radius = resources.getDimension(R.dimen.dimen_4dp)
                    val gradientDrawable = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        setColor(Color.parseColor("#FF898989"))
                        cornerRadius = radius
                    }
                    background = gradientDrawable
                }
                binding.llUploadImagesContainer.addView(imageView)
                // 延迟到下一次消息循环加载图片
                Handler(Looper.getMainLooper()).postDelayed({
                    loadRoundedPromptImage(imageView, imageUrl.toImageUrl())
                }, 0)
            }
            VivaLog.d { "显示上传图片：${images.size} 张" }
        } else {
            binding.llUploadImagesContainer.isVisible = false
        }
        // When the prompt is blank, the text view keeps its current visibility and shows the
        // template name instead.
        if (!prompt.isNullOrBlank()) {
            binding.tvUploadPrompt.isVisible = true
            binding.tvUploadPrompt.text = prompt
            VivaLog.d { "显示提示词：${binding.tvUploadPrompt.text}" }
        } else {
            binding.tvUploadPrompt.text = data.master_template?.name
        }
    }

    private fun openTemplateGenerateLinkDialog(data: AiAssetsData) {
        // Any open link dialog is removed synchronously first, so only one exists at a time.
        dismissTemplateGenerateLinkDialog(true)
        lastDialogAdjustTargetIsImage = (data.display?.media_set?.detail?.component_type == "image")

        // 显示生成链接弹窗
        generateLinkDialog = showGenerateLinkSheetDialog(supportFragmentManager, data)
    }

    /**
     * 从aiAssetsData赋值所有状态并动态调整UI布局
     * 包含约束布局更新和播放器初始化
     */
    internal fun populateData(data: AiAssetsData) {
        // ========== 第一步：检查生成状态并更新UI显示 ==========
        val status = data.metadata?.status
        // Statuses 1, 3 and 4 count as finished, and only then are the wink tag and the upload row
        // shown.
        val isFinished = (status == 1 || status == 3 || status == 4)
        VivaLog.d { "显示aiAssetsData，更新UI" }
        VivaLog.d { "status: $status, 已结束: $isFinished" }

        binding.ivWinkTag.isVisible = isFinished && data.metadata?.media_type == "wink"

        val templateName = data.master_template?.name
        binding.tvTemplateName.text = templateName

        VivaLog.d { "显示 tvTemplateName: $templateName" }

        if (isFinished) {
            handleUploadImagesAndPrompt(data)
        } else {
            binding.llUploadImagesPrompt.visibility = View.INVISIBLE
        }

        val isFailed = (status == 3 || status == 4)
        val isWink = data.metadata?.media_type == "wink"
        val resultCoverUrl = data.display?.media_set?.cover?.cover_url
        binding.thumb.isVisible = true

        // Failed assets show the first uploaded image as a dimmed backdrop with the failure UI and
        // then return early. No player is built and no asset query starts.
        if (isFailed) {
            // 失败状态：显示第一张上传图片
            val imageUrl = data.gen_params?.images?.firstOrNull()
            if (!imageUrl.isNullOrBlank()) {
                val thumbUrl = imageUrl.toImageUrl().orEmpty()
                loadRoundedThumb(binding.thumb, thumbUrl)
            } else {
                binding.skeletonView.isVisible = false
            }

            VivaLog.d { "populate ->> applyFailedState" }

            binding.thumb.foreground = getDrawable(R.color.black_76)
            binding.imgGenerationFailed.isVisible = true
            binding.tvGenerationFailed.isVisible = true
            binding.buttonRetry.isVisible = true
            binding.layoutGenerationSchedule.isVisible = false
            binding.progressLoading.isVisible = false

            binding.loadingVideoView.isVisible = false
            if (binding.loadingVideoView.isRunning) {
                binding.loadingVideoView.stop()
            }
            binding.imgDownload.isVisible = false
            binding.imgShare.isVisible = false
            binding.imgDelete.isVisible = true
            return
        }

        // ========== 非失败状态：显示生成结果 ==========
        val genParams = data.gen_params

        // 获取宽高比（优先级：业务比例 → 服务端比例 → 默认1:1）
        val businessWhRatio = genParams?.businessWhRatio
        val serviceWhRatio = data.display?.media_set?.detail?.wh_ratio
        // The ratio comes from a non-blank business ratio first, then the server's wh_ratio, then
        // 1. For example, a blank businessWhRatio and a server value that parses to 0.5625 give
        // dimensionRatio "0.5625".
        val aspectRatio = businessWhRatio?.takeIf { it.isNotBlank() }?.getAspectRatio()
            ?: (serviceWhRatio?.getAspectRatio() ?: 1f)

        VivaLog.d { "显示结果 - businessWhRatio: $businessWhRatio, serviceWhRatio: $serviceWhRatio, 最终aspectRatio: $aspectRatio" }

        binding.thumb.scaleType = ImageView.ScaleType.FIT_CENTER
        val lp = binding.thumb.layoutParams as ConstraintLayout.LayoutParams
        lp.dimensionRatio = aspectRatio.toString()
        binding.thumb.layoutParams = lp

        // The cover is loaded from detail.cover_url. Its load callback later replaces this ratio
        // with the image's own width:height.
        loadRoundedThumb(binding.thumb, data.display?.media_set?.detail?.cover_url)

        // 隐藏失败UI
        binding.imgGenerationFailed.isVisible = false
        binding.tvGenerationFailed.isVisible = false
        binding.buttonRetry.isVisible = false
        binding.imgDownload.isVisible = true
        // 显示分享按钮
        binding.imgShare.isVisible = true
        binding.imgDelete.isVisible = false
        // 判断mediaType，非图片时按视频处理
        val isImage = (data.display?.media_set?.detail?.component_type == "image") || (data.metadata?.media_type == "image")
        if (!isImage) {
            VivaLog.d { "当前为视频类型" }
            updateVideoFlagVisibility(true)
            // The flag stays visible only when Constant.isAiAssetsSuccess accepts the status.
            binding.imgVideoFlag.isVisible =
                Constant.isAiAssetsSuccess(data.metadata?.status) && binding.imgVideoFlag.isVisible
            if (!isFailed) {
                initVideoPlayer(data, aspectRatio)
            }
            return
        }
        VivaLog.d { "当前为图片类型" }
        updateVideoFlagVisibility(false)
    }

    /**
     * 根据查询到的生成结果显示图片或视频
     */
    internal fun displayGeneratedContent(data: AiAssetsData) {
        // Used for assets returned by a query. It sets the tag and name, draws the image or video,
        // fills the upload row, and enables download and share, which applySuccessState had
        // disabled.
        val mediaType = data.display?.media_set?.detail?.component_type
        VivaLog.d { "显示生成内容，mediaType: $mediaType" }
        binding.ivWinkTag.isVisible = data.metadata?.media_type == "wink"
        binding.tvTemplateName.text = data.master_template?.name
        VivaLog.d { "更新模板名称" }
        when (mediaType) {
            "video" -> {
                VivaLog.d { "显示视频内容" }
                displayVideoContent(data)
            }

            "image" -> {
                VivaLog.d { "显示图片内容" }
                displayImageContent(data)
            }

            else -> VivaLog.e("SinglePlayActivity") { "未知的媒体类型: $mediaType" }
        }
        handleUploadImagesAndPrompt(data)
        binding.imgDownload.isEnabled = true
        binding.imgShare.isEnabled = true
    }

    private fun displayImageContent(data: AiAssetsData) {
        updateVideoFlagVisibility(false)
        val businessWhRatio = data.gen_params?.businessWhRatio
        val serviceWhRatio = data.display?.media_set?.detail?.wh_ratio
        val aspectRatio = businessWhRatio?.takeIf { it.isNotBlank() }?.getAspectRatio()
            ?: (serviceWhRatio?.getAspectRatio() ?: 1f)
        // Prefers the full image URL and falls back to the cover. An empty string loads nothing.
        val imageUrl = data.display?.media_set?.detail?.main_url
            ?: data.display?.media_set?.cover?.cover_url ?: ""

        binding.thumb.isVisible = true
        binding.thumb.scaleType = ImageView.ScaleType.FIT_CENTER
        val lp = binding.thumb.layoutParams as ConstraintLayout.LayoutParams
        lp.dimensionRatio = aspectRatio.toString()
        binding.thumb.layoutParams = lp

        // The load is posted to a later turn of the main loop, after the layout-params change
        // above.
        Handler(Looper.getMainLooper()).postDelayed({
            loadRoundedThumb(binding.thumb, imageUrl)
        }, 0)
        VivaLog.d { "显示图片内容完成 - aspectRatio: $aspectRatio" }
    }

    /**
     * Follows the same ratio rules as the image path. The cover stays visible until the new player
     * reports ready and hides it, and each call builds a fresh player.
     */
    private fun displayVideoContent(data: AiAssetsData) {
        updateVideoFlagVisibility(true)
        val businessWhRatio = data.gen_params?.businessWhRatio
        val serviceWhRatio = data.display?.media_set?.detail?.wh_ratio
        val aspectRatio = businessWhRatio?.takeIf { it.isNotBlank() }?.getAspectRatio()
            ?: (serviceWhRatio?.getAspectRatio() ?: 1f)
        val coverUrl = data.display?.media_set?.detail?.cover_url ?: ""

        binding.thumb.isVisible = true
        binding.thumb.scaleType = ImageView.ScaleType.FIT_CENTER
        val lp = binding.thumb.layoutParams as ConstraintLayout.LayoutParams
        lp.dimensionRatio = aspectRatio.toString()
        binding.thumb.layoutParams = lp

        loadRoundedThumb(binding.thumb, coverUrl)
        initVideoPlayer(data, aspectRatio)
    }

    /**
     * 处理 onGenerateTaskCreated 回调
     * 任务创建成功后记录taskId并显示初始排队状态
     */
    override fun onGenerateTaskCreated(result: GenerationTaskViewModel.Companion.GenerationTaskCreateEvent) {
        // 更新taskId
        this.taskId = result.historyId
        // 任务已创建，显示初始排队状态
        changeUi(-99999)
    }

    /**
     * it.second is the error code, while the whole Triple goes to the base class. Every failure
     * first restores the retry button.
     */
    override fun onGenerateTaskCreateFailed(it: Triple<List<String>, Int, String>) {
        super.onGenerateTaskCreateFailed(it)
        hideRetryLoading()
        when (it.second) {
            2007 -> {
                // The dialog is created once and then reused on later failures with code 2007.
                if (getCreditsDialog == null) {
                    getCreditsDialog = GetCreditsDialog.showGetCreditsDialog(
                        this, "insufficient_credits_other"
                    )
                }
                getCreditsDialog!!.show()
            }

            2008, 2020 -> {
                val intent = Intent(this, PlanRecommendActivity::class.java)
                val bundle = Bundle()
                // keySkipType is 1 for non-VIP users and 3 for VIP users. The bundle travels under
                // the "bundle" extra.
                val keySkipType = if (!AppConfig.isVip) 1 else 3
                bundle.putInt("keySkipType", keySkipType)
                bundle.putBoolean("isGuide", false)
                bundle.putString("bundle_key_from", "insufficient_credits_other")
                intent.putExtra("bundle", bundle)
                startActivity(intent)
            }

            else -> {
                effectDialog = showEffectImageDialog(
                    data = CommonDialogData(
                        mainTitle = getString(R.string.task_create_failed),
                        subTitle = getString(R.string.task_create_failed_subtitle),
                        rightButtonText = getString(R.string.positive),
                        resId = R.mipmap.ic_pic_break
                    )
                )
            }
        }
    }

    /**
     * 处理 onGenerateTaskStatusUpdate 回调
     * 更新生成任务的UI显示（进度、状态、背景图片）
     */
    override fun onGenerateTaskStatusUpdate(results: List<HistoriesVo>) {
        super.onGenerateTaskStatusUpdate(results)
        // Updates for other tasks are ignored, and the first history whose id matches taskId is
        // used.
        val history = results.firstOrNull { it.historyId == taskId } ?: return
        if (history.isFailed) {
            applyFailedState()
            return
        }
        // A finished task shows its first result.
        val contentId = history.subAssets?.firstOrNull { it.isSuccess }?.contentId ?: return
        // Without a successful sub-asset, the update changes nothing on screen. Otherwise the
        // asset is queried, and each emission that carries data replaces aiAssetsData and redraws
        // the page.
        lifecycleScope.launch {
            winkViewModel.queryAiAsset(contentId).collectLatest { result ->
                result.data?.let {
                    aiAssetsData = it
                    displayGeneratedContent(it)
                }
            }
        }
    }

    /**
     * 更新生成状态UI
     * 显示上传图片的缩略图预览和状态文字描述
     */
    private fun renderGeneratingStatus(status: GeneratingStatus) {
        // Only a change in the first sub-task's status redraws the state UI, while the upload
        // images and backdrop refresh on every call. On the first call oldStatus is null, so a
        // move from null to 2 counts as a change and gives changeUi(2), the loading state.
        val oldStatus = generatingStatus?.subTaskResults?.firstOrNull()?.taskStatus
        val newStatus = status.subTaskResults?.firstOrNull()?.taskStatus
        val statusChanged = (oldStatus != newStatus)

        // 更新成员变量
        this.generatingStatus = status

        // 显示上传图片预览
        // 直接使用 status 中的 images 参数，而不是成员变量 aiAssetsData（因为它可能为 null）
        val uploadImages = status.params.images
        showGeneratingUploadImages(uploadImages)

        // 只在状态发生变化时更新状态UI
        if (statusChanged) {
            // 根据任务状态更新UI
            val firstTaskStatus = status.subTaskResults?.firstOrNull()?.taskStatus ?: 0
            // A missing status is treated as 0, which changeUi shows as waiting.
            changeUi(firstTaskStatus)

            // 启动进度条自增转换器
            if (firstTaskStatus == 2) {
                // This second start request returns at once if applyLoadingState already started
                // the loop.
                startProgressConverter()
            }
        }

        val rawBackgroundImage = uploadImages.firstOrNull()?.toImageUrl()
        VivaLog.d { "更新背景图片: $rawBackgroundImage" }

        // 显示背景图片（直接显示到thumb中）
        binding.thumb.isVisible = true
        if (!rawBackgroundImage.isNullOrEmpty()) {
            loadRoundedThumb(binding.thumb, rawBackgroundImage)
        } else {
            binding.skeletonView.isVisible = false
        }
        // The video flag is hidden while a task is shown, whatever the media type.
        binding.imgVideoFlag.isVisible = false
    }

    /**
     * 显示生成中状态的上传图片缩略图
     */
    private fun showGeneratingUploadImages(
        uploadImages: List<String>?
    ) {

        // With no images, the row is left as it was.
        if (uploadImages.isNullOrEmpty()) return

        // 显示上传图片
        binding.llUploadImagesContainer.isVisible = true
        binding.llUploadImagesContainer.removeAllViews()

        uploadImages.forEachIndexed { index, imageUrl ->
            val imageView = AppCompatImageView(this).apply {
                layoutParams =
                    ViewGroup.MarginLayoutParams(
                        resources.getDimensionPixelSize(R.dimen.dimen_20dp),
                        resources.getDimensionPixelSize(R.dimen.dimen_20dp)
                    ).apply {
                        if (index > 0) {
                            marginStart = resources.getDimensionPixelSize(R.dimen.dimen_5dp)
                        }
                    }
                scaleType = ImageView.ScaleType.CENTER_CROP
                // 设置圆角和背景，与生成结果页一致
                val radius = resources.getDimension(R.dimen.dimen_4dp)
                val gradientDrawable = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(Color.parseColor("#FF898989"))
                    cornerRadius = radius
                }
                background = gradientDrawable
            }

            binding.llUploadImagesContainer.addView(imageView)

            // 加载圆角缩略图
            Handler(Looper.getMainLooper()).post {
                // post here and postDelayed(..., 0) in handleUploadImagesAndPrompt both defer the
                // load to a later turn of the main loop.
                loadRoundedPromptImage(imageView, imageUrl.toImageUrl())
            }
        }

        // 隐藏提示词文本
        binding.tvUploadPrompt.isVisible = false

    }

    /**
     * 查询并显示生成好的内容
     * 页面显示生成失败或生成成功时调用
     */
    private fun queryAndDisplayGeneratedContent() {
        // Works only from generatingStatus, so a launch with only an asset queries nothing here.
        // The lookup key is the first result URL for the sub-task's media type when it is
        // non-blank, and the subTaskId otherwise. For example, a video sub-task with no videos
        // uses its subTaskId.
        generatingStatus?.subTaskResults?.getOrNull(0)?.let { subTaskResult ->
            // 优先使用生成结果地址，没有则使用 subTaskId
            val resultUuid = if (subTaskResult.mediaType == "video") {
                subTaskResult.result?.videos?.getOrNull(0)
                    ?.takeIf { url -> url.isNotBlank() }
            } else {
                subTaskResult.result?.images?.getOrNull(0)
                    ?.takeIf { url -> url.isNotBlank() }
            } ?: subTaskResult.subTaskId
            val subTaskId = subTaskResult.subTaskId

            VivaLog.e("queryGeneratedContent") { "subTaskId:${subTaskId} " }

            if (resultUuid.isNullOrBlank()) {
                VivaLog.e("queryGeneratedContent") { "Result UUID is empty" }
                return
            }

            VivaLog.d { "开始查询生成好的内容，UUID: $resultUuid" }

            // Each emission that carries data replaces aiAssetsData and redraws through
            // displayGeneratedContent.
            lifecycleScope.launch {
                winkViewModel.queryAiAsset(resultUuid).collectLatest { result ->
                    result.data?.let {
                        aiAssetsData = it
                        displayGeneratedContent(it)
                    }
                }
            }
        }
    }

    /**
     * Runs a self-rescheduling loop on the schedule text view that shows the first sub-task's
     * progress text. It starts only when no loop is running and processSeconds is positive. The
     * first tick comes after 1 s and later ticks every processSeconds × 10 ms, so 50 s gives 500
     * ms and 100 ticks span about the processing time.
     */
    private fun startProgressConverter() {
        fun setProgress() {
            binding.textGenerationSchedule.text =
                (GenerationTaskProgressConverter.getInstance().getProgress(
                    generatingStatus?.subTaskResults?.getOrNull(0)?.subTaskId ?: ""
                ))
        }

        val processSecond = generatingStatus?.processSeconds ?: 0
        if (isRunningProgressConverter || processSecond <= 0) return
        isRunningProgressConverter = true
        setProgress()
        val highest = processSecond
        binding.textGenerationSchedule.postDelayed(object : Runnable {
            override fun run() {
                // When the flag is cleared elsewhere, the loop ends here without removing the
                // callback.
                if (!isRunningProgressConverter) return
                setProgress()
                // 每前进 1% 所需的时间间隔
                val interval = floor(highest / 100f * 1000).toLong()
                binding.textGenerationSchedule.postDelayed(this, interval)
            }
        }, 1000L)
    }

    /**
     * Pauses without touching shouldAutoPlay, so onResume restarts playback unless the user had
     * paused it.
     */
    override fun onPause() {
        super.onPause()
        hdVideoPlayer?.pause()
    }

    // 恢复播放：如果之前是应该播放的状态，则继续播放
    // 仅在 shouldAutoPlay 为 true 时才自动播放，避免覆盖用户手动暂停
    override fun onResume() {
        super.onResume()
        hdVideoPlayer?.let { player ->
            if (!player.isPlaying() && shouldAutoPlay) {
                player.start()
                binding.imgPlayPause.isVisible = false
            }
        }
    }

    /**
     * Clearing the flag first stops the progress loop at its next tick. The loading dialog is
     * closed before super.onDestroy, and the other dialogs, the link dialog fragment (with
     * asynchronous removal) and the player are closed afterwards.
     */
    override fun onDestroy() {
        // 停止进度条自增转换器
        isRunningProgressConverter = false
        showSaveVideoLoadingDialog.let {
            if (it?.isShowing == true) {
                it.dismiss()
            }
        }
        super.onDestroy()

        getCreditsDialog?.dismiss()
        effectDialog?.dismiss()

        dismissTemplateGenerateLinkDialog(false)
        reportDialog?.dismiss()
        // 释放播放器
        hdVideoPlayer?.destory()
        hdVideoPlayer?.release()
    }

    /**
     * The link dialog is closed whenever the page stops, using an asynchronous commit.
     */
    override fun onStop() {
        super.onStop()
        dismissTemplateGenerateLinkDialog(false)
    }

    /**
     * For this page's own task, the pending event is removed instead of showing a notification.
     * Other tasks notify as usual.
     */
    override fun showEffectTaskEventNotification(generateStatus: HistoriesVo) {
        if (generateStatus.historyId == taskId) {
            GenerationTaskViewModel.tryRemoveGenerationTaskStatusEvent(generateStatus)
        } else {
            super.showEffectTaskEventNotification(generateStatus)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // 在状态保存前确保立即同步关闭，避免在状态保存后再提交事务
        dismissTemplateGenerateLinkDialog(true)
        super.onSaveInstanceState(outState)
    }

    /**
     * overridePendingTransition after super.finish replaces the close animation with none, but
     * only for a close started by a successful delete. The flag is reset so that a later finish
     * animates again.
     */
    override fun finish() {
        super.finish()
        if (skipExitAnimation) {
            overridePendingTransition(0, 0)
            skipExitAnimation = false
        }
    }

    /**
     * Maps each platform item to its file-sharing helper and passes the local video path. Any
     * other menu type shares nothing.
     */
    private fun startShareVideo(
        shareMenuType: String, filePath: String
    ) {
        when (shareMenuType) {
            "share_menu_ins" -> {
                shareToInstagram(this, filePath)
            }

            "share_menu_tiktok" -> {
                shareToTikTok(this, filePath)
            }

            "share_menu_facebook" -> {
                shareToFacebook(this, filePath)
            }

            "share_menu_youtube" -> {
                shareToYouTube(this, filePath)
            }

            "share_menu_twitter" -> {
                shareToTwitter(this, filePath)
            }
        }
    }
}
