/*
 * Shows a list of generated image and video assets in a vertical ViewPager2, plays the selected
 * page, and handles like, comment, share, download, remix, report, delete and upscale actions for
 * each item. The intent bundle supplies the starting list, start index and launch type. View model
 * LiveData observers in initObserve add further pages through updateListData, and the refresh
 * footer's load-more calls onLoadMore to request them. Each page selection calls startPlay, which
 * finds the visible holder, takes a player from SharedPlayerPoolManager and stores it in
 * exoPlayer; click handlers and the pause and resume callbacks then use that player. Adapter
 * callbacks arrive through one onAction lambda keyed by action type strings, share-sheet choices
 * go through shareMenuManage, and items whose like or delete state changed are collected in
 * updateData and broadcast when the screen closes.
 */
package com.dorvilio.ai.ui.player

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.annotation.OptIn
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dravevel.mvvm.view.swipeBackLayout.SwipeBackLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.veltatix.base.bean.MediaData
import com.veltatix.base.utils.ToastUtils
import com.veltatix.base.utils.VivaLog
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.databinding.ActivityPlayBinding
import com.dorvilio.ai.network.RetrofitClient
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.AiAssetsListData
import com.dorvilio.ai.network.bean.DownLoadData
import com.dorvilio.ai.network.bean.EffectSetting
import com.dorvilio.ai.network.bean.PlayTypeData
import com.dorvilio.ai.network.bean.SuccessData
import com.dorvilio.ai.ui.BaseMainActivity
import com.dorvilio.ai.ui.comment.CommentViewModel
import com.dorvilio.ai.ui.mine.MineViewModel
import com.dorvilio.ai.ui.model.SharedPlayListModel
import com.dorvilio.ai.ui.model.SharedTagTemplateViewModel
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.player.viewmodel.HomeViewModel
import com.dorvilio.ai.ui.player.viewmodel.ShareDataSource
import com.dorvilio.ai.ui.player.viewmodel.ShareViewModel
import com.dorvilio.ai.ui.player.viewmodel.ShareViewModelFactory
import com.dorvilio.ai.ui.reward.api.RewardApi
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardRepository
import com.dorvilio.ai.ui.reward.share.RewardShareUtil
import com.dorvilio.ai.ui.template.TemplateGenerateLinkDialogFragment
import com.dorvilio.ai.ui.template.TemplateGenerateLinkViewModel
import com.dorvilio.ai.ui.template.TemplateNewSelectPicActivity
import com.dorvilio.ai.util.Actions
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.copyTextToClipboard
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.createDownLoadVideoFilePath
import com.dorvilio.ai.util.getFileName
import com.dorvilio.ai.util.isDead
import com.dorvilio.ai.util.isVideoDownloaded
import com.dorvilio.ai.util.isVideoInGallery
import com.dorvilio.ai.util.saveVideoToGallery
import com.dorvilio.ai.util.shareToFacebook
import com.dorvilio.ai.util.shareToInstagram
import com.dorvilio.ai.util.shareToTikTok
import com.dorvilio.ai.util.shareToTwitter
import com.dorvilio.ai.util.shareToYouTube
import com.dorvilio.ai.util.showCommentListSheetDialog
import com.dorvilio.ai.util.showGenerateLinkSheetDialog
import com.dorvilio.ai.util.showNewReportDialog
import com.dorvilio.ai.util.showNewShareSheetDialog
import com.dorvilio.ai.util.showSaveVideoLoadingDialog
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.toImageUrl
import com.dorvilio.ai.util.toast
import com.dorvilio.ai.util.toastCenter
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.view.GradientTextView
import com.dorvilio.ai.view.SaveCircleLoadingView
import com.dorvilio.ai.view.videoplayer.SimpleExoPlayerWrapper
import com.dorvilio.ai.view.videoplayer.cache.PreloadManager
import com.dorvilio.ai.view.videoplayer.pool.SharedPlayerPoolManager
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * Open so subclasses can react to list arrival, page selection, downloads and sharing through the
 * open methods onDataListFirstGot, onDataListSecondaryGot, onViewPageSelected, download and
 * doShare. The playback, list and dialog state all stay in this base class.
 */
@UnstableApi
open class BasePlayActivity : BaseResultActivity<MineViewModel, ActivityPlayBinding>(
) {
    /**
     * Set to true by startPlay(position) each time an asset item is chosen for playback. It is
     * public so other code can read or reset it.
     */
    var isPageInitializing = false
    /**
     * Holder whose player view last received the active player. startPlay(holder, ...) assigns it,
     * and playerListener reads it to hide that holder's loading indicator.
     */
    var viewHolder: BasePlayAdapter.PlayVideoHolder? = null
    /**
     * Reset to null every time the template link sheet is dismissed.
     */
    private var lastDialogAdjustTargetIsImage: Boolean? = null

    /**
     * Scoped to this activity. Its homeDataList feeds updateListData when load-more runs for the
     * home feed or a template tag list.
     */
    private val homeViewModel by lazy { ViewModelProvider(this)[HomeViewModel::class.java] }
    /**
     * The link sheet opened by openTemplateGenerateLinkDialog. It is cleared by
     * dismissTemplateGenerateLinkDialog.
     */
    private var generateLinkDialog: BottomSheetDialogFragment? = null
    /**
     * Fetches generation links for remixing wink items. Its templateGenerateLink result is handled
     * in initObserve.
     */
    private val templateGenerateLinkViewModel by lazy {
        ViewModelProvider(this)[TemplateGenerateLinkViewModel::class.java]
    }

    private val sharedTagTemplateViewModel: SharedTagTemplateViewModel by lazy {
        (application as VeltaTixApplication).getGlobalViewModel(SharedTagTemplateViewModel::class.java)
    }
    /**
     * Built lazily, only so the ShareViewModel factory below has a repository to work with.
     */
    private val rewardApi by lazy { RetrofitClient.instance.create(RewardApi::class.java) }
    private val rewardRepository by lazy { RewardRepository(rewardApi) }

    /**
     * Resolves share URLs through getShareUrl, for both social-app sharing and copy-link.
     */
    private val shareViewModel: ShareViewModel by viewModels {
        ShareViewModelFactory(
            rewardRepository,
            ShareDataSource()
        )
    }
    /**
     * Tag used to find an existing link sheet in the fragment manager.
     */
    private val templateDialogTag = TemplateGenerateLinkDialogFragment::class.java.simpleName
    private var originalPlayerBottomMargin = 0
    private var originalAspectRatio = 1f

    /**
     * Removes every copy of the template link sheet: the one held in generateLinkDialog, the one
     * registered under templateDialogTag, and any other attached
     * TemplateGenerateLinkDialogFragment. With commitNow true the removal finishes synchronously,
     * so a sheet opened right afterwards (as in openTemplateGenerateLinkDialog) does not meet the
     * old one. When the fragment manager has already saved its state, an asynchronous commit is
     * used instead.
     */
    private fun dismissTemplateGenerateLinkDialog(commitNow: Boolean) {
        generateLinkDialog?.dismissAllowingStateLoss()
        generateLinkDialog = null
        val existing = supportFragmentManager.findFragmentByTag(templateDialogTag) as? BottomSheetDialogFragment
        if (existing != null) {
            val transaction = supportFragmentManager.beginTransaction().remove(existing)
            // Synchronous commits are attempted only while the manager's state is not yet saved.
            // Otherwise the removal is queued with commitAllowingStateLoss.
            if (commitNow && !supportFragmentManager.isStateSaved) {
                transaction.commitNowAllowingStateLoss()
            } else {
                transaction.commitAllowingStateLoss()
            }
        }
        // Catches link-sheet instances that were not added under the tag. The one already removed
        // above is skipped, so it is not dismissed twice.
        supportFragmentManager.fragments.forEach { fragment ->
            if (fragment is TemplateGenerateLinkDialogFragment && fragment != existing) {
                fragment.dismissAllowingStateLoss()
            }
        }
        // The header is made visible again whenever the link sheet goes away, whichever of the
        // calls below triggered the dismissal.
        getMBinding().headerContainer.visibility = View.VISIBLE
        lastDialogAdjustTargetIsImage = null
    }

    /**
     * Items backing PlayAdapter. It holds Any, so entries that are not AiAssetsData can appear,
     * and most code skips them. Indexes here are used directly as adapter positions, so every add,
     * remove or replace must be followed by the matching adapter notify call.
     */
    val playList = ArrayList<Any>()

    /**
     * Main-looper handler. All its pending callbacks are removed in onDestroy.
     */
    val handler = Handler(Looper.getMainLooper())
    private var updateTimeRunnable: Runnable? = null

    /**
     * Position of the item startPlay last accepted. It is read by the top-bar download and share
     * buttons and passed to the preload manager when scrolling pauses or resumes preloading. It
     * stays 0 until a play happens.
     */
    private var mCurPos = 0

    /**
     * Bundle keys, launch types and action type strings shared with the screens that open this
     * activity and with PlayAdapter's callbacks.
     */
    companion object {
        const val ACTION_TYPE_TEMPLATE_AD = "action_type_template_ad"
        const val LAUNCH_TEMPLATE_AD = "launch_template_ad"

        const val PROGRESS_BAR_DELAY_MILLIS = 80L
        const val TEXT_PROGRESS_BAR_DELAY_MILLIS = 500L

        const val LAUNCH_FAVORITE = "launch_favorite"
        const val LAUNCH_HISTORY = "launch_history"
        const val LAUNCH_HISTORY_STORY = "launch_history_story"
        const val LAUNCH_HOME = "launch_home"

        const val LAUNCH_TEMPLATE = "launch_template"
        const val LAUNCH_TEMPLATE_TAG = "launch_template_tag"

        const val LAUNCH_TEMPLATE_PREVIEW = "launch_template_preview"
        const val LAUNCH_PLAYER_TYPE = "launch_player_type"

        const val PLAY_LIST = "play_list"

        const val PLAY_DATA = "play_data"
        const val KEY_INDEX = "index"
        const val SOURCE = "source"
        const val OFFSET = "offset"
        const val PAGE_INDEX = "page_index"

        const val ACTION_TYPE_SETTING = "action_type_setting"
        const val ACTION_TYPE_TEMPLATE = "action_type_template"
        const val ACTION_TYPE_PUBLISH = "action_type_publish"
        const val ACTION_TYPE_DOWNLOAD = "action_type_download"
        const val ACTION_TYPE_CHANGE_PLAY_STATUS = "action_type_change_play_status"
        const val ACTION_TYPE_VOLUME = "action_type_volume"
        const val ACTION_TYPE_LIKE = "action_type_like"
        const val ACTION_TYPE_COMMENT_CLICK = "action_type_comment_click"

        const val ACTION_TYPE_UNFLOD = "ACTION_TYPE_UNFLOD"

        const val REMIX_GEN_PARAMS = "gen_params"

        // Action type for video creative upscaler
        const val ACTION_TYPE_4K_ENHANCE = "action_type_4k_enhance"

        const val REMIX_VIDEO_CREATIVE_UPSCALER = "video_creative_upscaler"

    }

    /**
     * Once true, ensureInitialPlay returns at once. It is set either by ensureInitialPlay itself
     * or by the first accepted page selection.
     */
    private var hasStartedInitialPlay = false
    /**
     * False until onPageSelected has seen the expected start position, or until an in-range
     * selection arrives before any play has started. It is set to true right away when startIndex
     * is 0.
     */
    private var initialReportGatePassed = false

    private var distanceFromTop = 0
    /**
     * Last asset chosen in onPageSelected. canCurrentSelectedItemPlay reads it.
     */
    private var currentSelectedItem: Any? = null
    /**
     * Player currently attached to a page. It comes from SharedPlayerPoolManager in startPlay and
     * is replaced whenever another video starts.
     */
    var exoPlayer: ExoPlayer? = null
    var playAdapter: PlayAdapter? = null
    /**
     * Singleton preload manager. Preloading pauses while the pager is scrolling and resumes when
     * it settles, all tasks are cleared in onStop and onDestroy, and getPlayUrl can replace the
     * URL a video plays from.
     */
    private var mPreloadManager: PreloadManager? = null

    /**
     * Assets whose like or delete state changed on this screen, sent with event 1116 by
     * finishPlayVideo. The like paths remove any entry with the same uuid before adding, and the
     * delete path adds only when no such entry exists, so each uuid appears at most once.
     */
    private var updateData = ArrayList<AiAssetsData>()

    private var vibrator: Vibrator? = null

    /**
     * The last item passed to startPlay or to the template action.
     */
    var aiAssetsData: AiAssetsData? = null

    private var effectSetting: EffectSetting? = null

    /**
     * Initial pager position read from the bundle's KEY_INDEX. It defaults to 0.
     */
    var startIndex = 0
    /**
     * Page number for paged requests. onLoadMore increments it before each request, and
     * updateListData then overwrites it with the page_index the server returns.
     */
    private var pageIndex = 0

    // Guide mask state
    var shouldShowGuide = true

    /**
     * Set only just before finishing after a successful delete, so finish() drops the exit
     * transition.
     */
    private var skipExitAnimation = false

    /**
     * Holds the number parsed from a numeric share-menu action type. See the else branch of
     * shareMenuManage.
     */
    private var constraintLayoutView: Int = 0

    private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

    // Report dialog state
    private var reportDialog: BottomSheetDialog? = null

    // Currently open comment sheet
    private var commentDialog: BottomSheetDialogFragment? = null

    /**
     * Application-scoped model. Its asset list is appended to playList in initObserve.
     */
    private val sharedPlayListModel by lazy {
        (application as VeltaTixApplication).getGlobalViewModel(
            SharedPlayListModel::class.java
        )
    }

    val TAG = PlayActivity::class.java.simpleName
    /**
     * Feed source passed through to home-feed load-more requests.
     */
    private var source = ""
    /**
     * Paging cursor from the last list response. It is also saved in AppConfig, and onLoadMore
     * falls back to that saved value when this field is null.
     */
    private var offset: JSONObject? = null
    var launchType: String = LAUNCH_HOME
    /**
     * Put into remix and template bundles with toInt(), so any non-blank value must be numeric or
     * those launches throw NumberFormatException.
     */
    private var tagId: String = "" // template tag id for query params

    private val commentViewModel: CommentViewModel by viewModels()

    /**
     * One lazy instance, so the same listener object can be removed from the previous player and
     * added to the next one. It hides the current holder's loading view once the player reports
     * STATE_READY.
     */
    private val playerListener: Player.Listener by lazy {
        object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY) {
                    viewHolder?.binding?.loadingVideoView?.visibility = View.GONE
                }
            }
        }
    }

    private fun copyToClipboard(copy: String, label: String) {
        copyTextToClipboard(copy, label)
    }

    /**
     * Broadcasts the changed items with event type 1116 before finishing, so subscribers can
     * update their own lists. The back gesture, the close button and a successful delete all exit
     * through this method.
     */
    private fun finishPlayVideo() {
        MessageEvent.sendEvent(updateData, 1116)
        finish()
    }

    /**
     * Registered with the activity as lifecycle owner, so the back gesture takes the same path as
     * the close button.
     */
    private fun addBackPressedCallback() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishPlayVideo()
            }
        })
    }

    // On the home feed every 10th page after the 5th carries one extra item, shifting positions
    private fun calculateExpectedInitialPosition(): Int {
        // Launch types other than the home feed use startIndex unchanged.
        if (launchType != LAUNCH_HOME) {
            return startIndex
        }
        return try {
            // Adds one slot at index 5 and one more for every further 10 items. For example 4
            // stays 4, 5 becomes 6, 14 becomes 15, 15 becomes 17 and 25 becomes 28.
            startIndex + if (startIndex >= 5) 1 + (startIndex - 5) / 10 else 0
        } catch (e: Exception) {
            startIndex
        }
    }

    /**
     * Android 12 (API 31) and later get the default vibrator from VibratorManager. Older versions
     * use the deprecated VIBRATOR_SERVICE.
     */
    private fun initVibrator() {
        vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    @Suppress("DEPRECATION")
    private fun startVibrate() {
        val vibrator = this.vibrator
        if (vibrator != null && vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val effect = VibrationEffect.createOneShot(30L, VibrationEffect.DEFAULT_AMPLITUDE)
                this.vibrator?.vibrate(effect)
            } else {
                this.vibrator?.vibrate(30L)
            }
        }
    }

    /**
     * Hides the mask first so the screen always opens without it. The flag then decides whether
     * the first image item shows the guide, and tapping the mask hides it again.
     */
    private fun initGuideAnimation() {
        hideGuideAnimation()
        shouldShowGuide = AppConfig.shouldShowPlayGuide(this)
        getMBinding().guideMaskContainer.clickWithTrigger {
            hideGuideAnimation()
        }
    }

    /**
     * Creates the activity-scoped MineViewModel with the default factory.
     */
    override val viewModelCreator: () -> MineViewModel
        get() = {
            ViewModelProvider(
                this, defaultViewModelProviderFactory
            )[MineViewModel::class.java]
        }

    override val bindingInflater: (LayoutInflater) -> ActivityPlayBinding
        get() = ActivityPlayBinding::inflate

    /**
     * The swipe-back edge is one eighth of the real screen width. For example, 1080 px gives a 135
     * px edge.
     */
    override fun initSwipeBack(swipeBackLayout: SwipeBackLayout) {
        super.initSwipeBack(swipeBackLayout)
        val screenWidth = DeviceUtils.getRealScreenWidth(this)
        swipeBackLayout.setEdgeSize((screenWidth / 8f).toInt())
    }

    override fun canSwipeBack(): Boolean {
        return true
    }

    override fun isImmersiveSystemBar(): Boolean {
        return true
    }

    @Suppress("DEPRECATION")
    override fun finish() {
        super.finish()
        if (skipExitAnimation) {
            overridePendingTransition(0, 0)
            skipExitAnimation = false
        }
    }

    private var lastReportedPosition = -1
    private var lastReportedFeedId: String? = null

    /**
     * The bundle must be read before the top buttons, refresh layout and adapter are set up,
     * because all of them depend on launchType, startIndex and playList.
     */
    override fun initView(savedInstanceState: Bundle?) {
        addBackPressedCallback()
        initVibrator()
        initGuideAnimation()

        val mBinding = getMBinding()

        mBinding.imgClose.clickWithTrigger {
            finishPlayVideo()
        }

        // Without a bundle, playList stays empty until an observer fills it, and launchType keeps
        // the LAUNCH_HOME default.
        val bundle = intent.getBundleExtra("bundle")
        if (bundle != null) {
            // Android 13 (API 33) and later use the typed overload. Older versions use the
            // deprecated generic call.
            val aiAssetList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelableArrayList(PLAY_LIST, AiAssetsData::class.java)
            } else {
                bundle.getParcelableArrayList<AiAssetsData>(PLAY_LIST)
            }
            aiAssetList?.let {
                playList.addAll(it)
            }
            startIndex = bundle.getInt(KEY_INDEX)

            pageIndex = bundle.getInt(PAGE_INDEX)
            source = bundle.getString(SOURCE) ?: ""
            val offsetJsonStr = bundle.getString(OFFSET)
            if (offsetJsonStr != null) {
                // A malformed offset string throws JSONException here.
                offset = JSONObject(offsetJsonStr)
            }
            // tag_id may arrive as a string or an int
            tagId = bundle.getString("tag_id") ?: {
                val intVal = bundle.getInt("tag_id", 0)
                if (intVal != 0) intVal.toString() else ""
            }()
            launchType = bundle.getString(LAUNCH_PLAYER_TYPE) ?: LAUNCH_HOME
        }

        // Download and share buttons are only shown for history
        val launchTypeIsHistory = launchType == LAUNCH_HISTORY
        mBinding.imgDownload.visibility = if (launchTypeIsHistory) View.VISIBLE else View.GONE
        mBinding.imgShare.visibility = if (launchTypeIsHistory) View.VISIBLE else View.GONE

        mBinding.imgDownload.clickWithTrigger {
            // Uses mCurPos, so before anything has been played this refers to the item at position
            // 0.
            val aiAssetsData = playList.getOrNull(mCurPos) as? AiAssetsData
            aiAssetsData ?: return@clickWithTrigger

            download(aiAssetsData, "share_menu_download")

        }

        mBinding.imgShare.clickWithTrigger {
            val aiAssetsData = playList.getOrNull(mCurPos) as? AiAssetsData
            aiAssetsData ?: return@clickWithTrigger

            showNewShareSheetDialog(mCurPos, true, false) { actionType, position ->
                shareMenuManage(actionType, aiAssetsData, position)
            }

            val effectName = aiAssetsData.master_template?.name ?: "null"
            EventUploadUtil.registerEvent(
                "result_share_click",
                "result_detail",
                mapOf("effect_name" to effectName)
            )
        }

        initViewPager2()

        // Pull-to-refresh is off, and paging only happens through the load-more footer.
        mBinding.refreshLayout.setEnableRefresh(false)
        mBinding.refreshLayout.setRefreshFooter(ClassicsFooter(this@BasePlayActivity))
        // onLoadMore only requests a page when the list has at least 20 items. A starting list of
        // 1 to 19 items is therefore marked complete right away; for example, 12 items gives true
        // and 20 gives false.
        mBinding.refreshLayout.setNoMoreData(playList.isNotEmpty() && playList.size < 20)
        // Disable load more for LAUNCH_TEMPLATE
        if (launchType == LAUNCH_TEMPLATE) {
            mBinding.refreshLayout.setEnableLoadMore(false)
        }
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {}
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                onLoadMore()
            }
        })

        mPreloadManager = PreloadManager.getInstance(this@BasePlayActivity)

        // Single dispatcher for PlayAdapter callbacks. Every branch that needs an asset returns
        // early when the data is not AiAssetsData.
        val onAction: (PlayTypeData) -> Unit = onAction@{ playTypeData ->
            when (playTypeData.actionType) {
                // Toggles the active player and shows the pause icon only while it is paused.
                ACTION_TYPE_CHANGE_PLAY_STATUS -> {
                    exoPlayer?.let {
                        if (it.isPlaying) {
                            it.pause()
                            getMBinding().imgPlayPause.visibility = View.VISIBLE
                        } else {
                            it.play()
                            getMBinding().imgPlayPause.visibility = View.GONE
                        }
                    }
                }

                ACTION_TYPE_VOLUME -> {}
                ACTION_TYPE_TEMPLATE -> {
                    if (playTypeData.data !is AiAssetsData) return@onAction
                    // Stored in the field, then passed as the template into the picture-selection
                    // screen.
                    aiAssetsData = (playTypeData.data as AiAssetsData)

                    val args = Bundle().apply {
                        putParcelable("template", aiAssetsData)
                        if (tagId.isNotBlank()) {
                            putInt("tag_id", tagId.toInt())
                        }
                        putString("from_for_report", "detail")
                    }
                    start(
                        TemplateNewSelectPicActivity::class.java,
                        args
                    )
                }

                ACTION_TYPE_SETTING -> {
                    if (playTypeData.data !is AiAssetsData) return@onAction
                    // The delete option appears in the sheet only for the history launch type.
                    showNewShareSheetDialog(showDeleteButton = launchType == LAUNCH_HISTORY) { actionType, _ ->
                        shareMenuManage(actionType, playTypeData.data, playTypeData.position)
                    }

                    val effectName = playTypeData.data.master_template?.name ?: "null"
                    EventUploadUtil.registerEvent(
                        "result_share_click",
                        "result_detail",
                        mapOf("effect_name" to effectName)
                    )
                }

                ACTION_TYPE_DOWNLOAD -> {
                    if (playTypeData.data !is AiAssetsData) return@onAction
                    download(playTypeData.data, "share_menu_download")
                }

                ACTION_TYPE_LIKE -> {
                    if (playTypeData.data !is AiAssetsData) return@onAction
                    // Vibrates before the login check, so the tap responds even when the user is
                    // then sent to log in.
                    startVibrate()
                    if (AppConfig.isLogin()) {
                        requestFavorite(playTypeData.data, playTypeData.position)
                    } else {
                        goLogin()
                    }
                }

                ACTION_TYPE_COMMENT_CLICK -> {
                    val aiAssetsData = playTypeData.data
                    if (aiAssetsData !is AiAssetsData) return@onAction
                    // Kept so onDestroy can dismiss the sheet.
                    commentDialog = showCommentListSheetDialog(supportFragmentManager, aiAssetsData)
                }

                ACTION_TYPE_4K_ENHANCE -> {
                    // Handle 4K Enhance (video creative upscaler)
                    val aiData = playTypeData.data
                    if (aiData !is AiAssetsData) return@onAction

                    // Logged-out users go to login. Logged-in users without VIP are sent to the
                    // plan screen, and only VIP users reach the upscale request.
                    if (AppConfig.isLogin()) {
                        if (!AppConfig.isVip()) {
                            val bundle = Bundle().apply {
                                putInt("keySkipType", if (AppConfig.isVip()) 3 else 1)
                                putBoolean("isGuide", false)
                                putString("bundle_key_from", "other")
                            }
                            start(PlanRecommendActivity::class.java, bundle)
                            return@onAction
                        }

                        requestVideo4kEnhance(aiData)
                    } else {
                        goLogin()
                    }
                }

                "action_type_remix" -> {
                    if (playTypeData.data !is AiAssetsData) return@onAction
                    // Wink items with a parent template ask for a generation link first, and the
                    // templateGenerateLink observer carries out the remix. The parent id prefers a
                    // non-blank master_template_id and otherwise uses template_id as it is.
                    if (playTypeData.data.isWink()) {
                        val parentId = playTypeData.data.metadata?.parent_work?.master_template_id
                            ?.takeIf { it.isNotBlank() }
                            ?: playTypeData.data.metadata?.parent_work?.template_id
                        parentId?.let { id ->
                            templateGenerateLinkViewModel.getTemplateGenerateLink(id)
                            // Returns only when a parent id was found. Otherwise the code falls
                            // through to a direct remix of the item.
                            return@onAction
                        }
                    }
                    val data = playTypeData.data

                    val args = Bundle().apply {
                        if (tagId.isNotBlank()) {
                            putInt("tag_id", tagId.toInt())
                        }
                        putString("from_for_report", "detail")
                    }
                    Actions.action("action_type_remix", this@BasePlayActivity, data, args)
                }

                ACTION_TYPE_UNFLOD -> {
                    if (playTypeData.data !is AiAssetsData) return@onAction
                    // Opens the template link sheet, replacing any sheet already shown.
                    openTemplateGenerateLinkDialog(playTypeData.data)
                }

            }
        }

        // Gets playList together with the action callback. Positions in playList are used as
        // adapter positions throughout this class.
        playAdapter = PlayAdapter(
            getViewModel(),
            commentViewModel,
            playList,
            onAction,
            getViewModel()
        )
        mBinding.viewPager2.adapter = playAdapter

        // The first child of a ViewPager2 is its internal RecyclerView. Keeping it lets startPlay
        // and updateLikeStatus look up holders by adapter position, and a cache of 3 keeps
        // recently left pages bound.
        mViewPagerImpl = mBinding.viewPager2.getChildAt(0) as RecyclerView
        mViewPagerImpl?.setItemViewCacheSize(3)

        // Initial fromSource
        playAdapter?.fromSource = (
            when {
                launchType == LAUNCH_TEMPLATE -> "template_tab"
                launchType == LAUNCH_TEMPLATE_TAG -> "template_list"
                else -> "feed_slide"
            }
        )

        // Starting at index 0 needs no initial-position gate for reporting
        if (startIndex == 0) {
            initialReportGatePassed = true
        }

    }

    /**
     * Posts ensureInitialPlay so it runs after the pager has handled the new data. It is called
     * from the shared-list observer and from the first page of updateListData, and overrides
     * should call super to keep the first play.
     */
    open fun onDataListFirstGot(playList: List<Any>) {
        if (playList.isNotEmpty() && !hasStartedInitialPlay) {
            getMBinding().viewPager2.post { ensureInitialPlay() }
        }
    }

    /**
     * Called with only the raw items of a later page that were just appended.
     */
    open fun onDataListSecondaryGot(playList: List<Any>) {
    }

    // Waits until the pager is laid out and the target holder exists before starting playback
    private fun ensureInitialPlay() {
        if (hasStartedInitialPlay || playList.isEmpty()) return
        val viewPager2 = getMBinding().viewPager2
        // Falls back to the pager's current item when startIndex is out of range. For example,
        // startIndex 30 with 20 items uses whatever page is showing.
        val targetIndex = if (startIndex >= 0 && startIndex < playList.size) {
            startIndex
        } else {
            viewPager2.currentItem
        }
        if (targetIndex < 0 || targetIndex >= playList.size) return
        // Retries every 50 ms until the pager has been measured.
        if (viewPager2.width == 0 || viewPager2.height == 0) {
            viewPager2.postDelayed({ ensureInitialPlay() }, 50L)
            return
        }
        // startPlay looks for the holder among the RecyclerView's current children, so playback
        // waits until the target page is bound.
        if (mViewPagerImpl?.findViewHolderForAdapterPosition(targetIndex) == null) {
            viewPager2.postDelayed({ ensureInitialPlay() }, 50L)
            return
        }
        // The flag is set before playing, so pending retries and page selections do not start the
        // first item again.
        hasStartedInitialPlay = true
        startPlay(targetIndex)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The link sheet is removed with a synchronous commit before state is saved, so it is not
        // part of the saved fragment state.
        dismissTemplateGenerateLinkDialog(true)
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        try {
            // State has already been saved by now, so the dismissal queues an asynchronous commit,
            // and any exception from it is only logged.
            dismissTemplateGenerateLinkDialog(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mPreloadManager?.removeAllPreloadTask()

    }

    /**
     * Logs the click, then picks a URL. VIP users and items without a uuid download main_url
     * directly. Other users first ask downloadsWM for a URL for the image or video, falling back
     * to main_url when the response or its url is null. An empty main_url ends the method
     * silently.
     */
    open fun download(
        aiAssetsData: AiAssetsData,
        shareMenuType: String,
        removeWatermark: Boolean = false,
    ) {
        val effectName = aiAssetsData.master_template?.name ?: "null"
        EventUploadUtil.registerEvent(
            "result_download_click",
            "result_detail",
            mapOf("effect_name" to effectName)
        )
        val videoUrl = aiAssetsData.display?.media_set?.detail?.main_url ?: ""
        if (videoUrl.isEmpty()) {
            return
        }

        val imageUUid = aiAssetsData.metadata?.uuid ?: ""

        // Checks the lowercase last path segment for jpg, png or jpeg. For example,
        // ".../a/Photo.JPG?x=1" counts as an image, because the query string is not part of the
        // segment.
        val isImage = Uri.parse(videoUrl).lastPathSegment?.lowercase()
            ?.let { it.endsWith("jpg") || it.endsWith("png") || it.endsWith("jpeg") } == true

        if (AppConfig.isVip() || imageUUid.isEmpty()) {
            startDownloadWithUrl(videoUrl, shareMenuType, removeWatermark)
            return
        }

        val downloadType = if (isImage) "image" else "video"

        getViewModel().downloadsWM(
            downloadType,
            imageUUid,
            true
        ) { response ->
            startDownloadWithUrl(response?.url ?: videoUrl, shareMenuType, removeWatermark)
        }
    }

    /**
     * Images are streamed into the MediaStore on a background thread. Other files are downloaded
     * with DownloadTask into the app's external files directory and then copied into the gallery.
     * The share_menu_download type shows a progress dialog and a success toast; other types use
     * the generic loading indicator.
     */
    private fun startDownloadWithUrl(
        originalUrl: String,
        shareMenuType: String,
        removeWatermark: Boolean
    ) {
        var cleanedUrl = originalUrl
        if (cleanedUrl.isEmpty()) {
            dismissLoading()
            return
        }
        // Strip the "_wm" marker to get the watermark-free file
        if (removeWatermark) {
            // Only the last "_wm" is removed, and only when it is not at index 0. For example,
            // ".../clip_wm.mp4" becomes ".../clip.mp4".
            val index = cleanedUrl.lastIndexOf("_wm")
            if (index > 0) {
                val start = cleanedUrl.substring(0, index)
                val end = cleanedUrl.substring(index + 3)
                cleanedUrl = start + end
            }
        }

        val lastSegment = Uri.parse(cleanedUrl).lastPathSegment?.lowercase()
        if (lastSegment?.endsWith("jpg") == true || lastSegment?.endsWith("png") == true || lastSegment?.endsWith(
                "jpeg"
            ) == true
        ) {
            val copyUrl = ArrayList<String>()
            val images = ArrayList<MediaData>()
            var vLoading: Dialog? = null
            var loadingView: SaveCircleLoadingView? = null

            // Network and MediaStore work run on this thread, and all UI changes go back through
            // runOnUiThread. Because vLoading and loadingView are assigned on the UI thread,
            // progress callbacks that arrive before the dialog exists find null and are skipped.
            Thread(Runnable {
                try {
                    val processedUrl = cleanedUrl.toImageUrl()
                    runOnUiThread {
                        if (shareMenuType == "share_menu_download") {
                            vLoading = showSaveVideoLoadingDialog { progressView, _ ->
                                if (progressView is SaveCircleLoadingView) {
                                    loadingView = progressView
                                    progressView.setProgress(0, false)
                                }
                            }
                        } else {
                            showLoading()
                        }
                    }
                    // Returns the saved file's path, or null when the server response was not OK
                    // or writing failed.
                    val uri = downloadImageWithProgress(this, processedUrl.toString()) { progress ->
                        runOnUiThread {
                            loadingView?.setProgress(progress, false)
                        }
                    }
                    if (uri != null) {
                        synchronized(copyUrl) {
                            copyUrl.add(uri)
                        }
                    }
                    synchronized(copyUrl) {
                        copyUrl.forEach {
                            val mediaData = MediaData()
                            mediaData.type = 1 // image
                            mediaData.path = it
                            images.add(mediaData)
                        }
                    }

                    runOnUiThread {
                        vLoading?.dismiss()
                        dismissLoading()
                        // An empty list means the image could not be saved, so the failure toast
                        // is shown for every menu type. The success toast is shown only for an
                        // explicit download.
                        if (images.isNotEmpty()) {
                            if (shareMenuType == "share_menu_download") {
                                ToastUtils.make().setLeftIcon(R.drawable.ic_content_updated)
                                    .show(R.string.download_completed_for_play_detail)
                            }
                        } else {
                            ToastUtils.make().setLeftIcon(
                                R.drawable.ic_download_failed
                            ).show(R.string.download_failed_for_play_detail)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    runOnUiThread {
                        vLoading?.dismiss()
                        dismissLoading()
                        ToastUtils.make().setLeftIcon(
                            R.drawable.ic_download_failed
                        ).show(R.string.download_failed_for_play_detail)
                    }
                }
            }).start()
        } else {
            // An empty save path means no target could be created, so only the loading indicator
            // is dismissed.
            val savePath = createDownLoadVideoFilePath(this, cleanedUrl)
            if (savePath.isNotEmpty()) {
                val fileName = getFileName(cleanedUrl)
                // An existing local copy skips the network. It is only copied into the gallery if
                // it is not there yet.
                val fileIsExists = isVideoDownloaded(this, cleanedUrl)
                var vLoading: Dialog? = null
                if (!fileIsExists) {
                    var loadingView: SaveCircleLoadingView? = null
                    if (shareMenuType == "share_menu_download") {
                        vLoading = showSaveVideoLoadingDialog { progressView, _ ->
                            if (progressView is SaveCircleLoadingView) {
                                loadingView = progressView
                                progressView.setProgress(0, false)
                            }
                        }
                    } else {
                        showLoading()
                    }
                    val dirFile = getExternalFilesDir(null)
                    dirFile?.let {
                        // Uses a single connection, progress callbacks at least 30 ms apart, and
                        // setPassIfAlreadyCompleted(false), so the task downloads again rather
                        // than reporting an earlier completed file as done.
                        val task = DownloadTask.Builder(cleanedUrl, it)
                            .setConnectionCount(1)
                            .setFilename(fileName)
                            .setMinIntervalMillisCallbackProcess(30)
                            .setPassIfAlreadyCompleted(false)
                            .build()
                        task.enqueue(object : DownloadListener1() {
                            override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
                                runOnUiThread {
                                    loadingView?.setProgress(0, false)
                                }
                            }

                            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {}

                            override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {}

                            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                                runOnUiThread {
                                    if (totalLength > 0) {
                                        // For example, 3,000,000 of 12,000,000 bytes gives 25. An
                                        // unknown total (0 or less) leaves the progress view
                                        // unchanged.
                                        val progress = (currentOffset * 100 / totalLength).toInt()
                                        loadingView?.setProgress(progress, false)
                                    }
                                }
                            }

                            override fun taskEnd(
                                task: DownloadTask,
                                cause: EndCause,
                                realCause: Exception?,
                                model: Listener1Assist.Listener1Model
                            ) {
                                runOnUiThread {
                                    vLoading?.dismiss()
                                    // A completed file is added to the gallery unless it is
                                    // already there. Any other end cause shows the failure toast
                                    // only for an explicit download, and the loading indicator is
                                    // dismissed either way.
                                    if (cause == EndCause.COMPLETED) {
                                        val myPictureInAlbum =
                                            isVideoInGallery(this@BasePlayActivity, task.filename ?: "")
                                        if (!myPictureInAlbum) {
                                            saveVideoToGallery(this@BasePlayActivity, savePath)
                                        }
                                        if (shareMenuType == "share_menu_download") {
                                            ToastUtils.make().setLeftIcon(R.drawable.ic_content_updated)
                                                .show(R.string.download_completed_for_play_detail)
                                        }
                                    } else if (shareMenuType == "share_menu_download") {
                                        ToastUtils.make().setLeftIcon(R.drawable.ic_download_failed)
                                            .show(R.string.download_failed_for_play_detail)
                                    }
                                    dismissLoading()
                                }
                            }
                        })
                    }
                } else {
                    // The file already exists, so only the gallery copy and toasts are handled.
                    // vLoading is still null on this branch.
                    val myPictureInAlbum = isVideoInGallery(this, fileName)
                    if (!myPictureInAlbum) {
                        saveVideoToGallery(this, savePath)
                    }

                    if (shareMenuType == "share_menu_download") {
                        vLoading?.dismiss()
                        ToastUtils.make().setLeftIcon(
                            R.drawable.ic_content_updated
                        ).show(R.string.download_completed_for_play_detail)
                    }
                    dismissLoading()
                }
            } else {
                dismissLoading()
            }
        }
    }

    private fun downloadImage(context: Context, imageUrl: String): String? {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            val connection = URL(imageUrl).openConnection() as HttpURLConnection
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                connection.connect()
                val input = connection.inputStream
                inputStream = input
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, "image_" + System.currentTimeMillis() + ".jpg")
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                    }
                }
                val contentResolver = context.contentResolver
                val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                if (uri != null) {
                    val output = contentResolver.openOutputStream(uri) as FileOutputStream
                    outputStream = output
                    val buffer = ByteArray(8192)
                    var bytesRead = 0
                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        output.write(buffer, 0, bytesRead)
                    }
                    return getRealPathFromUri(context, uri)
                }
            } else {
                Log.e("DownloadImage", "Server returned non-OK status: " + connection.responseCode)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Streams the HTTP body into a new MediaStore image entry under Pictures (the relative path is
     * set only on Android 10 and later) and returns the file path read back from the _data column.
     * Progress is reported only when the whole-number percentage changes.
     */
    private fun downloadImageWithProgress(
        context: Context,
        imageUrl: String,
        onProgress: (Int) -> Unit
    ): String? {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        var connection: HttpURLConnection? = null
        var uri: Uri? = null
        try {
            connection = URL(imageUrl).openConnection() as HttpURLConnection
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                connection.connect()
                val input = connection.inputStream
                inputStream = input
                // Set to -1 when the server sends no length, and in that case no progress is
                // reported until the final 100.
                val contentLength = connection.contentLength.toLong()
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, "image_" + System.currentTimeMillis() + ".jpg")
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                    }
                }
                val contentResolver = context.contentResolver
                uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                if (uri != null) {
                    val output = contentResolver.openOutputStream(uri) as FileOutputStream
                    outputStream = output
                    val buffer = ByteArray(8192)
                    var bytesRead = 0
                    var lastProgress = 0
                    var totalRead = 0L
                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        output.write(buffer, 0, bytesRead)
                        totalRead += bytesRead.toLong()
                        if (contentLength > 0L) {
                            // For example, 50,000 bytes read in 8192-byte chunks reports 16, 32,
                            // 49, 65, 81, 98 and then 100.
                            val progress = (100 * totalRead / contentLength).toInt()
                            if (progress != lastProgress) {
                                onProgress(progress)
                                lastProgress = progress
                            }
                        }
                    }
                    // Makes sure the caller sees 100 when the length was unknown or the last chunk
                    // did not reach it.
                    if (lastProgress < 100) {
                        onProgress(100)
                    }
                    return getRealPathFromUri(context, uri)
                }
            } else {
                Log.e("DownloadImage", "Server returned non-OK status: " + connection.responseCode)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // An I/O failure deletes the partially written MediaStore entry so no broken image
            // stays in the gallery.
            uri?.let { context.contentResolver.delete(it, null, null) }
        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            connection?.disconnect()
        }
        return null
    }

    /**
     * Reads the legacy _data column of the inserted entry, which holds its file path, and returns
     * null when the query gives no cursor.
     */
    private fun getRealPathFromUri(context: Context, uri: Uri): String? {
        val projection = arrayOf("_data")
        val cursor: Cursor? = context.contentResolver.query(uri, projection, null, null, null)
        if (cursor != null) {
            val columnIndex = cursor.getColumnIndexOrThrow("_data")
            cursor.moveToFirst()
            val path = cursor.getString(columnIndex)
            cursor.close()
            return path
        }
        return null
    }

    /**
     * Hands the download to the view model together with the download and share types chosen by
     * shareManager. downLoadSuccess shares the file only when the DownLoadData it receives has
     * type menu_download_share.
     */
    private fun downloadVideoManager(
        aiAssetsData: AiAssetsData,
        savePath: String,
        videoUrl: String,
        downloadType: String,
        shareMenuType: String
    ) {
        getViewModel().downloadAndSave(
            this@BasePlayActivity,
            videoUrl,
            savePath,
            downloadType,
            shareMenuType, false
        )
    }

    /**
     * Matches each item's uuid against the given string and rebinds every matching position with
     * payload 0, so repeated copies of the same uuid are all refreshed.
     */
    private fun notifyLikeStatusChanged(videoUrl: String?, like: Boolean) {
        for ((index, data) in playList.withIndex()) {
            if (data is AiAssetsData && data.metadata?.uuid == videoUrl) {
                playAdapter?.notifyItemChanged(index, 0)
            }
        }
    }

    fun showGuideAnimation() {
        // The flag is cleared and the guide is marked as shown in AppConfig before the animation
        // plays, so it is not triggered again.
        shouldShowGuide = false
        AppConfig.markFirstPlayGuideShown(this)
        getMBinding().guideMaskContainer.visibility = View.VISIBLE
        getMBinding().lottieGuide.playAnimation()
    }

    private fun hideGuideAnimation() {
        getMBinding().guideMaskContainer.visibility = View.GONE
        getMBinding().lottieGuide.pauseAnimation()
    }

    private fun initViewPager2() {
        // One offscreen page on each side keeps neighbouring pages bound, which lets holder
        // lookups find them as soon as they are selected.
        getMBinding().viewPager2.offscreenPageLimit = 1

        getMBinding().viewPager2.overScrollMode = View.OVER_SCROLL_NEVER
        getMBinding().viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            private var mIsReverseScroll = false
            private var mCurItem = 0
            private var isUserDragging = false

            // The start item is recorded when a drag begins. Preloading pauses on any state other
            // than idle and resumes with the current position and direction once the pager
            // settles.
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    mCurItem = getMBinding().viewPager2.currentItem
                    isUserDragging = true
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Reset so the next onPageSelected can tell where the switch came from
                    isUserDragging = false
                    mPreloadManager?.resumePreload(mCurPos, mIsReverseScroll)
                } else {
                    mPreloadManager?.pausePreload(mCurPos, mIsReverseScroll)
                }
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int,
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // During a backward drag, the reported position is the page before mCurItem, so
                // the scroll is marked reverse. During a forward drag, the position equals
                // mCurItem and the previous direction is kept.
                if (position == mCurItem) return
                mIsReverseScroll = position < mCurItem
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // On first selection, check whether this is the expected initial position
                if (!initialReportGatePassed) {
                    val expectedInitialPosition = calculateExpectedInitialPosition()
                    // While the gate is closed, a selection at another position is ignored when
                    // play has already started, the list is empty or the position is out of range.
                    // An in-range selection before any play opens the gate and is handled as the
                    // first play.
                    if (position != expectedInitialPosition) {
                        if (hasStartedInitialPlay || playList.isEmpty() || position >= playList.size) {
                            return
                        }
                        initialReportGatePassed = true
                        hasStartedInitialPlay = true
                    } else {
                        initialReportGatePassed = true
                    }
                }

                // Marks the first play as done, so a pending ensureInitialPlay retry will not
                // start a second one.
                if (!hasStartedInitialPlay) {
                    hasStartedInitialPlay = true
                }
                val aiAssetsData = playList.getOrNull(position) as? AiAssetsData

                if (aiAssetsData != null) {
                    currentSelectedItem = aiAssetsData
                    val metadata = aiAssetsData.metadata
                    val uuid = metadata?.uuid
                    // Items without a uuid are neither reported nor played.
                    uuid ?: return

                    // Update fromSource to reflect how the page was switched
                    playAdapter?.let { adapter ->
                        val fromSource = if (isUserDragging) {
                            "feed_slide"
                        } else {
                            when {
                                launchType == LAUNCH_TEMPLATE -> "template_tab"
                                launchType == LAUNCH_TEMPLATE_TAG -> "template_list"
                                else -> "feed_slide"
                            }
                        }
                        adapter.fromSource = fromSource
                    }

                    if ((position != lastReportedPosition || uuid != lastReportedFeedId) && isUserDragging) {
                        lastReportedPosition = position
                        lastReportedFeedId = uuid
                    }

                    // Opening your own item from history logs a result-detail view. Every other
                    // case logs a feed-detail view with the uuid.
                    if (AppConfig.getUserId() == aiAssetsData.display?.config?.author?.id && launchType == LAUNCH_HISTORY) {
                        val effectName = aiAssetsData.master_template?.name ?: "null"
                        EventUploadUtil.registerEvent(
                            "result_detail_show",
                            "result_detail",
                            mapOf("type" to "finish", "effect_name" to effectName)
                        )
                    } else {
                        EventUploadUtil.registerEvent(
                            "discover_feed_detail_show",
                            "discover_detail",
                            mutableMapOf("feed_id" to uuid)
                        )
                    }
                    getMBinding().imgPlayPause.visibility = View.GONE
                    // Posted so startPlay runs after the pager has laid out the newly selected
                    // page. The subclass hook, by contrast, runs straight away.
                    getMBinding().viewPager2.post { startPlay(position) }
                    onViewPageSelected(position)
                }
            }
        })
    }

    open fun onViewPageSelected(position: Int) {
    }

    private var mViewPagerImpl: RecyclerView? = null

    /**
     * Stops the current player first. Items that are not AiAssetsData only hide the title. Image
     * items set mCurPos, send the play event and may show the guide. Video items are played only
     * if a holder for the position is currently attached, otherwise nothing else happens.
     */
    fun startPlay(position: Int) {
        if (!(position >= 0 && position < playList.size)) return
        exoPlayer?.stop()
        val data = playList[position]
        if (data !is AiAssetsData) {
            getMBinding().tvTitle.visibility = View.GONE
            return
        }
        this.aiAssetsData = data
        isPageInitializing = true
        getMBinding().tvTitle.visibility = View.VISIBLE
        getMBinding().tvTitle.text =
            data.master_template?.name?.takeIf { it.isNotEmpty() } ?: ""
        if (data.isImageContent()) {
            // Image playback
            mCurPos = position
            getViewModel().onPlayEvent(data.metadata?.uuid ?: "")
            val componentType =
                data.display?.media_set?.detail?.component_type
            if (shouldShowGuide) {
                showGuideAnimation()
            }
            return
        }

        // Video playback logic
        mViewPagerImpl?.let { rv ->
            for (i in 0 until rv.childCount) {
                val itemView = rv.getChildAt(i)
                // Each pager child's tag must hold its ViewHolder. A child without one fails this
                // cast.
                val holder = itemView.tag as RecyclerView.ViewHolder
                if (holder.bindingAdapterPosition == position) {
                    if (holder is BasePlayAdapter.PlayVideoHolder) {
                        val videoCover = holder.binding.playerView
                        // Attaches the player, and a tap on the player view then toggles play and
                        // pause on the shared player. Clearing outlineProvider removes the view's
                        // outline.
                        startPlay(holder, videoCover, data)
                        holder.binding.playerView.setOnClickListener {
                            exoPlayer?.let { player ->
                                if (player.isPlaying) {
                                    player.pause()
                                    getMBinding().imgPlayPause.visibility = View.VISIBLE
                                } else {
                                    player.play()
                                    getMBinding().imgPlayPause.visibility = View.GONE
                                }
                            }
                        }
                        holder.binding.playerView.outlineProvider = null
                    }
                    // mCurPos and the play event are updated only once a matching holder has been
                    // found.
                    mCurPos = position
                    getViewModel().onPlayEvent(data.metadata?.uuid ?: "")
                    break
                }
            }
        }
    }

    /**
     * Plays cover.main_url, replaced by the preload manager's URL when it has one. The player is
     * taken from the shared pool by uuid and restarted from 0 with repeat-all, and then it
     * replaces exoPlayer and is attached to the holder's view.
     */
    fun startPlay(holder: BasePlayAdapter.PlayVideoHolder, playerView: PlayerView, aiAssetsData: AiAssetsData) {
        if (isDead()) return
        var url =
            aiAssetsData.display?.media_set?.cover?.main_url ?: ""

        mPreloadManager?.getPlayUrl(url)?.let {
            url = it
        }

        this.viewHolder = holder

        // Remove listener from old player to ensure subsequent playback is not affected
        exoPlayer?.removeListener(playerListener)

        // Show loading indicator for new video
        val loadingView = holder.binding.loadingVideoView
        loadingView.visibility = View.VISIBLE

        val newPlayer = SharedPlayerPoolManager.instance
            .getOrCreatePlayer(this@BasePlayActivity, aiAssetsData.metadata?.uuid ?: "", url)

        newPlayer.repeatMode = Player.REPEAT_MODE_ALL
        newPlayer.addListener(playerListener)

        newPlayer.seekTo(0)
        newPlayer.playWhenReady = true
        newPlayer.prepare()

        exoPlayer = newPlayer
        playerView.player = newPlayer
    }

    private fun monitorVideoPlayback(mExoPlayerWrapper: SimpleExoPlayerWrapper) {
        val updateTimeRunnable = object : Runnable {
            override fun run() {
                val player = mExoPlayerWrapper.getPlayer() ?: return
                if (player.isPlaying) {
                    viewHolder?.binding?.loadingVideoView?.visibility = View.GONE
                }
                handler.postDelayed(this, PROGRESS_BAR_DELAY_MILLIS)
            }
        }
        handler.post(updateTimeRunnable)
    }

    private fun updateTemplatePlaybackTime(
        view: AppCompatSeekBar,
        aiAssetsData: AiAssetsData,
        mExoPlayerWrapper: SimpleExoPlayerWrapper
    ) {
        val runnable = object : Runnable {
            override fun run() {
                val player = mExoPlayerWrapper.getPlayer() ?: return
                val duration = player.duration
                if (duration > 0) {
                    view.progress = (player.currentPosition * view.max / duration).toInt()
                }
                handler.postDelayed(this, PROGRESS_BAR_DELAY_MILLIS)
            }
        }
        updateTimeRunnable = runnable
        handler.post(runnable)
    }

    private fun updateWinkPlaybackTime(
        view: GradientTextView,
        aiAssetsData: AiAssetsData,
        mExoPlayerWrapper: SimpleExoPlayerWrapper
    ) {
        val runnable = object : Runnable {
            override fun run() {
                val player = mExoPlayerWrapper.getPlayer() ?: return
                val duration = player.duration
                if (duration > 0) {
                    val remainingSeconds = (duration - player.currentPosition).coerceAtLeast(0L) / 1000
                    view.text = String.format(
                        Locale.ROOT,
                        "%02d:%02d",
                        remainingSeconds / 60,
                        remainingSeconds % 60
                    )
                }
                handler.postDelayed(this, TEXT_PROGRESS_BAR_DELAY_MILLIS)
            }
        }
        updateTimeRunnable = runnable
        handler.post(runnable)
    }

    override fun onPause() {
        super.onPause()

        // Remembers whether the video was playing, so onResume only restarts video the user had
        // not paused.
        isPlayingWhenPause = exoPlayer?.isPlaying == true
        exoPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        if (isPlayingWhenPause) {
            exoPlayer?.play()
        }
    }

    private var isPlayingWhenPause = false

    /**
     * Returns false for a null or non-asset selection and for component type "image". A missing
     * component type counts as playable.
     */
    fun canCurrentSelectedItemPlay(): Boolean {
        return currentSelectedItem is AiAssetsData &&
                (currentSelectedItem as? AiAssetsData)?.display?.media_set?.detail?.component_type != "image"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getMBinding().imgPlayPause.visibility = View.GONE
        // Guarded so a second register call on an already registered instance is skipped.
        // onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this) // Register EventBus
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.eventType) {
            1124, 1125 -> {
                val strValue = event.strValue ?: return
                notifyLikeStatusChanged(strValue, event.eventType == 1124)
            }

            1126 -> {
                if (event.obj is AiAssetsData) {
                    val data = event.obj as AiAssetsData
                    val index = playList.indexOf(data)
                    if (index != -1) {
                        playList[index] = data
                        commentViewModel.getCommentCount(data, null, index)
                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initObserve() {
        super.initObserve()

        // Appends the shared list, redraws, and hands the list to onDataListFirstGot so the first
        // play can start. When starting at index 0, the view event for the first item is also
        // logged here.
        sharedPlayListModel.getAiAssetList()?.observe(this) { aiAssetsData ->
            aiAssetsData?.apply {
                playList.addAll(aiAssetsData)
            }
            if (playList.isNotEmpty()) {
                playAdapter?.notifyDataSetChanged()

                if (startIndex == 0) {
                    val isHistory = launchType == LAUNCH_HISTORY
                    val aiData = playList.getOrNull(0) as? AiAssetsData
                    if (isHistory) {
                        aiData?.let {
                            val effectName = it.master_template?.name ?: "null"
                            EventUploadUtil.registerEvent(
                                "result_detail_show",
                                "result_detail",
                                mapOf("type" to "finish", "effect_name" to effectName)
                            )
                        }
                    } else {
                        aiData?.let {
                            val feedId = it.metadata?.uuid ?: ""
                            EventUploadUtil.registerEvent(
                                "discover_feed_detail_show",
                                "discover_detail",
                                mutableMapOf("feed_id" to feedId)
                            )
                        }
                    }
                }

                onDataListFirstGot(playList)
            }
        }

        // A non-empty download status resets the edit-video download selection.
        getViewModel().editVideoDownloadStatus.observe(this) { downloadData ->
            downloadData ?: return@observe
            if (downloadData.isNotEmpty()) {
                getViewModel().editVideoDownloadSelectStatus("", true)
            }
        }

        getViewModel().successData.observe(this) { successData ->
            successData ?: return@observe

            when (successData.type) {
                "request_publication", "request_delete" -> {
                    toast(successData.message)
                }
            }
        }

        getViewModel().downloadStatus.observe(this) { downloadData ->
            downLoadSuccess(downloadData)
        }
        // Only SuccessData values produce a toast. Any other value is ignored.
        getViewModel().reportResultData.observe(
            this,
            object : Observer<Any?> {
                override fun onChanged(value: Any?) {
                    val result = value as? SuccessData ?: return
                    toast(result.message)
                }
            }
        )

        // Home, history and like lists all end up in updateListData. Which view model answers
        // depends on the request onLoadMore made for the launch type.
        homeViewModel.homeDataList.observe(this) { aiAssetsListData ->
            aiAssetsListData?.let {
                updateListData(it)
            }
        }

        getViewModel().historyListData.observe(this) { data ->
            data?.let {
                updateListData(data)
            }
        }

        getViewModel().likeListData.observe(this) { data ->
            data?.let {
                updateListData(data)
            }
        }

        // Observe comment count updates
        commentViewModel.commentCount.observe(this) { commentCountBean ->
            commentCountBean ?: return@observe
            val aiData = playList.getOrNull(commentCountBean.position) as? AiAssetsData
            aiData ?: return@observe
            val stat = aiData.display?.stat
            // The count is written into the item's stat object in place, before the payload-only
            // refresh.
            stat?.commentCount = commentCountBean.commentCount
            // Payload refreshes only the stat display
            playAdapter?.notifyItemChanged(commentCountBean.position, "PAYLOAD_UPDATE_COMMENT")
        }

        templateGenerateLinkViewModel.templateGenerateLink.observe(this) { pair ->
            pair ?: return@observe
            // When a generation result is present, any open link sheet is removed and a remix
            // starts with the generated data. Otherwise a "not available" toast is shown. The
            // stored result is cleared after handling in both cases.
            if (pair.second != null) {
                supportFragmentManager.fragments.forEach { fragment ->
                    if (fragment is TemplateGenerateLinkDialogFragment) {
                        supportFragmentManager.beginTransaction().remove(fragment)
                            .commitAllowingStateLoss()
                    }
                }
                val genCacheInfoData = pair.second!!
                val args = Bundle().apply {
                    if (tagId.isNotBlank()) {
                        putInt("tag_id", tagId.toInt())
                    }
                    putString("from_for_report", "detail")
                }
                Actions.action("action_type_remix", this, genCacheInfoData, args)

                templateGenerateLinkViewModel.clearTemplateGenerateLink()

            } else {
                toastCenter(R.string.base_template_not_available)
                templateGenerateLinkViewModel.clearTemplateGenerateLink()
            }
        }

    }

    // Drops history items that have neither a cover nor a main url
    private fun filterValidPlayData(dataList: List<AiAssetsData>): List<AiAssetsData> {
        return dataList.filter { data ->
            val coverUrl = data.display?.media_set?.cover?.cover_url
            val mainUrl = data.display?.media_set?.detail?.main_url
            val noCover = coverUrl.isNullOrBlank()
            val noMainUrl = mainUrl.isNullOrBlank()
            if (VivaLog.getLogLevel() <= Log.DEBUG) {
                data.metadata?.uuid
            }
            // An item is kept when either its cover URL or its main URL is non-blank.
            !(noCover && noMainUrl)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateListData(aiAssetsListData: AiAssetsListData) {
        var oldDataSize = 0
        if (aiAssetsListData.data.isNotEmpty()) {
            if (pageIndex == 1 && playList.isNotEmpty()) {
                playList.clear() // Clear list on the first page
            }

            oldDataSize = playList.size
            val filteredData = when {
                launchType == LAUNCH_HISTORY -> filterValidPlayData(aiAssetsListData.data)
                else -> aiAssetsListData.data
            }

            playList.addAll(filteredData)

            offset = aiAssetsListData.offset
            // The new cursor is saved so a later home load-more can use it. A null offset is saved
            // as an empty string.
            AppConfig.saveOffset(offset?.toString() ?: "")
        }

        if (pageIndex == 1) {
            getMBinding().refreshLayout.finishRefresh()
            playAdapter?.notifyDataSetChanged()
            onDataListFirstGot(playList)
        } else {
            getMBinding().refreshLayout.finishLoadMore()
            // A later page that arrives when the list was empty is not inserted into the adapter
            // and does not call the subclass hook.
            if (oldDataSize > 0) {
                playAdapter?.notifyItemRangeInserted(oldDataSize, playList.size - oldDataSize)
                onDataListSecondaryGot(aiAssetsListData.data)
            }
        }
        pageIndex = aiAssetsListData.page_index
        getMBinding().refreshLayout.setNoMoreData(aiAssetsListData.data.size <= 0)
    }

    private fun onRefresh() {
        // Direct refresh, reset page index
        if (pageIndex != 1) {
            pageIndex = 1
        }
    }

    private fun onLoadMore() {
        // Pages only once the list holds at least 20 items. Smaller lists show a "no more" toast
        // and close the footer.
        if (playList.size >= 20) {
            pageIndex++
            // Decide API call based on launchType
            val data = playList.get(0)
            when (launchType) {
                LAUNCH_FAVORITE -> {
                    if (data is AiAssetsData)
                        data.display?.media_set?.detail?.component_type?.let {
                            getViewModel().requestFavoriteV2(pageIndex, mediaType = it)
                        }
                }

                LAUNCH_HISTORY -> {
                    if (data is AiAssetsData)
                        data.display?.media_set?.detail?.component_type?.let {
                            getViewModel().requestHistoryDiffusion(
                                pageIndex,
                                mediaType = it
                            )
                        }
                }

                LAUNCH_TEMPLATE_TAG -> {
                    if (tagId.isNotEmpty()) {
                        homeViewModel.getHomeList(pageIndex, tagId.toIntOrNull() ?: 0)
                    }
                }

                LAUNCH_HOME -> {
                    val isLogin =
                        AppConfig.isLogin()
                    // Home pages use size 10 and the video type, and send the in-memory offset or,
                    // failing that, the one saved in AppConfig.
                    homeViewModel.getHomeList(
                        isLogin, pageIndex, 10, source,
                        "video",
                        (offset
                            ?: AppConfig.getOffset()
                                .takeIf { it.isNotEmpty() }
                                ?.let { JSONObject(it) })
                    )
                }
            }
        } else {
            toast(getString(R.string.nomore_loading))
            getMBinding().refreshLayout.finishLoadMore()
        }

    }

    /**
     * Gives a local file to the share helper for the chosen target. Unknown menu types do nothing.
     */
    private fun startShareVideo(shareType: String, filePath: String) {
        when (shareType) {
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

    /**
     * Hook called before any share or copy-link action.
     */
    open fun doShare() {
    }

    @OptIn(UnstableApi::class)
    private fun requestVideo4kEnhance(aiAssetsData: AiAssetsData) {
        val videoUrl = aiAssetsData.metadata?.uuid
        if (videoUrl == null || videoUrl.isEmpty()) {
            return
        }
        val effectRatio =
            aiAssetsData.gen_params?.businessWhRatio?.takeIf { it.isNotBlank() }
                ?: aiAssetsData.display?.media_set?.detail?.wh_ratio
                ?: "1:1"
        val liveData = getViewModel().requestVideoCreativeUpScalerV3(
            whRatio = effectRatio,
            uuid = videoUrl,
            isPlayVideo = false,
            prompt = aiAssetsData.gen_params?.prompt ?: ""
        )
        liveData.observe(this) { response ->
            response ?: return@observe
            BaseMainActivity.jumpToMine(this@BasePlayActivity)
        }
    }

    private fun shareManager(
        shareMenuType: String,
        aiAssetsData: AiAssetsData
    ) {
        // An item with a blank uuid is shared as a file: it is downloaded through the view model
        // first unless a local copy already exists. Otherwise a share URL is fetched in the
        // ShareViewModel scope and sent as text to the target app.
        doShare()
        val url = aiAssetsData.metadata?.uuid ?: ""
        if (url.isBlank()) {
            val videoUrl = aiAssetsData.display?.media_set?.detail?.main_url ?: ""
            if (videoUrl.isNotEmpty()) {
                val savePath = createDownLoadVideoFilePath(this, videoUrl)
                if (savePath.isNotEmpty()) {
                    val fileIsExists = isVideoDownloaded(this, videoUrl)
                    if (!fileIsExists) {
                        downloadVideoManager(
                            aiAssetsData, savePath, videoUrl,
                            if (shareMenuType == "share_menu_edit_video") "share_menu_edit_video" else "menu_download_share",
                            shareMenuType
                        )
                    } else {
                        startShareVideo(shareMenuType, savePath)
                    }
                }
            }
        } else {

            shareViewModel.viewModelScope.launch {
                val shareUrl = shareViewModel.getShareUrl(url)
                when (shareMenuType) {
                    "share_menu_ins" -> {
                        RewardShareUtil.shareTextToApp(this@BasePlayActivity, "com.instagram.android", shareUrl, shareUrl)
                    }
                    "share_menu_tiktok" -> {
                        RewardShareUtil.shareTextToApp(
                            this@BasePlayActivity,
                            "com.zhiliaoapp.musically",
                            shareUrl,
                            shareUrl
                        )
                    }
                    "share_menu_facebook" -> {
                        RewardShareUtil.shareTextToApp(this@BasePlayActivity, "com.facebook.katana", shareUrl, shareUrl)
                    }
                    "share_menu_youtube" -> {
                        RewardShareUtil.shareTextToApp(
                            this@BasePlayActivity,
                            "com.google.android.youtube",
                            shareUrl,
                            shareUrl
                        )
                    }
                    "share_menu_twitter" -> {
                        RewardShareUtil.shareTextToApp(this@BasePlayActivity, "com.twitter.android", shareUrl, shareUrl)
                    }
                }
            }

        }
    }

    /**
     * Dispatches share-sheet choices. Download and edit both go through download, delete and
     * report require login, and remix follows the same wink-link rule as the adapter's remix
     * action.
     */
    private fun shareMenuManage(
        actionType: String,
        aiAssetsData: AiAssetsData,
        position: Int
    ) {
        val videoUrl = aiAssetsData.display?.media_set?.detail?.main_url
        when (actionType) {
            "share_menu_download" -> {
                download(aiAssetsData, actionType)
            }

            "share_menu_copy_link" -> {
                // The copy runs after the share URL coroutine finishes, so the clipboard and toast
                // wait for getShareUrl.
                shareViewModel.viewModelScope.launch {
                    doShare()
                    val uuid = aiAssetsData.metadata?.uuid ?: ""
                    val shareLink = shareViewModel.getShareUrl(uuid)
                    copyToClipboard(shareLink, "share_menu_copy_link")
                    ToastUtils.make().setLeftIcon(R.drawable.ic_content_updated)
                        .show(R.string.share_to_friends)
                }
            }

            "share_menu_edit_video" -> {
                // Import to edit video editing
                download(aiAssetsData, actionType)

            }

            "share_menu_delete" -> {
                if (AppConfig.isLogin()) {
                    requestDelete(aiAssetsData, position)
                } else {
                    goLogin()
                }
            }

            "share_menu_remix" -> {
                getViewModel().goEvent()
                if (aiAssetsData.isWink()) {
                    val masterTemplateId =
                        aiAssetsData.metadata?.parent_work?.master_template_id
                            ?.takeIf { it.isNotBlank() }
                            ?: aiAssetsData.metadata?.parent_work?.template_id

                    masterTemplateId?.let { id ->
                        templateGenerateLinkViewModel.getTemplateGenerateLink(id)
                        // Returns from shareMenuManage, so no direct remix starts while a
                        // generation link is pending.
                        return
                    }
                }
                // Open main page with template
                val args = Bundle().apply {
                    if (tagId.isNotBlank()) {
                        putInt("tag_id", tagId.toInt())
                    }
                    putString("from_for_report", "detail")
                }
                Actions.action("action_type_remix", this, aiAssetsData, args)
            }

            "share_menu_copy_prompt" -> {
                if (!aiAssetsData.gen_params?.prompt.isNullOrEmpty()) {
                    val copyContent = aiAssetsData.gen_params?.prompt ?: ""
                    copyToClipboard(copyContent, "share_menu_copy_prompt")
                }
                toast(getString(R.string.copy_prompt_succeed))
            }

            "share_menu_report" -> {
                if (AppConfig.isLogin()) {
                    requestReport(aiAssetsData)
                } else {
                    goLogin()
                }
            }

            "share_menu_ins",
            "share_menu_tiktok",
            "share_menu_facebook",
            "share_menu_youtube",
            "share_menu_twitter" -> {
                shareManager(actionType, aiAssetsData)
            }

            "dialog_dismiss" -> {
            }
            else -> {
                // Numeric action types are stored in constraintLayoutView. Any other unknown type
                // prints its stack trace and is ignored.
                constraintLayoutView = try {
                    actionType.toInt()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    return
                }
            }

        }
    }

    private fun openTemplateGenerateLinkDialog(aiAssetsData: AiAssetsData) {
        // The synchronous dismiss before showing makes sure only one link sheet is attached.
        dismissTemplateGenerateLinkDialog(true)
        generateLinkDialog = showGenerateLinkSheetDialog(supportFragmentManager, aiAssetsData)
    }

    fun downLoadSuccess(downloadData: DownLoadData?) {
        // The loading indicator is dismissed for every result, including null and failed ones.
        // Only a menu_download_share result with a share type and a file path goes on to share the
        // file.
        dismissLoading()
        downloadData ?: return
        if (!downloadData.isSuccess) {
            return
        }
        when (downloadData.type) {
            "menu_download" -> {
                return
            }

            "share_menu_edit_video" -> {
                return
            }

            "menu_download_share" -> {

                val shareType = downloadData.shareType
                if (shareType.isNullOrEmpty()) {
                    return
                }

                val optString = downloadData.filePath
                if (optString.isNullOrEmpty()) {
                    return
                }

                startShareVideo(shareType, optString)
            }
        }
    }

    /**
     * A blank uuid makes no request. Each call observes its own LiveData. On success the item is
     * removed if its position is still in range, recorded in updateData, and the screen finishes
     * without an exit animation.
     */
    private fun requestDelete(
        aiAssetsData: AiAssetsData,
        position: Int
    ) {
        val uuidLists = ArrayList<String>()
        val uuid = aiAssetsData.metadata?.uuid ?: ""
        if (uuid.isNotBlank()) {
            uuidLists.add(uuid)
        }
        if (uuidLists.isNotEmpty()) {
            val deleteObserver = getViewModel().requestDelete(uuidLists)
            deleteObserver.observe(this@BasePlayActivity) { result ->
                result ?: return@observe
                if (result.isSuccess) {
                    when (result.type) {
                        "request_delete" -> {
                            // Delete successful, remove the video at this position
                            ToastUtils.make().setLeftIcon(R.drawable.ic_content_updated)
                                .show(R.string.delete_successful)

                            if (position in 0..<playList.size) {
                                playList.removeAt(position)
                                playAdapter?.notifyItemRemoved(position)
                            }

                            val existingItem = updateData.firstOrNull {
                                it.metadata?.uuid == aiAssetsData.metadata?.uuid && aiAssetsData.metadata?.uuid != null
                            }
                            if (existingItem == null) {
                                updateData.add(aiAssetsData)
                            }
                            // Posted to the decor view, so finishing happens after this observer
                            // callback and the item removal above complete.
                            window.decorView.post {
                                skipExitAnimation = true
                                finishPlayVideo()
                            }
                        }
                    }
                } else {
                    when (result.type) {
                        "request_delete" -> {
                            toast(result.message)
                        }
                    }
                }
            }
        }

    }

    /**
     * Updates the like icon at once, then calls the server. On success the favorite count changes
     * by one (for example 7 becomes 8 after a like), the item replaces any earlier entry in
     * updateData, and event 1124 or 1125 is broadcast. On failure with the matching type, the flag
     * and icon are set back.
     */
    private fun requestFavorite(
        aiAssetsData: AiAssetsData,
        position: Int
    ) {
        val metadata = aiAssetsData.metadata ?: return
        val uuid = metadata.uuid ?: return

        if (aiAssetsData.display?.stat?.isFavorited == true) {
            // Already liked, cancel like
            aiAssetsData.display?.stat?.isFavorited = false
            updateLikeStatus(position, aiAssetsData)

            getViewModel().requestCancelLike(
                uuid,
                aiAssetsData.metadata?.history_id
            ) { result ->
                if (result.isSuccess) {
                    when (result.type) {
                        "request_cancel_like" -> {
                            val existingItem = updateData.firstOrNull {
                                it.metadata?.uuid == aiAssetsData.metadata?.uuid && aiAssetsData.metadata?.uuid != null
                            }
                            existingItem?.let { updateData.remove(it) }

                            aiAssetsData.display?.stat?.isFavorited = false
                            aiAssetsData.display?.stat?.favoriteCnt =
                                aiAssetsData.display?.stat?.favoriteCnt?.minus(1)
                            updateData.add(aiAssetsData)

                            MessageEvent.sendEvent(aiAssetsData.metadata?.uuid, 1125)
                        }
                    }
                } else {
                    if (result.type == "request_cancel_like") {
                        // Restore like status if cancel like fails
                        aiAssetsData.display?.stat?.isFavorited = true
                        updateLikeStatus(position, aiAssetsData)
                    }
                }
            }
        } else {
            // Not liked, add like
            aiAssetsData.display?.stat?.isFavorited = true
            updateLikeStatus(position, aiAssetsData)

            val detailCovert = aiAssetsData.gen_params?.params?.toJsonString() ?: ""
            val type = aiAssetsData.display?.media_set?.detail?.component_type ?: ""
            getViewModel().requestLike(
                uuid,
                aiAssetsData.metadata?.history_id,
                detailCovert,
                type
            ) { result ->
                if (result?.isSuccess == true) {
                    when (result.type) {
                        "request_like" -> {
                            val existingItem = updateData.firstOrNull {
                                it.metadata?.uuid == aiAssetsData.metadata?.uuid && aiAssetsData.metadata?.uuid != null
                            }
                            existingItem?.let { updateData.remove(it) }
                            aiAssetsData.display?.stat?.isFavorited = true
                            aiAssetsData.display?.stat?.favoriteCnt =
                                aiAssetsData.display?.stat?.favoriteCnt?.plus(1)
                            updateData.add(aiAssetsData)

                            MessageEvent.sendEvent(aiAssetsData.metadata?.uuid, 1124)
                        }
                    }
                } else {
                    if (result?.type == "request_like") {
                        // Restore like status if like fails
                        aiAssetsData.display?.stat?.isFavorited = false
                        updateLikeStatus(position, aiAssetsData)
                    }
                }
            }
        }
    }

    /**
     * Changes only the heart icon of the attached holder at this position, without a rebind. If
     * that page is not attached, nothing is drawn.
     */
    private fun updateLikeStatus(position: Int, aiAssetsData: AiAssetsData) {
        val rv = mViewPagerImpl ?: return
        for (i in 0 until rv.childCount) {
            val holder = rv.getChildAt(i).tag as? RecyclerView.ViewHolder
            if (holder == null || holder.bindingAdapterPosition != position) {
                continue
            }
            if (holder is BasePlayAdapter.PlayVideoHolder) {
                holder.binding.imgPlayLike.setImageResource(
                    if (aiAssetsData.display?.stat?.isFavorited == true) {
                        R.drawable.ic_like_new_red
                    } else {
                        R.drawable.ic_like_new
                    }
                )
            }
            return
        }
    }

    /**
     * Needs a uuid. The component type defaults to "video", and the report is sent only from the
     * dialog's submit callback, using the author id and history id.
     */
    private fun requestReport(aiAssetsData: AiAssetsData) {
        val uuid = aiAssetsData.metadata?.uuid ?: ""
        if (uuid.isNotEmpty()) {
            val componentType =
                aiAssetsData.display?.media_set?.detail?.component_type ?: "video"

            reportDialog = showNewReportDialog(layoutInflater) { reportData ->
                getViewModel().requestReport(
                    reportData.content,
                    aiAssetsData.metadata?.history_id,
                    aiAssetsData.display?.config?.author?.id ?: "",
                    componentType,
                    listOf(uuid),
                    reportData.reason
                )
            }
        } else {
            toast("Image url is empty")
        }
    }

    override fun onDestroy() {
        // Detaches from the pooled player and the handler, and dismisses the open sheets before
        // super.onDestroy. After that the adapter's comment view model is released and the guide
        // animation is cancelled, with any exception only logged when debug logging is on.
        exoPlayer?.removeListener(playerListener)
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this) // Unregister EventBus
        dismissTemplateGenerateLinkDialog(false)
        commentDialog?.dismissAllowingStateLoss()
        reportDialog?.dismiss()

        super.onDestroy()
        playAdapter?.commentViewModel = null
        try {
            getMBinding().lottieGuide.cancelAnimation()
        } catch (e: UninitializedPropertyAccessException) {
            if (VivaLog.getLogLevel() <= Log.DEBUG) {
                Log.e("VivaLog", Log.getStackTraceString(e))
            }
        } catch (e: Exception) {
            if (VivaLog.getLogLevel() <= Log.DEBUG) {
                Log.e("VivaLog", Log.getStackTraceString(e))
            }
        }
        // Clears preload tasks that were started after the last onStop.
        mPreloadManager?.removeAllPreloadTask()
    }

}
