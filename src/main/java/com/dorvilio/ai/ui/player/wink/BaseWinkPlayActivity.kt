/*
 * Runs a full-screen vertical feed that pages through content items and ads in a ViewPager2,
 * playing video items with an ExoPlayer taken from SharedPlayerPoolManager. initView reads the
 * route args, starts collecting UI state and effects while STARTED, asks WinkPlayViewModel to load
 * content details and builds the WinkPlayAdapter. PageCallback handles each page change: it sends
 * show or impression events, lets only the selected ad page render, pauses preloading during drags
 * and resumes it when idle. For content pages it posts playWhenPageReady, which waits for the
 * target view to attach before calling startPlay. startPlay(position) resolves the feed item and,
 * for video, binds a pooled player that shares one playerListener for progress polling, looping
 * and auto-play.
 */
package com.dorvilio.ai.ui.player.wink

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dravevel.mvvm.view.swipeBackLayout.SwipeBackLayout
import com.google.gson.Gson
import com.veltatix.base.router.path.AppRouter
import com.veltatix.base.utils.VivaLog
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.databinding.ActivityPlayBinding
import com.dorvilio.ai.network.RetrofitClient
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.ui.mine.MineViewModel
import com.dorvilio.ai.ui.player.wink.api.WinkPlayApi
import com.dorvilio.ai.ui.player.wink.model.AdConfig
import com.dorvilio.ai.ui.player.wink.model.WinkPlayData
import com.dorvilio.ai.ui.player.wink.model.WinkPlayFeedItem
import com.dorvilio.ai.ui.player.wink.mvi_viewmodel.WinkPlayIntent
import com.dorvilio.ai.ui.player.wink.mvi_viewmodel.WinkPlayRepository
import com.dorvilio.ai.ui.player.wink.mvi_viewmodel.WinkPlayUiState
import com.dorvilio.ai.ui.player.wink.mvi_viewmodel.WinkPlayViewModel
import com.dorvilio.ai.ui.player.wink.mvi_viewmodel.WinkPlayViewModelFactory
import com.dorvilio.ai.ui.player.wink.viewholders.DomesticWinkAdRenderer
import com.dorvilio.ai.ui.player.wink.viewholders.WinkAdRenderer
import com.dorvilio.ai.ui.player.wink.viewholders.WinkPlayAdViewHolder
import com.dorvilio.ai.ui.player.wink.viewholders.WinkPlayVideoViewHolder
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.isDead
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.view.videoplayer.SimpleExoPlayerWrapper
import com.dorvilio.ai.view.videoplayer.cache.PreloadManager
import com.dorvilio.ai.view.videoplayer.pool.SharedPlayerPoolManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Open so subclasses can supply ads and template handling through provideAdConfig,
 * provideWinkAdRenderer and beforeUseTemplateClick; the defaults give no ads config, the domestic
 * renderer and no pre-click handling.
 */
@UnstableApi
open class BaseWinkPlayActivity : BaseResultActivity<MineViewModel, ActivityPlayBinding>() {

    /**
     * Holder of the video most recently started by startPlay(holder, ...); playerListener hides
     * this holder's loading view when the first frame renders.
     */
    internal var viewHolder: WinkPlayVideoViewHolder? = null

    /**
     * Created on first use, which happens when the view model factory first builds the repository.
     */
    private val winkPlayApi: WinkPlayApi by lazy {
        RetrofitClient.instance.create(WinkPlayApi::class.java)
    }

    internal val winkPlayRepository: WinkPlayRepository by lazy {
        WinkPlayRepository(winkPlayApi)
    }

    /**
     * The factory runs only when the view model is first created, so provideAdConfig() is read
     * once; an existing view model does not see later changes.
     */
    val winkPlayViewModel: WinkPlayViewModel by viewModels {
        WinkPlayViewModelFactory(winkPlayRepository, provideAdConfig())
    }

    /**
     * Player for the current video; startPlay(holder, ...) replaces it on each play, and
     * onPause/onResume pause and resume it.
     */
    var exoPlayer: ExoPlayer? = null
    private var mPreloadManager: PreloadManager? = null

    /**
     * Position of the last video page actually started, not the pager's current item; preload
     * pause and resume use it as their anchor.
     */
    private var mCurPos = 0

    /**
     * Data of the content item last resolved by startPlay(position).
     */
    internal var aiAssetsData: AiAssetsData? = null


    /**
     * Set on every onPageSelected; canCurrentSelectedItemPlay reads it to decide whether player
     * callbacks should act.
     */
    private var currentSelectedItem: Any? = null


    /**
     * Set to true by startPlay(position) once it resolves a content item.
     */
    internal var isPageInitializing = false


    /**
     * These defaults, and the fields down to fromForReport, are replaced from the route args in
     * initView.
     */
    var launchType = "launch_template"


    var tagName = ""

    var contentIds: ArrayList<String>? = null

    var contentIdsStr: String? = null

    var fromForReport = "feed_slide"


    /**
     * Used with lastReportedFeedId so effect_detail_show is sent only when the position or the
     * feed id changes; -1 and null make sure the first selection is reported.
     */
    private var lastReportedPosition = -1

    private var lastReportedFeedId: String? = null

    /**
     * True while an ad page is selected; onResume then leaves the player paused.
     */
    private var isFeedAd = false



    /**
     * Captured in onPause so onResume restarts playback only if it was running before.
     */
    private var isPlayingWhenPause = false


    /**
     * Start position from the route args; a value of 0 marks the initial report gate as passed in
     * initView.
     */
    var startIndex: Int = 0


    /**
     * Intent extra keys and the log tag.
     */
    companion object {
        const val TAG = "BaseWinkPlayActivity"
        const val TAG_NAME = "tag_name"
        const val CONTENT_IDS = "content_ids"
        const val CONTENT_IDS_STR = "uuids"
        const val FROM_FOR_REPORT = "FROM_FOR_REPORT"

        const val AF_MEDIA_SOURCE = "AF_MEDIA_SOURCE"
        const val AF_CAMPAIGN = "AF_CAMPAIGN"
        const val AF_COUNTRY = "AF_COUNTRY"
    }





    /**
     * Loaded from AppConfig in initGuideAnimation and cleared by showGuideAnimation, so the guide
     * shows at most once per activity; startPlay shows it only for image content.
     */
    internal var shouldShowGuide = true

    private var vibrator: Vibrator? = null

    /**
     * Main-thread handler for the progress poll and monitorVideoPlayback; onDestroy clears
     * everything posted to it.
     */
    internal val handler = Handler(Looper.getMainLooper())

    private var initialReportGatePassed = false

    /**
     * When false, the next page selection skips its posted play step once and sets the flag back
     * to true; setCurrentAfterAdapterUpdated clears it just before its programmatic jump.
     */
    internal var isInitialPositioning = true

    internal var pendingPlayPos: Int? = null

    /**
     * Observer registered by setCurrentAfterAdapterUpdated, kept so a newer call can unregister it
     * before it fires.
     */
    internal var pendingObserver: RecyclerView.AdapterDataObserver? = null

    /**
     * ViewPager2's inner RecyclerView, captured in initView after the adapter is set; it is null
     * before that, so holder lookups through it do nothing.
     */
    private var mViewPagerImpl: RecyclerView? = null

    var playAdapter: WinkPlayAdapter? = null

    /**
     * Passed to the adapter once in initView; this file does not forward later changes.
     */
    internal var navBarHeight: Int = 0

    /**
     * Attribution values from the route args; they are sent only with the deeplink jump event when
     * tagName is "ad".
     */
    var mediaSource: String = ""
    var campaign: String = ""
    var country: String = ""

    private var lastGoodTargetIndex: Int? = null

    /**
     * The running progress poller, kept so a new first-frame callback can remove it before posting
     * a fresh one.
     */
    private var progressRunnable: Runnable? = null

    open fun provideAdConfig(): AdConfig = AdConfig.EMPTY

    open fun provideWinkAdRenderer(): WinkAdRenderer = DomesticWinkAdRenderer()

    /**
     * MineViewModel from the default factory; this is the `viewModel` used for onPlayEvent and
     * passed to the adapter as baseEventModel.
     */
    override val viewModelCreator: () -> MineViewModel
        get() = {
            ViewModelProvider(this, defaultViewModelProviderFactory)[MineViewModel::class.java]
        }

    override val bindingInflater: (LayoutInflater) -> ActivityPlayBinding
        get() = ActivityPlayBinding::inflate


    override fun initSwipeBack(swipeBackLayout: SwipeBackLayout) {
        super.initSwipeBack(swipeBackLayout)
        val screenWidth = DeviceUtils.getRealScreenWidth(this)
        // The swipe-back edge is one eighth of the real screen width, for example 1080 px gives
        // 135 px.
        val edgeSize = (screenWidth / 8f).toInt()
        swipeBackLayout.setEdgeSize(edgeSize)
    }

    override fun canSwipeBack() = true

    override fun isStatusImmersiveSystemBar() = true

    /**
     * Page handling lives in PageCallback, which initViewPager2 registers once; this object is the
     * one added in onStart and removed in onStop.
     */
    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {}

    /**
     * Runs after the next layout pass and checks the selected page and its two neighbours; only an
     * ad holder at selectedPos may render. For example, 5 checks 4, 5 and 6: an ad at 5 is allowed
     * and ads at 4 or 6 are blocked. With -1, as passed at drag start, negative positions are
     * skipped, so only position 0 is checked and blocked if it is an ad.
     */
    private fun updateAdRenderWindow(selectedPos: Int) {
        val child = mBinding.viewPager2.getChildAt(0)
        val recyclerView = child as? RecyclerView ?: return
        recyclerView.post {
            val candidates = intArrayOf(selectedPos - 1, selectedPos, selectedPos + 1)
            for (pos in candidates) {
                if (pos < 0) continue
                val holder = recyclerView.findViewHolderForAdapterPosition(pos)
                if (holder is WinkPlayAdViewHolder) {
                    holder.setRenderAllowed(pos == selectedPos)
                }
            }
        }
    }

    /**
     * Hard cast, so this throws if the pager's first child is not a RecyclerView, unlike the safe
     * cast in updateAdRenderWindow.
     */
    private fun innerRecyclerView(viewPager: ViewPager2): RecyclerView {
        return viewPager.getChildAt(0) as RecyclerView
    }

    /**
     * Returns true after posting playback on an attached item view; false means the holder is not
     * bound or not attached yet, and the caller must wait.
     */
    private fun tryPlayNow(recyclerView: RecyclerView, targetIndex: Int): Boolean {
        val itemView = recyclerView.findViewHolderForAdapterPosition(targetIndex)?.itemView
        return if (itemView != null && itemView.isAttachedToWindow) {
            itemView.post { startPlay(targetIndex) }
            true
        } else {
            false
        }
    }

    internal fun playWhenPageReady(targetPos: Int) {
        val viewPager = mBinding.viewPager2
        val recyclerView = innerRecyclerView(viewPager)
        val adapter = recyclerView.adapter ?: return
        val count = adapter.itemCount
        if (count <= 0) return
        // Clamps into the adapter range, for example with 10 items a target of 12 becomes 9 and -3
        // becomes 0.
        val safe = targetPos.coerceIn(0, count - 1)

        if (tryPlayNow(recyclerView, safe)) return

        // Matches only item views whose tag is their ViewHolder; any other attached view is
        // ignored.
        val listener = object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                (view.tag as? RecyclerView.ViewHolder)?.let { vh ->
                    if (vh.bindingAdapterPosition == safe) {
                        // Removed before playing so the listener fires once even if the same
                        // position attaches again.
                        recyclerView.removeOnChildAttachStateChangeListener(this)
                        startPlay(safe)
                    }
                }
            }
            override fun onChildViewDetachedFromWindow(view: View) {}
        }
        // Registered before the jump below so an attach caused by that jump is not missed.
        recyclerView.addOnChildAttachStateChangeListener(listener)
        if (viewPager.currentItem != safe) {
            // A jump without smooth scrolling lays the target page out directly, which triggers
            // the attach the listener waits for.
            viewPager.setCurrentItem(safe, /*smoothScroll*/ false)
        }
    }

    private fun addBackPressedCallback() {
        // Back closes the activity the same way the close button does.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishPlayVideo()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding.imgPlayPause.visibility = View.GONE

        // The check avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
    }

    override fun onDestroy() {
        // Clears the progress and monitor runnables first so none of them touches views or the
        // player after destruction.
        handler.removeCallbacksAndMessages(null)

        EventBus.getDefault().unregister(this)
        // Detaches the shared listener so the pooled player stops calling back into this activity.
        exoPlayer?.removeListener(playerListener)
        super.onDestroy()

        // The binding may not be set if creation failed early, which raises
        // UninitializedPropertyAccessException; both catch branches log only when the VivaLog
        // level is DEBUG or lower.
        try {
            mBinding.lottieGuide.cancelAnimation()
        } catch (e: UninitializedPropertyAccessException) {
            if (VivaLog.getLogLevel() <= Log.DEBUG) Log.e("VivaLog", Log.getStackTraceString(e))
        } catch (e: Exception) {
            if (VivaLog.getLogLevel() <= Log.DEBUG) Log.e("VivaLog", Log.getStackTraceString(e))
        }
        // Pending preload tasks are dropped here as well as in onStop.
        mPreloadManager?.removeAllPreloadTask()
    }

    private fun finishPlayVideo() {
        finish()
    }


    /**
     * Registers a one-shot observer that jumps to targetIndex after the next insert into the
     * adapter; a newer call replaces any pending one. Only inserts trigger it: changes and
     * removals are ignored. For example, with target 7 and 10 items after the insert it jumps,
     * with 5 items it does not, and in both cases the observer unregisters itself.
     */
    internal fun setCurrentAfterAdapterUpdated(targetIndex: Int) {
        val adapter = mBinding.viewPager2.adapter ?: return
        pendingObserver?.let { adapter.unregisterAdapterDataObserver(it) }
        pendingObserver = null
        val observer = object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {

                // Posted so the jump runs after the pager has processed the insert; itemCount is
                // read again at that time.
                mBinding.viewPager2.post {
                    if (targetIndex in 0 until adapter.itemCount) {
                        // Cleared so the selection caused by this jump does not also start
                        // playback through onPageSelected.
                        isInitialPositioning = false
                        mBinding.viewPager2.setCurrentItem(targetIndex, false)
                    }
                }
                adapter.unregisterAdapterDataObserver(this)
                pendingObserver = null
            }
        }
        pendingObserver = observer
        adapter.registerAdapterDataObserver(observer)
    }

    override fun onPause() {
        super.onPause()
        // Records whether the player was running before it is paused.
        isPlayingWhenPause = exoPlayer?.isPlaying == true
        exoPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Ad pages stay paused even if a video was playing when the activity paused.
        if (isPlayingWhenPause && !isFeedAd) {
            exoPlayer?.play()
        }
    }



    @UnstableApi
    override fun initView(savedInstanceState: Bundle?) {
        // Loading stays visible until the state collector hides it.
        mBinding.loading.visibility = View.VISIBLE

        updateUiState()
        collectEffects()

        addBackPressedCallback()

        initVibrator()

        initGuideAnimation()

        mBinding.imgClose.clickWithTrigger {
            finishPlayVideo()
        }

        val args = AppRouter.WinkPlay.WinkPlayActivity.Args.fromIntent(intent)
        startIndex = args.index
        tagName = args.tagName
        launchType = args.fromWhere
        contentIdsStr = args.contentIdsStr
        // Uses the list from the args when it is non-empty; otherwise the view model resolves ids
        // from the intent and the uuid string.
        contentIds = if (args.contentIds.isNotEmpty()) ArrayList(args.contentIds) else ArrayList(winkPlayViewModel.resolveContentIds(contentIds, intent, contentIdsStr))
        fromForReport = args.fromForReport
        mediaSource = args.mediaSource
        campaign = args.campaign
        country = args.country
        // A tagName of "ad" marks a deeplink arrival and reports the first content id, or "" when
        // there is none.
        if (tagName == "ad") {
            val effectId = contentIds?.firstOrNull() ?: ""
            EventUploadUtil.reportEvent(
                "af_deeplink_template_jump_success",
                mutableMapOf(
                    "template_id" to effectId,
                    "media_source" to mediaSource,
                    "campaign" to campaign,
                    "country" to country
                )
            )
        }

        // Sends the ids as an intent and then calls loadContentDetails(); the retry button below
        // calls loadContentDetails() again.
        winkPlayViewModel.dispatch(WinkPlayIntent.LoadContentDetails(contentIds?.toList() ?: emptyList()))
        winkPlayViewModel.loadContentDetails()

        // The page callback is registered before the adapter is attached, so the first selection
        // is seen.
        initViewPager2()

        // Pull-to-refresh and load-more are both turned off and the list is marked as having no
        // more data.
        mBinding.refreshLayout.setEnableRefresh(false)
        mBinding.refreshLayout.setRefreshFooter(ClassicsFooter(this))
        mBinding.refreshLayout.setNoMoreData(true)
        mBinding.refreshLayout.setEnableLoadMore(false)
        mPreloadManager = PreloadManager.getInstance(this)

        val baseEventModel = viewModel
        val winkAdRenderer = provideWinkAdRenderer()
        val adapter = WinkPlayAdapter(
            viewModel = winkPlayViewModel,
            onUseTemplateClick = { winkPlayData ->
                if (Constant.isFlavorEvnevik() && !AppConfig.isThirdLogin()) {
                    goLogin()
                } else {
                    useTemplate(winkPlayData)
                }
            },
            beforeUseTemplateClick = { winkPlayData, continuation ->
                beforeUseTemplateClick(winkPlayData, continuation)
            },
            baseEventModel = baseEventModel,
            winkAdRenderer = winkAdRenderer,
            from = fromForReport
        )
        playAdapter = adapter
        adapter.setNavBarHeight(navBarHeight)
        mBinding.viewPager2.adapter = adapter
        mViewPagerImpl = mBinding.viewPager2.getChildAt(0) as RecyclerView
        // Keeps up to three off-screen item views bound, so lookups of neighbouring holders by
        // position can still succeed.
        mViewPagerImpl?.setItemViewCacheSize(3)
        playAdapter?.setTagName(tagName)

        // With no start offset the initial report gate is already passed.
        if (startIndex == 0) {
            initialReportGatePassed = true
        }
        mBinding.layoutError.btnRetry().visibility = View.VISIBLE
        mBinding.layoutError.btnRetry().setOnClickListener {
            winkPlayViewModel.loadContentDetails()
        }
    }


    private fun updateUiState() {
        lifecycleScope.launch {
            // UiStateCollector restarts on each start and is cancelled on stop.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                UiStateCollector(this@BaseWinkPlayActivity).collect()
            }
        }
    }

    /**
     * Collects one-off effects while STARTED; the returned Job is not kept.
     */
    private fun collectEffects(): Job = lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            collectWinkPlayEffects(mBinding)
        }
    }

    /**
     * mCurItem is the page when a drag began, and mIsReverseScroll records whether the drag moves
     * toward lower positions.
     */
    private inner class PageCallback : ViewPager2.OnPageChangeCallback() {
        private var mCurItem = 0
        private var mIsReverseScroll = false
        private var isUserDragging = false

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                mCurItem = mBinding.viewPager2.currentItem
                isUserDragging = true
                // Blocks ad rendering as soon as the user starts dragging.
                updateAdRenderWindow(-1)
            }
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                isUserDragging = false
                // When idle, preloading resumes around mCurPos in the last scroll direction; every
                // other state, dragging or settling, pauses it.
                mPreloadManager?.resumePreload(mCurPos, mIsReverseScroll)
                val idlePos = mBinding.viewPager2.currentItem
                updateAdRenderWindow(idlePos)
            } else {
                mPreloadManager?.pausePreload(mCurPos, mIsReverseScroll)
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // onPageScrolled reports the lower of the two visible pages. Dragging back from 4
            // gives 3, so the direction is reverse; dragging forward keeps 4, which returns early,
            // until page 5 is reached and the direction becomes forward.
            if (position == mCurItem) return
            mIsReverseScroll = position < mCurItem
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            updateAdRenderWindow(position)
            playAdapter?.let { adapter ->
                val item = adapter.getItem(position) ?: return
                currentSelectedItem = item
                when (item) {
                    is WinkPlayFeedItem.Content -> {
                        isFeedAd = false
                        // The feed list is read from the UI state by position, not from the
                        // adapter item, and only a Content entry there is reported and played.
                        val currentUiState = winkPlayViewModel.uiState.value as WinkPlayUiState
                        val currentData = currentUiState.groupWinkPlayList.feedList.getOrNull(position)

                        if (currentData is WinkPlayFeedItem.Content) {
                            val data = currentData.data
                            val effectName = (data?.display?.config?.title ?: "")
                            // For example, title "Dance" and uuid "u1" give "Dance_u1"; a missing
                            // uuid becomes the text "null".
                            val feedId = "${effectName}_${data?.metadata?.uuid}"
                            val effectType = if (data?.isImageContent() == true) "image" else "video"

                            if (position != lastReportedPosition || feedId != lastReportedFeedId) {
                                EventUploadUtil.registerEvent(
                                    "effect_detail_show",
                                    "template_detail",
                                    mutableMapOf(
                                        "group" to tagName,
                                        "effect_name" to effectName,
                                        "effect_type" to effectType,
                                        "from" to "feed_slide"
                                    )
                                )
                                EventUploadUtil.reportEvent(
                                    "effect_detail_show",
                                    mapOf(
                                        "effect_name" to effectName,
                                        "effect_type" to effectType,
                                        "effect_id" to (data?.metadata?.uuid ?: ""),
                                        "group" to tagName,
                                        "from" to fromForReport,
                                        "category" to (data?.tagCategory?.let {
                                            // The category is serialized with Gson into a
                                            // JSONObject, or left as an empty object when absent.
                                            JSONObject(Gson().toJson(it))
                                        } ?: JSONObject())
                                    )
                                )
                                lastReportedPosition = position
                                lastReportedFeedId = feedId
                            }
                            mBinding.imgPlayPause.visibility = View.GONE

                            // 在page ready回调中播放
                            mBinding.viewPager2.post {
                                // Posted so it runs after the selection settles; see
                                // isInitialPositioning for when this play step is skipped.
                                if (isInitialPositioning) {
                                    playWhenPageReady(position)
                                } else {
                                    isInitialPositioning = true
                                }
                            }
                        }
                    }
                    is WinkPlayFeedItem.Ad -> {
                        // Ad pages pause the current video and clear the title.
                        isFeedAd = true
                        exoPlayer?.pause()
                        mBinding.imgPlayPause.visibility = View.GONE
                        mBinding.tvTitle.text = ""
                        val currentUiState = winkPlayViewModel.uiState.value as WinkPlayUiState
                        val data = currentUiState.groupWinkPlayList.feedList.getOrNull(position)
                        if (data is WinkPlayFeedItem.Ad) {
                            val holder = (mBinding.viewPager2.getChildAt(0) as RecyclerView)
                                .findViewHolderForAdapterPosition(position)
                            // The ad source is empty when the ad holder is not bound yet at
                            // selection time.
                            val adSource = if (holder is WinkPlayAdViewHolder) holder.getAdSourceByAdapterClassName() else ""
                            // Unlike content pages, ad impression and show events are sent on
                            // every selection of the page, with no repeat check.
                            winkPlayViewModel.trackClickEvent(
                                "ad_impression",
                                mapOf(
                                    "ad_format" to "Native",
                                    "ad_position" to if (data.placementType == "PLANNED_FIRST") "template_native_first" else "template_native",
                                    "ad_source" to adSource,
                                    "ad_unit_id" to data.adUnitId
                                )
                            )
                            winkPlayViewModel.trackClickEvent(
                                "ad_show",
                                mapOf(
                                    "ad_format" to "Native",
                                    "ad_position" to if (data.placementType == "PLANNED_FIRST") "template_native_first" else "template_native"
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    private fun initViewPager2() {
        // Keeps one page bound on each side of the current one.
        mBinding.viewPager2.offscreenPageLimit = 1

        mBinding.viewPager2.overScrollMode = View.OVER_SCROLL_NEVER

        mBinding.viewPager2.registerOnPageChangeCallback(PageCallback())
    }

    /**
     * Returns false here; WinkPlayAdapter receives this result together with the continuation and
     * decides what to do with it.
     */
    open fun beforeUseTemplateClick(winkPlayData: WinkPlayData, continuation: () -> Unit): Boolean {
        return false
    }

    private fun useTemplate(winkPlayData: WinkPlayData) {
        // Launched in the view model's scope, so the flow is not cancelled by this activity's
        // lifecycle but ends when the view model is cleared.
        winkPlayViewModel.viewModelScope.launch {
            useTemplateFlow(this, winkPlayData)
        }
    }

    private fun initVibrator() {
        // API 31 and above gets the default vibrator from VibratorManager; older versions use the
        // deprecated service.
        vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            getSystemService(VIBRATOR_SERVICE) as Vibrator
        }
    }

    /**
     * 初始化引导动画相关监听（显示控制、点击关闭）
     */
    private fun initGuideAnimation() {
        // Hidden first so the guide never shows before the first image page asks for it.
        hideGuideAnimation()
        shouldShowGuide = AppConfig.shouldShowPlayGuide(this)
        mBinding.guideMaskContainer.clickWithTrigger {
            hideGuideAnimation()
        }
    }


    internal fun showGuideAnimation() {
        shouldShowGuide = false
        // Marked as shown in storage before it is displayed, so it does not appear again even if
        // this screen closes during the animation.
        AppConfig.markFirstPlayGuideShown(this)
        mBinding.guideMaskContainer.visibility = View.VISIBLE
        mBinding.lottieGuide.playAnimation()
    }


    private fun hideGuideAnimation() {
        mBinding.guideMaskContainer.visibility = View.GONE
        mBinding.lottieGuide.pauseAnimation()
    }

    // Only locks paging while loading; the item's own loading view is not touched here
    internal fun showLoadingAnimationForPosition(position: Int, mode: String) {
        try {
            mBinding.viewPager2.isUserInputEnabled = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun hideLoadingAnimationForPosition(position: Int, mode: String) {
        // Hides the item's loading view here, unlike the show call above, and then unlocks paging.
        updateLoadingAnimationForPosition(position, false, mode)
        try {
            mBinding.viewPager2.isUserInputEnabled = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun updateLoadingAnimationForPosition(position: Int, show: Boolean, mode: String) {
        // Tries the direct lookup and stops after the first matching holder.
        val holder = mViewPagerImpl?.findViewHolderForAdapterPosition(position)
        if (holder is WinkPlayVideoViewHolder) {
            if (show) {
                holder.showLoadingAnimation(mode)
            } else {
                holder.hideLoadingAnimation(mode)
            }
            return
        }
        // Fall back to scanning attached children when the holder lookup misses
        mViewPagerImpl?.let { recyclerView ->
            for (i in 0 until recyclerView.childCount) {
                val childHolder = recyclerView.getChildAt(i).tag as? RecyclerView.ViewHolder
                if (childHolder is WinkPlayVideoViewHolder && childHolder.bindingAdapterPosition == position) {
                    if (show) {
                        childHolder.showLoadingAnimation(mode)
                    } else {
                        childHolder.hideLoadingAnimation(mode)
                    }
                    return
                }
            }
        }
    }




    fun startPlay(position: Int) {
        val currentUiState = winkPlayViewModel.uiState.value as WinkPlayUiState
        val feedList = currentUiState.groupWinkPlayList.feedList
        // Positions outside the feed list and non-content items are ignored.
        if (position !in 0 until feedList.size) {
            return
        }
        val data = feedList[position] as? WinkPlayFeedItem.Content ?: return
        aiAssetsData = data.data
        isPageInitializing = true

        mBinding.tvTitle.visibility = View.VISIBLE
        mBinding.tvTitle.setText(aiAssetsData!!.display?.config?.title ?: "")
        // The previous video is stopped before branching, so an image page does not keep playing
        // it.
        exoPlayer?.stop()

        if (aiAssetsData!!.isImageContent()) {
            viewModel.onPlayEvent("image")

            // Image content ends here, and the guide shows only if it has not been shown yet.
            if (shouldShowGuide) {
                showGuideAnimation()
                return
            }
            return
        }

        // Content that is neither image nor video does nothing after the player stops.
        if (aiAssetsData!!.isVideoContent()) {
            mViewPagerImpl?.let { viewPager ->

                for (i in 0 until viewPager.childCount) {
                    val child = viewPager.getChildAt(i)
                    val childViewHolder = child.tag as? RecyclerView.ViewHolder

                    // Only an attached child bound to this position can play; if none is attached,
                    // nothing starts and mCurPos is unchanged.
                    if (childViewHolder?.bindingAdapterPosition == position) {
                        (childViewHolder as? WinkPlayVideoViewHolder)?.let { holder ->
                            val playerView = holder.binding.playerView
                            startPlay(holder, playerView, aiAssetsData!!)

                            // Tapping the video toggles playback and shows the pause icon while
                            // paused.
                            holder.binding.playerView.setOnClickListener {
                                exoPlayer?.let {
                                    if (it.isPlaying) {
                                        it.pause()
                                        mBinding.imgPlayPause.visibility = View.VISIBLE
                                    } else {
                                        it.play()
                                        mBinding.imgPlayPause.visibility = View.GONE
                                    }
                                }
                            }
                            // A null outline provider removes the view's outline, and with it any
                            // outline clipping and shadow.
                            holder.binding.playerView.outlineProvider = null
                        }

                        // Set whenever a child matched the position, even if it is not a video
                        // holder.
                        mCurPos = position
                        viewModel.onPlayEvent("video")
                        return
                    }
                }
            }
        }
    }



    /**
     * True only for a selected Content item whose media_type is not "image", including a null
     * media_type; ads and no selection return false.
     */
    fun canCurrentSelectedItemPlay(): Boolean {
        val item = currentSelectedItem
        return when (item) {
            is WinkPlayFeedItem.Content -> {
                item.data?.metadata?.media_type != "image"
            }
            else -> false
        }
    }

    /**
     * A single lazy instance, so addListener and removeListener always refer to the same object.
     */
    private val playerListener by lazy {
        object : Player.Listener {
            override fun onRenderedFirstFrame() {
                if (canCurrentSelectedItemPlay()) {
                    // Records the current page as the last one that rendered a frame.
                    lastGoodTargetIndex = mBinding.viewPager2.currentItem
                    viewHolder?.let { it.binding.loadingVideoView.visibility = View.GONE }
                    // The index is captured once, so the poll updates this page's holder even
                    // after the pager moves.
                    val currentIndex = mBinding.viewPager2.currentItem
                    progressRunnable?.let { handler.removeCallbacks(it) }
                    // Polls every 200 ms. For example, position 3000 and duration 12000 give 25
                    // percent; an unknown or zero duration skips the update, and the poll stops
                    // once the player is ENDED or IDLE.
                    handler.post(
                        object : Runnable {
                            override fun run() {
                                val progress = exoPlayer?.currentPosition ?: 0L
                                val duration = exoPlayer?.duration ?: 0L
                                if (duration > 0) {
                                    val progressPercent = (progress * 100 / duration).toInt()
                                    val currentHolder =
                                        mViewPagerImpl?.findViewHolderForAdapterPosition(currentIndex)
                                    if (currentHolder is WinkPlayVideoViewHolder) {
                                        currentHolder.setProgress(
                                            progressPercent
                                        )
                                    }
                                }

                                val playbackState = exoPlayer?.playbackState ?: Player.STATE_IDLE
                                if (playbackState != Player.STATE_ENDED && playbackState != Player.STATE_IDLE) {
                                    handler.postDelayed(this, 200)
                                }
                            }
                        }.also { progressRunnable = it })
                    mBinding.imgPlayPause.visibility = View.GONE
                }
            }

            override fun onPlaybackStateChanged(state: Int) {
                if (canCurrentSelectedItemPlay()) {
                    // Turns foreground mode off on every state change of a playable item.
                    exoPlayer?.setForegroundMode(false)

                    // ENDED restarts from the beginning and READY starts playback, so a playable
                    // item always auto-plays and loops.
                    if (state == Player.STATE_ENDED) {
                        exoPlayer?.seekTo(0)
                    } else if (state == Player.STATE_READY) {
                        exoPlayer?.play()
                    }
                }
            }

            override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            }


        }
    }

    /**
     * Polls every 200 ms and stops when the activity is dead, the selected item cannot play, or
     * the player is ENDED or IDLE.
     */
    private fun monitorVideoPlayback(mExoPlayerWrapper: SimpleExoPlayerWrapper) {
        val updateTimeRunnable = object : Runnable {

            override fun run() {
                if (isDead() || !canCurrentSelectedItemPlay()) {
                    handler.removeCallbacks(this)
                    return
                }

                val playbackState = mExoPlayerWrapper.getPlayBackState()
                if (playbackState != Player.STATE_ENDED && playbackState != Player.STATE_IDLE) {
                    handler.postDelayed(this, 200)
                }
            }
        }
        handler.post(updateTimeRunnable)
    }


    fun startPlay(viewHolder: WinkPlayVideoViewHolder, playerView: PlayerView, aiAssetsData: AiAssetsData) {
        if (isDead()) return

        // Plays the cover's main_url, replaced by the URL PreloadManager returns for it when there
        // is one.
        var url = aiAssetsData.display?.media_set?.cover?.main_url ?: ""

        mPreloadManager?.getPlayUrl(url)?.let {
            url = it
        }
        this.viewHolder = viewHolder

        if (exoPlayer != null) {
            // The shared listener is removed from the old player before exoPlayer is replaced, so
            // the previous player no longer drives this screen.
            exoPlayer?.removeListener(playerListener)

        }
        viewHolder.binding.loadingVideoView.visibility = View.VISIBLE
        val uuid = aiAssetsData.metadata?.uuid ?: ""
        // The pool hands out a player keyed by the item's uuid and URL.
        exoPlayer = SharedPlayerPoolManager.getInstance().getOrCreatePlayer(this, uuid, url)
        exoPlayer?.repeatMode = Player.REPEAT_MODE_ALL
        exoPlayer?.addListener(playerListener)
        // Seeks to 0 and sets playWhenReady before prepare, so playback starts from the beginning
        // as soon as the player is ready.
        exoPlayer?.seekTo(0)
        exoPlayer?.playWhenReady = true
        exoPlayer?.prepare()
        playerView.player = exoPlayer

    }









    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so the callback is active only while the activity
        // is started.
        mBinding.viewPager2.registerOnPageChangeCallback(pageCallback)

    }

    override fun onStop() {
        mBinding.viewPager2.unregisterOnPageChangeCallback(pageCallback)
        super.onStop()
        // Pending preload tasks are dropped whenever the activity stops.
        mPreloadManager?.removeAllPreloadTask()
    }
}
