/*
 * Runs the reward task screen. It reads route arguments before the base `onCreate`, then builds a
 * view model on a repository over a Retrofit API, and in `initView` wires up the list,
 * pull-to-refresh, the error view and keyboard tracking. Data flows one way: the view model's
 * `uiState` drives the loading indicator and the adapter's list, while one-off effects from its
 * effect channel drive dialogs, toasts, the refresh header, analytics, ad playback and login. Both
 * collectors run only while the activity is at least STARTED. A flag set when login is requested
 * lets `onResume` or `onLogin` trigger a silent reload.
 */
package com.dorvilio.ai.ui.reward

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dravevel.mvvm.utils.DeviceUtil
import com.veltatix.base.router.core.RouterLogger
import com.veltatix.base.router.path.AppRouter
import com.veltatix.base.utils.ToastUtils
import com.veltatix.third.selectorhelper.ShapeHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.databinding.ActivityRewardBinding
import com.dorvilio.ai.network.RetrofitClient
import com.dorvilio.ai.network.bean.ShareData
import com.dorvilio.ai.ui.reward.adapter.RewardAdapter
import com.dorvilio.ai.ui.reward.api.RewardApi
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardEffect
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardIntent
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardRepository
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardViewModel
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardViewModelFactory
import com.dorvilio.ai.ui.reward.share.RewardShareBottomSheetDialog
import com.dorvilio.ai.ui.reward.share.RewardShareUtil
import com.dorvilio.ai.ui.reward.viewholders.ad.AdLoadFailedBottomSheet
import com.dorvilio.ai.ui.reward.widget.showRewardShareDialog
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.Utils
import com.dorvilio.ai.util.getDpf
import com.dorvilio.ai.util.isAppInstalled
import com.dorvilio.ai.util.trace.EventUploadUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * 任务中心
 */
class RewardActivity : BaseResultActivity<BaseEventModel, ActivityRewardBinding>() {

    companion object {
        /**
         * Passed as the `from` value when this screen sends the user to login.
         */
        const val PAGE_NAME = "reward"
    }

    /**
     * Lazy, so the API, the repository below and the view model's factory are only built when
     * `viewmodel` is first touched. In the code shown that first happens in `initView`.
     */
    private val rewardApi: RewardApi by lazy {
        RetrofitClient.getInstance().create(RewardApi::class.java)
    }
    private val rewardRepository: RewardRepository by lazy {
        RewardRepository(rewardApi)
    }

    /**
     * The factory lambda runs only if no `RewardViewModel` exists yet for this activity. After a
     * configuration change the retained instance is reused and the repository is not passed in
     * again.
     */
    private val viewmodel: RewardViewModel by viewModels { RewardViewModelFactory(rewardRepository) }

    /**
     * Null until `initView` creates it. The list collector uses a safe call, so a list emitted
     * before then is dropped.
     */
    private var rewardAdapter: RewardAdapter? = null
    /**
     * Comes from route arguments, falling back to "other". It is copied into analytics params
     * whenever an effect asks for it with `withFrom`.
     */
    var from: String = ""
    private var rewardId: String = ""
    private var needAnimation = false
    /**
     * Last settled keyboard height in pixels, where 0 means the keyboard is hidden. It is read
     * again inside the posted scroll block, so that block sees the value current when it runs.
     */
    private var imeBottom = 0
    /**
     * Set just before opening login, and cleared once the outcome has been handled in `onResume`
     * or `onLogin`.
     */
    private var pendingRefreshAfterLoginAttempt = false

    override val bindingInflater: (LayoutInflater) -> ActivityRewardBinding get() = ActivityRewardBinding::inflate

    /**
     * Gives the base class its own `BaseEventModel`, which is separate from the `RewardViewModel`
     * this screen uses.
     */
    override val viewModelCreator get() = {
        ViewModelProvider(this, defaultViewModelProviderFactory).get(BaseEventModel::class.java)
    }

    /**
     * 将焦点控件滚动到键盘上方。
     *
     * 说明：
     * 1) 仅处理当前焦点 View 向上查找父链时遇到 recyclerViewReward 的场景。
     * 2) 按 extraGapDp 预留间隙，避免控件贴边。
     */
    private fun adjustFocusedEditTextIfNeeded(extraGapDp: Int = 12) {
        val recyclerView = mBinding.recyclerViewReward
        val keyboardHeight = imeBottom
        // A hidden keyboard means nothing can be covered, so no work is done.
        if (keyboardHeight <= 0) return
        val focusedView = currentFocus ?: return
        if (!focusedView.isAttachedToWindow) return

        // Walks up from the focused view's parent. The safe cast ends the sequence once a parent
        // is not a View, so only views inside `recyclerViewReward` can trigger a scroll.
        val shouldAdjustForCurrentFocus = generateSequence(focusedView.parent) { (it as? View)?.parent }
            .any { it === recyclerView }
        if (!shouldAdjustForCurrentFocus) return
        val targetView = focusedView
        // 延迟执行，确保键盘布局完成后再计算目标位置与滚动距离。
        recyclerView.post {
            val location = IntArray(2)
            // 获取焦点控件在窗口中的坐标（从 y 轴读取）。
            targetView.getLocationInWindow(location)
            // y=顶边，height=控件高度，因此 y+height=底边（像素）。
            val focusedBottom = location[1] + targetView.height
            val decorHeight = window.decorView.height
            // The window bottom minus the keyboard height gives the lowest pixel left visible. For
            // example, with a 2400 decor height and a 900 keyboard, `visibleBottom` is 1500.
            val visibleBottom = decorHeight - imeBottom
            // 将密度无关像素转换为像素，保证不同屏幕密度下的间隙一致。
            val bottomGapPx = (extraGapDp * recyclerView.resources.displayMetrics.density).toInt()
            // 计算需要上移的距离：底边超出可见区域多少，就上移多少。
            val scrollDistance = focusedBottom - (visibleBottom - bottomGapPx)
            // Zero or a negative value means the field already clears the keyboard plus the gap,
            // so the list is left where it is.
            if (scrollDistance > 0) {
                recyclerView.smoothScrollBy(0, scrollDistance)
            }
        }
    }

    private fun applyRouteArgs() {
        // Called from `onCreate` before `super`, so these fields are filled before any base-class
        // setup runs.
        AppRouter.Reward.RewardCenterActivity.Args.fromIntent(intent).also { args ->
            rewardId = args.rewardId
            needAnimation = args.needAnimation
            // The route value wins. Otherwise the current `from` is kept, and if both are blank
            // the result is "other".
            from = args.from.ifBlank { from.ifBlank { "other" } }
            RouterLogger.d("RewardActivity args rewardId=$rewardId, from=$from, needAnimation=$needAnimation")
        }
    }

    private fun collectEffects() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Effects are handled one at a time on this coroutine. A handler that suspends,
                // such as the credits toast, holds back every later effect until it returns.
                viewmodel.effectChannelFlow.collect { effect ->
                    when (effect) {
                        RewardEffect.InvitationQuestionClick -> {
                            this@RewardActivity.showRewardShareDialog {
                                mainTitle(getString(R.string.reward_invitation_rules_title))
                                // Builds five numbered rules. Items 1 to 4 end in ";" and the
                                // fifth ends in "." (index < 4), giving lines like "1. …;" through
                                // "5. …." joined by newlines.
                                val items = listOf(
                                    getString(R.string.reward_invitation_rules_item_1),
                                    Utils.replaceDorvilioBrandIfNeeded(
                                        this@RewardActivity,
                                        getString(R.string.reward_invitation_rules_item_2)
                                    ),
                                    getString(R.string.reward_invitation_rules_item_3),
                                    getString(R.string.reward_invitation_rules_item_4),
                                    getString(R.string.reward_invitation_rules_item_5)
                                ).mapIndexed { index, item ->
                                    val separator = if (index < 4) ";" else "."
                                    "${index + 1}. $item$separator"
                                }.joinToString("\n")
                                subTitle(items)
                                subTitleGravity(Gravity.START)
                                subTitleLineSpacing(
                                    resources.getDimension(R.dimen.dimen_4dp),
                                    1.2f
                                )
                                leftButton(getString(R.string.reward_invitation_rules_ok_button)) {}
                                dimAmount(0.76f)
                                cancelable(false)
                            }
                        }

                        RewardEffect.StartInvitationRefresh -> {
                            // Starts the refresh header programmatically. That fires the
                            // `onRefresh` listener set in `initView`, which dispatches
                            // `RewardIntent.Refreshing`.
                            mBinding.refreshLayout.autoRefresh()
                        }

                        RewardEffect.EndInvitationRefresh -> mBinding.refreshLayout.finishRefresh()
                        is RewardEffect.IsShowError -> {
                            // On error the list is hidden and the error layout is shown with only
                            // a title. The refresh is also ended through the view model so the
                            // header does not keep spinning.
                            if (effect.showError) {
                                mBinding.layoutError.visibility = View.VISIBLE
                                mBinding.layoutError.setErrorDescription("")
                                mBinding.layoutError.setErrorTitle(getString(R.string.task_create_failed_subtitle))
                                mBinding.recyclerViewReward.visibility = View.GONE
                                viewmodel.endInvitationRefresh()
                                if (effect.isShowToast) ToastUtils.showShort(getString(R.string.no_connection))
                            } else {
                                mBinding.layoutError.visibility = View.GONE
                                mBinding.recyclerViewReward.visibility = View.VISIBLE
                                // The success toast shows only when the effect asks for it, so
                                // silent reloads can swap the views back without a message.
                                if (effect.isShowToast) ToastUtils.showShort(getString(R.string.updated_content))
                            }
                        }

                        is RewardEffect.ShowCreditsDialog -> {
                            mBinding.layoutContent.visibility = View.VISIBLE
                            // Shows the credits overlay, suspends this collector for 2000 ms, then
                            // hides it again.
                            mBinding.tvAmount.text = "+${effect.credits}"
                            delay(2000L)
                            mBinding.layoutContent.visibility = View.GONE
                        }

                        is RewardEffect.ShowShareDialog -> showRewardShareSheetDialog(
                            effect.text,
                            effect.link
                        )

                        RewardEffect.RequestTradeInfo -> requestTradeInfo()
                        is RewardEffect.TrackClickEvent -> {
                            // The effect's map is copied so "from" can be added without touching
                            // it. An existing "from" key is overwritten.
                            val params = effect.customParams.toMutableMap()
                            if (effect.withFrom) params["from"] = from
                            EventUploadUtil.registerEvent(effect.eventId, effect.pageName, params)
                        }

                        is RewardEffect.TrackClickEvent2 -> {
                            // Same param handling as above, but reported through `reportEvent`,
                            // which takes no page name.
                            val params = effect.customParams.toMutableMap()
                            if (effect.withFrom) params["from"] = from
                            EventUploadUtil.reportEvent(effect.eventId, params)
                        }

                        is RewardEffect.ShowErrorToast -> {
                            ToastUtils.showShort(effect.msg)  // 错误提示
                        }

                        is RewardEffect.OpenADRetryDialog -> {
                            showADRetryDialog(effect.taskId, effect.credits)
                        }

                        is RewardEffect.WatchAD -> {
                            viewmodel.watchAD(this@RewardActivity, effect.taskId, effect.credits)
                        }

                        RewardEffect.GoLogin -> {
                            // Must be set before `goLogin`, so that `onResume` can tell a return
                            // from the login flow apart from an ordinary resume.
                            pendingRefreshAfterLoginAttempt = true
                            goLogin(from = PAGE_NAME)
                        }
                    }
                }
            }
        }
    }

    private fun showADRetryDialog(taskId: String, credits: String) {
        // A bottom sheet whose retry action reports "reward_ad_again" with `from` attached and
        // then asks the view model to play the same task's ad again.
        AdLoadFailedBottomSheet().apply {
            onRetry = {
                // 广告重试点击：上报重试事件，并重新请求广告展示。
                viewmodel.trackClickEvent2("reward_ad_again", emptyMap(), true)
                viewmodel.watchAD(this@RewardActivity, taskId, credits)
            }
            onClose = {
                // 广告关闭点击：不额外上报事件。
            }
        }.show(supportFragmentManager, "AdLoadFailedBottomSheet")
    }

    private fun showRewardShareSheetDialog(
        invitationText: String,
        invitationLink: String
    ) {
        // Each installed target app is added in a fixed order, then copy-link and more are always
        // appended. The sheet therefore has at least two entries.
        val shareList = mutableListOf<ShareData>()

        if (isAppInstalled(this, "com.zhiliaoapp.musically")) {
            shareList += ShareData(
                icon = R.mipmap.ic_setting_tiktok,
                shareText = getString(R.string.tiktok),
                type = "share_menu_tiktok"
            )
        }

        if (isAppInstalled(this, "com.instagram.android")) {
            shareList += ShareData(
                icon = R.mipmap.ic_setting_ins,
                shareText = getString(R.string.instagram),
                type = "share_menu_ins"
            )
        }

        if (isAppInstalled(this, "com.google.android.youtube")) {
            shareList += ShareData(
                icon = R.mipmap.ic_setting_youtube,
                shareText = getString(R.string.youtube),
                type = "share_menu_youtube"
            )
        }

        if (isAppInstalled(this, "com.twitter.android")) {
            shareList += ShareData(
                icon = R.mipmap.ic_setting_twitter,
                shareText = getString(R.string.twitter),
                type = "share_menu_twitter"
            )
        }

        if (isAppInstalled(this, "com.facebook.katana")) {
            shareList += ShareData(
                icon = R.mipmap.ic_setting_facebook,
                shareText = getString(R.string.facebook),
                type = "share_menu_facebook"
            )
        }

        shareList += ShareData(
            icon = R.drawable.reward_share_icon_link,
            shareText = getString(R.string.copy_link),
            isCopyLink = false,
            type = "share_menu_copy_link",
            useBg = true
        )

        shareList += ShareData(
            icon = R.drawable.reward_share_icon_more,
            shareText = getString(R.string.more),
            type = "share_menu_more",
            useBg = true
        )

        // The tapped entry's `type` picks the action. App targets receive both the invitation text
        // and the link, while "more" and copy-link receive only the text.
        RewardShareBottomSheetDialog.newInstance(shareList) { data ->
            val shareText = invitationText
            when (data.type) {
                "share_menu_tiktok" -> {
                    RewardShareUtil.shareTextToApp(
                        this,
                        "com.zhiliaoapp.musically",
                        shareText,
                        invitationLink
                    )
                }

                "share_menu_ins" -> {
                    RewardShareUtil.shareTextToApp(
                        this,
                        "com.instagram.android",
                        shareText,
                        invitationLink
                    )
                }

                "share_menu_youtube" -> {
                    RewardShareUtil.shareTextToApp(
                        this,
                        "com.google.android.youtube",
                        shareText,
                        invitationLink
                    )
                }

                "share_menu_twitter" -> {
                    RewardShareUtil.shareTextToApp(
                        this,
                        "com.twitter.android",
                        shareText,
                        invitationLink
                    )
                }

                "share_menu_facebook" -> {
                    RewardShareUtil.shareTextToApp(
                        this,
                        "com.facebook.katana",
                        shareText,
                        invitationLink
                    )
                }

                "share_menu_more" -> {
                    RewardShareUtil.shareTextSystem(this, shareText)
                }

                "share_menu_copy_link" -> {
                    RewardShareUtil.copyToClipboard(this, data.type, shareText)
                }
            }
        }.show(supportFragmentManager, "ShareBottomSheet")
    }

    /**
     * 结构化驱动：Loading + List
     */
    private fun updateUiState() {
        // Two child coroutines collect the same state separately, so a slow list update does not
        // delay the loading indicator and the reverse.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // 1. Loading
                launch {
                    // `distinctUntilChanged` calls `showLoading` or `dismissLoading` only when the
                    // flag flips. The first emission also settles the indicator that `initView`
                    // showed up front.
                    viewmodel.uiState
                        .map { it.isLoading }
                        .distinctUntilChanged()
                        .collect { loading ->
                            if (loading) showLoading() else dismissLoading()
                        }
                }

                // 2. List
                launch {
                    // This stream is not deduplicated, so every state emission resubmits the list,
                    // even one where only the loading flag changed.
                    viewmodel.uiState
                        .map { it.list }
                        .collect { list ->
                            rewardAdapter?.submitList(list)
                        }
                }
            }
        }
    }

    override fun dispatchKeyEvent(ev: KeyEvent): Boolean {
        // An `IllegalStateException` thrown while dispatching a key is swallowed, and the key is
        // reported as not handled.
        return try {
            super.dispatchKeyEvent(ev)
        } catch (_: IllegalStateException) {
            false
        }
    }

    override fun initView(savedInstanceState: Bundle?) = mBinding.run {
        // The same show event is reported through both analytics channels, each with `from`
        // attached.
        viewmodel.trackClickEvent("reward_show", withFrom = true)
        viewmodel.trackClickEvent2("reward_show", withFrom = true)

        WindowCompat.getInsetsController(window, window.decorView)
            .isAppearanceLightStatusBars = false

        // Shows the indicator before the state collectors start, so it is visible from the first
        // frame until the first non-loading state.
        showLoading()

        // title
        tvTitle.text = getString(R.string.reward_title)
        imageBack.setOnClickListener { finish() }
        imageRefresh.setOnClickListener { viewmodel.startInvitationRefresh() }

        DeviceUtil.registerDeviceActionListener(
            window.decorView,
            object : DeviceUtils.DeviceActionListenerAdapter() {
                override fun onKeyboardHeight(isVisible: Boolean, height: Int, isRealTime: Boolean) {
                    super.onKeyboardHeight(isVisible, height, isRealTime)
                    // Heights reported while the keyboard is still moving are ignored. Only the
                    // settled height is stored and used to scroll the focused field into view.
                    if (!isRealTime) {
                        imeBottom = height
                        adjustFocusedEditTextIfNeeded()
                    }
                }
            })
        // Asks for a fresh insets pass now that the listener is registered on the decor view.
        ViewCompat.requestApplyInsets(window.decorView)

        recyclerViewReward.layoutManager = LinearLayoutManager(this@RewardActivity)
        (recyclerViewReward.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recyclerViewReward.itemAnimator = null
        // The adapter is handed the view model, so item interactions go straight to it.
        rewardAdapter = RewardAdapter(viewmodel)
        recyclerViewReward.adapter = rewardAdapter
        refreshLayout.setOnMultiListener(object : SimpleMultiListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh and the error layout's retry button dispatch the same intent.
                viewmodel.dispatch(RewardIntent.Refreshing)
            }
        })
        layoutError.btnRetry().visibility = View.VISIBLE
        layoutError.btnRetry().setOnClickListener {
            viewmodel.dispatch(RewardIntent.Refreshing)
        }
        // Dark grey background with 14dp rounded corners for the credits overlay shown by
        // `ShowCreditsDialog`.
        layoutContent.background = ShapeHelper.getInstance().shape(0)
            .solidColor("#5A5A5A")
            .cornerRadius(getDpf(14).toFloat())
            .create() as GradientDrawable

        // Collectors start last, after the adapter and views they update have been set.
        updateUiState()
        collectEffects()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        applyRouteArgs()
        super.onCreate(savedInstanceState)
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
        // Still being a guest after a login attempt means login was cancelled or failed, so the
        // first screen is reloaded silently once and the flag is cleared.
        if (pendingRefreshAfterLoginAttempt && AppConfig.isGuest()) {
            // 登录取消/失败回到页面时，静默重新拉取首屏，刷新 guest 模式下的数据。
            pendingRefreshAfterLoginAttempt = false
            viewmodel.dispatch(RewardIntent.SilentRefreshing)
        }
    }

    override fun onLogin() {
        super.onLogin()

        // Login succeeded, so the flag is cleared to keep `onResume` from reloading a second time.
        pendingRefreshAfterLoginAttempt = false

        viewmodel.dispatch(RewardIntent.SilentRefreshing)
    }

    override fun onDestroy() {
        // Unregisters the keyboard listener from the decor view before the base teardown.
        DeviceUtil.unregisterDeviceActionListener(window.decorView)
        super.onDestroy()
    }
}
