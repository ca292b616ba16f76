/*
 * Runs the app's main screen: a bottom bar of four tabs switching fragments inside one frame, a
 * title bar showing credits and plan level, and promotional entries floating above the tab bar.
 * Tab taps, intent extras, EventBus messages and onNewIntent all end in onClick or showFragment,
 * which hides every tab fragment, shows or adds the target in one transaction, then sets title
 * padding, title visibility and the bottom floats. The view model's trade info drives the credits
 * count, the plan badge and whether the discount entry is shown or released. One main-thread
 * handler runs both the unread-count poll and the discount countdown.
 */
package com.dorvilio.ai.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.LayoutTransition
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi

import com.dravevel.mvvm.base.BaseVMFragment
import com.dravevel.mvvm.utils.DeviceUtil
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.coroutineeventbus.event.agent.IncreaseCreditsEvent
import com.veltatix.base.router.RouterManager
import com.veltatix.base.router.path.AppRouter
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.R
import com.dorvilio.ai.VivaApplication
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.databinding.ActivityMainV2Binding
import com.dorvilio.ai.databinding.LayoutDiscountPlanEntranceBinding
import com.dorvilio.ai.network.bean.BaseUserPlansDetailData
import com.dorvilio.ai.network.bean.CreditGiftConfig
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.network.bean.TradeInfoData
import com.dorvilio.ai.network.bean.UserPlansDetailData
import com.dorvilio.ai.ui.agent.BaseAgentChatFragment
import com.dorvilio.ai.ui.agent.HomeAgentFragment
import com.dorvilio.ai.ui.agent.widget.AgentIntroAnimView
import com.dorvilio.ai.ui.agent.widget.FirstWeekPayDialog
import com.dorvilio.ai.ui.dialog.IAP150Manager
import com.dorvilio.ai.ui.dialog.Iap150DialogShowManager
import com.dorvilio.ai.ui.dialog.InsufficientCreditsDialogShowManager
import com.dorvilio.ai.ui.main.BaseHomeAIToolsFragment
import com.dorvilio.ai.ui.main.BaseHomeTemplateFragment
import com.dorvilio.ai.ui.main.HomeAIToolsFragment
import com.dorvilio.ai.ui.main.HomeTemplateFragment
import com.dorvilio.ai.ui.mine.BaseMineFragment
import com.dorvilio.ai.ui.mine.MineFragment
import com.dorvilio.ai.ui.model.SharedTagTemplateViewModel
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.pay.page.BaseDiscountPlanDetailFragment
import com.dorvilio.ai.ui.pay.page.DiscountPlanDetailFragment
import com.dorvilio.ai.ui.reward.RewardActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.DialogAnimationUtils
import com.dorvilio.ai.util.DynamicConfigManager
import com.dorvilio.ai.util.FirstLoginDialogManager
import com.dorvilio.ai.util.SPManager
import com.dorvilio.ai.util.VersionDataManager
import com.dorvilio.ai.util.VibratorUtil
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.getDp
import com.dorvilio.ai.util.showContentVersionDialog
import com.dorvilio.ai.util.showCustomToast
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.toast
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.view.GradientMarqueeTextView
import com.dorvilio.ai.view.IapHomeFloatView
import com.dorvilio.ai.viewmodel.GenerationTaskViewModel
import com.dorvilio.ai.widget.AngledGlowDrawable
import com.dorvilio.ai.widget.CreditsToastAnimationHelper

import java.util.Locale

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses must implement filterDiscountPlans and may override provideCreditGiftConfig,
 * provideEnableEventTracking, onFirstLoginDialogDismiss, onGotTradeInfo, onFragmentChanged,
 * onMessageEvent and onClickMessageBtn. Every tab change runs through showFragment, so those hooks
 * see a fragment only after its transaction has been committed.
 */
abstract class BaseMainActivity : BaseResultActivity<BaseMainViewModel, ActivityMainV2Binding>() {

    /**
     * These strings serve as the FragmentManager tags and as the keys that showFragment switches
     * on. After the activity is recreated, a fragment found under its tag is reused instead of
     * being added a second time.
     */
    private val FRAGMENT_AI_TOOLS = "FRAGMENT_AI_TOOLS"
    private val FRAGMENT_TEMPLATE = "FRAGMENT_TEMPLATE"
    private val FRAGMENT_AGENT = "FRAGMENT_AGENT"
    private val FRAGMENT_MINE = "FRAGMENT_MINE"
    /**
     * These cached references stay null after recreation until showFragment finds the restored
     * instance by tag. Code that reads them, such as getCurrentPageForReward or the trade info
     * observer, treats null as not shown.
     */
    private var templateFragment: HomeTemplateFragment? = null
    private var aiToolsFragment: HomeAIToolsFragment? = null
    private var agentFragment: HomeAgentFragment? = null
    private var mineFragment: MineFragment? = null
    /**
     * onNewIntent sets this when a task is created while Mine is on screen. showFragment then
     * calls resetToDefaultState the next time Mine is shown. A tap on the Mine tab clears it right
     * after showing the fragment, so the reset happens only once.
     */
    private var shouldResetMineState = false
    private var agentIntroView: AgentIntroAnimView? = null
    /**
     * This handler is shared by the unread-count poll, the discount countdown and the reposting of
     * that countdown in onResume. onDestroy removes every callback on it with a null token.
     */
    val mMainHandler = Handler(Looper.getMainLooper())
    private var unreadCountRunnable: Runnable? = null
    private val UNREAD_COUNT_INTERVAL = 5000L
    /**
     * Counts requestCreditsPrice calls for this activity instance. Because the price observer asks
     * again whenever skus come back empty, the cap allows the first request plus two retries, and
     * after that empty results are ignored.
     */
    private var timesGetCreditsPrice = 0
    /**
     * Set to true while the reward credits animation runs, so that onResume does not request trade
     * info in the middle of it. onResume resets it, and so does the animation's end callback.
     */
    private var isRunningCreditsToastAnim = false
    private var isRunningideoGenerationAnimator = false
    private var discountPlanDetailFragment: DiscountPlanDetailFragment? = null
    private var iapFloatView: IapHomeFloatView? = null
    /**
     * Non-null only while the discount entry is attached. It is set in showDiscountPlanEntrance
     * and nulled at the start of a release. View tags on it carry the user id, the plan id and the
     * countdown runnable.
     */
    var mDiscountPlanEntranceView: View? = null
    var mDiscountPlanEntranceTimerView: TextView? = null
    /**
     * updateBottomFloatViewVisibility reads these three flags to decide which bottom float wins.
     * isBottomFloatAllowShow is true only while the AI tools or template fragment is the current
     * tab.
     */
    private var isIapFloatViewAdded = false
    private var isDiscountPlanEntranceViewAdded = false
    private var isBottomFloatAllowShow = false

    // IAP Manager
    private val iapDialogShowManager by lazy {
        Iap150DialogShowManager(this, lifecycleScope)
    }

    // First Week Pay Dialog
    private var firstWeekPayDialog: FirstWeekPayDialog? = null

    /**
     * SharedTagTemplateViewModel 用于持有和管理跨 Fragment 共享的 tagTemplates 数据
     * 使用 lazy 延迟初始化，在第一次访问时才创建 ViewModel 实例
     * ViewModel 会在 VeltaTixApplication 中持有，实现跨组件共享
     */
    private val sharedTagTemplateViewModel by lazy {
        VeltaTixApplication.instance?.getGlobalViewModel(SharedTagTemplateViewModel::class.java)
    }

    // Credits Dialog Manager
    private val insufficientCreditsDialogShowManager by lazy {
        InsufficientCreditsDialogShowManager(this, lifecycleScope)
    }

    /**
     * Holds the last non-empty tab extra. handleIntent overwrites it only when a new intent
     * carries a non-empty value. A later intent with no tab extra therefore clicks the previously
     * requested tab again.
     */
    var tab: String? = null

    /**
     * Built lazily on first access from showAssetMergeDialog or showFirstLoginDialog. Both
     * provider hooks are read at that moment, so subclass overrides must be ready by then.
     */
    private val firstLoginDialogManager by lazy {
        val creditGiftConfigProvider = provideCreditGiftConfig()
        FirstLoginDialogManager(
            this,
            creditGiftConfigProvider,
            createFirstLoginDialogListener(),
            provideEnableEventTracking()
        )
    }

    /**
     * The subscribe UI is only for the dorvilio flavor and non-VIP users.
     */
    private fun canShowSubscribe(): Boolean {
        return Constant.isFlavorDorvilio && !AppConfig.isVip
    }

    /**
     * Starts the shared first-page template fetch only when no refresh is running and the list is
     * empty. A recreated activity then reuses data held by the application. onDestroy clears that
     * list, so the next creation fetches it again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedTagTemplateViewModel?.let {
            if (!it.isRefreshingTagTemplate.get() && it.tagTemplates.isEmpty()) {
                it.getFirstPageTemplateGroupData()
            }
        }
    }

    /**
     * Logged-out users skip the credits price request here; onLogin asks for it later.
     */
    override fun initData() {
        super.initData()
        if (AppConfig.isLogin) {
            updateCreditsPrice()
        }
    }

    /**
     * Picks which of payPlans qualify for the discount entry. tryShowDiscountPlanEntrance uses
     * only the first element of the result, so the order returned decides which plan is offered.
     */
    abstract fun filterDiscountPlans(plans: MutableList<UserPlansDetailData>): MutableList<UserPlansDetailData>

    /**
     * Back sends the whole task to the background instead of finishing the activity, so the tabs
     * and their fragment state survive until the app is brought back.
     */
    private fun addBackPressedCallback() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                moveTaskToBack(true)
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        SPManager.viva.putBoolean("SHARED_PREFERENCE_KEY_FIRST_LAUNCH", false)
        addBackPressedCallback()
        // The padding is applied at once only when both cached bar heights are non-zero. If either
        // is zero, it waits for the device listener to report the heights.
        if (DeviceUtils.mStatusBarHeight != 0 && DeviceUtils.mNavBarHeight != 0) {
            initPagePadding(DeviceUtils.mStatusBarHeight, DeviceUtils.mNavBarHeight)
        } else {
            DeviceUtil.registerDeviceActionListener(
                mBinding.root,
                object : DeviceUtils.DeviceActionListenerAdapter() {
                    override fun onSystemBarHeight(
                        hasStatusBar: Boolean,
                        statusBarHeight: Int,
                        hasNavigationBar: Boolean,
                        navigationBarHeight: Int
                    ) {
                        super.onSystemBarHeight(
                            hasStatusBar,
                            statusBarHeight,
                            hasNavigationBar,
                            navigationBarHeight
                        )
                        initPagePadding(statusBarHeight, navigationBarHeight)
                    }
                })
        }
        // The result arrives through homeVersionData, which the observer stores in
        // VersionDataManager.
        viewModel.requestHomeVersion()
        // The second lambda runs the usual tab switch and then refreshes the AI tools page, but
        // only if that fragment is already added.
        mBinding.tabHomeLayout.clickWithTrigger({ view ->
            onClick(view)
        }, {
            onClick(it)
            // 重复点击刷新数据
            aiToolsFragment?.apply {
                if (isAdded) {
                    refresh()
                }
            }
        })
        // For the template tab, the second lambda scrolls the list to the top before switching, so
        // a repeat tap lands on the first item.
        mBinding.tabTemplateLayout.clickWithTrigger({ view ->
            onClick(view)
        }, { view ->
            templateFragment?.scrollToTop()
            onClick(view)
        })
        mBinding.tabAgentLayout.clickWithTrigger({ view ->
            onClick(view)
        })
        mBinding.tabMineLayout.clickWithTrigger({ view ->
            onClick(view)
        })

        // Non-natural marketing users start on the agent tab when it is visible; everyone else
        // starts on the template tab. The start tab shows at once; a tab extra's tap (through the
        // tab's listener above, after its double-tap window) then comes after it.
        if (AppConfig.isNonNaturalMarketingUser()) {
            if (mBinding.tabAgentLayout.isVisible) {
                onClick(mBinding.tabAgentLayout)
            } else {
                onClick(mBinding.tabTemplateLayout)
            }
        } else {
            onClick(mBinding.tabTemplateLayout)
        }
        // Runs after the default tab is chosen, so any tab extra overrides that default.
        handleIntent(intent)

        // The badge and the credits pill open the plan screen with different skipType values for
        // VIP and non-VIP users. Logged-out users get a network toast instead.
        mBinding.titleUserLevel.clickWithTrigger {
            viewModel.goEvent(true)
            if (AppConfig.isLogin) {
                jumpPlanRecommendActivity(if (AppConfig.isVip) 3 else 1, "template_tab")
            } else {
                toast(getString(R.string.poor_network_try))
            }
        }

        mBinding.bgCredits.clickWithTrigger {
            viewModel.goEvent(true)
            if (AppConfig.isLogin) {
                jumpPlanRecommendActivity(if (!AppConfig.isVip) 4 else 3, "template_tab")
            } else {
                toast(getString(R.string.poor_network_try))
            }
        }

        mBinding.rlyLogin.clickWithTrigger {
            jumpLogin()
        }

        // The "from" value records which tab was visible when the reward entry was tapped.
        mBinding.clickViewReward.clickWithTrigger {
            if (AppConfig.isLogin) {
                val from = getCurrentPageForReward()
                EventUploadUtil.registerEvent(
                    "reward_click", "reward",
                    mutableMapOf("from" to from)
                )
                goToRewardCenterActivity()
            } else {
                toast(getString(R.string.poor_network_try))
            }
        }
        mBinding.ivBottomReward.text = if (Constant.isFlavorDorvilio) "FREE" else "免费"
        // The bottom float always reports "boot_popup" for the event but passes "reward_popup" as
        // the reward center's source.
        mBinding.flBottomReward.clickWithTrigger {
            EventUploadUtil.registerEvent(
                "reward_click", "reward",
                mutableMapOf("from" to "boot_popup")
            )
            EventUploadUtil.reportEvent("click_free")
            goToRewardCenterActivity("reward_popup")
        }

        // The guard prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // showHideLogin runs before the first-login dialog, so the reward group is laid out by the
        // time the dialog's outside-click animation flies into layoutReward.
        showHideLogin()
        showFirstReward()
        // 第一次登录弹出新用户弹窗
        if (!AppConfig.isNonNaturalMarketingUser()) {
            showFirstLoginDialog()
        }
    }

    /**
     * An empty rewardFrom falls back to the name of the visible tab, so a call with no argument
     * reports "template", "discover" or "me".
     */
    fun goToRewardCenterActivity(rewardFrom: String = "") {
        RouterManager.build(AppRouter.Reward.RewardCenterActivity.path)
            .withString("rewardId", "reward_center")
            .withString("from", if (TextUtils.isEmpty(rewardFrom)) getCurrentPageForReward() else rewardFrom)
            .withBoolean("needAnimation", false)
            .navigation(this)
    }

    /**
     * Agent and Mine switch only for logged-in users; the Agent check happens inside
     * jumpToAgentPage. The haptic tick fires for every branch, even when login fails and only a
     * toast appears.
     */
    private fun onClick(view: View) {
        when (view.id) {
            R.id.tab_home_layout -> {
                resetTabSelection(view)
                showFragment(FRAGMENT_AI_TOOLS)
                startVibrate(view)
            }
            R.id.tab_template_layout -> {
                resetTabSelection(view)
                showFragment(FRAGMENT_TEMPLATE)
                startVibrate(view)
            }
            R.id.tab_agent_layout -> {
                jumpToAgentPage()
                startVibrate(view)
            }
            R.id.tab_mine_layout -> {
                if (AppConfig.isLogin) {
                    resetTabSelection(view)
                    showFragment(FRAGMENT_MINE)
                    shouldResetMineState = false
                } else {
                    toast(getString(R.string.poor_network_try))
                }
                startVibrate(view)
            }
        }
    }

    /**
     * The optional bundle becomes the agent fragment's arguments. An existing fragment is given it
     * only when it is non-null.
     */
    fun jumpToAgentPage(bundle: Bundle? = null) {
        if (AppConfig.isLogin) {
            resetTabSelection(mBinding.tabAgentLayout)
            showFragment(FRAGMENT_AGENT, bundle)
        } else {
            toast(getString(R.string.poor_network_try))
        }
    }

    /**
     * A "tab" inside the "bundle" extra is read first, and a top-level "tab" extra then overrides
     * it. performClick goes through the same listener as a real tap. Values with no branch leave
     * the tab unchanged.
     */
    private fun handleIntent(intent: Intent) {
        val bundle = intent.getBundleExtra("bundle")
        if (!bundle?.getString("tab").isNullOrEmpty()) {
            tab = bundle?.getString("tab") ?: ""
        }

        if (!intent.getStringExtra("tab").isNullOrEmpty()) {
            tab = intent.getStringExtra("tab") ?: ""
        }
        when (tab) {
            "discover" -> {
                mBinding.tabHomeLayout.performClick()
            }

            "me" -> {
                mBinding.tabMineLayout.performClick()
            }

            "template" -> {
                mBinding.tabTemplateLayout.performClick()
            }

            "agent" -> {
                mBinding.tabAgentLayout.performClick()
            }

            null -> {

            }
        }
    }

    /**
     * Deselects all four tabs before selecting one. Since deselecting home or template also
     * rewrites mainTitle's text, the order decides which title remains.
     */
    private fun resetTabSelection(view: View) {
        setTabSelection(mBinding.tabHomeLayout, false)
        setTabSelection(mBinding.tabTemplateLayout, false)
        setTabSelection(mBinding.tabAgentLayout, false)
        setTabSelection(mBinding.tabMineLayout, false)
        setTabSelection(view, true)
    }

    private fun startVibrate(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    /**
     * Home and template rewrite mainTitle's text whether selected or not; agent and mine never
     * touch it. For example, selecting Mine leaves the app name that the template deselect wrote,
     * because that tab is the last one to change the title.
     */
    private fun setTabSelection(view: View?, isSelect: Boolean) {
        when (view?.id) {
            R.id.tab_home_layout -> {
                mBinding.tabHomeIcon.imageTintList = ColorStateList.valueOf(
                    ResourcesCompat.getColor(
                        resources,
                        if (isSelect) R.color.white else R.color.color_6b6b6b,
                        null
                    )
                )

                mBinding.tabHomeText.setTextColor(
                    if (isSelect) ResourcesCompat.getColor(resources, R.color.white, null) else ResourcesCompat.getColor(
                        resources,
                        R.color.color_6b6b6b,
                        null
                    )
                )
                mBinding.mainTitle.text = getString(R.string.discover)
            }

            R.id.tab_template_layout -> {
                mBinding.tabTemplateIcon.imageTintList = ColorStateList.valueOf(
                    ResourcesCompat.getColor(
                        resources,
                        if (isSelect) R.color.white else R.color.color_6b6b6b,
                        null
                    )
                )
                mBinding.tabTemplateText.setTextColor(
                    if (isSelect) ResourcesCompat.getColor(resources, R.color.white, null) else ResourcesCompat.getColor(
                        resources,
                        R.color.color_6b6b6b,
                        null
                    )
                )
                mBinding.mainTitle.text =
                    if (Constant.isFlavorEvnevik) getString(R.string.evnevik_app_name) else getString(
                        R.string.dorvilio_app_name
                    )
            }

            R.id.tab_agent_layout -> {
                mBinding.tabAgentIcon.imageTintList = ColorStateList.valueOf(
                    ResourcesCompat.getColor(
                        resources,
                        if (isSelect) R.color.white else R.color.color_6b6b6b,
                        null
                    )
                )
                mBinding.tabAgentText.setTextColor(
                    if (isSelect) ResourcesCompat.getColor(resources, R.color.white, null) else ResourcesCompat.getColor(
                        resources,
                        R.color.color_6b6b6b,
                        null
                    )
                )
            }

            R.id.tab_mine_layout -> {
                mBinding.tabMineIcon.imageTintList = ColorStateList.valueOf(
                    ResourcesCompat.getColor(
                        resources,
                        if (isSelect) R.color.white else R.color.color_6b6b6b,
                        null
                    )
                )
                mBinding.tabMineText.setTextColor(
                    if (isSelect) ResourcesCompat.getColor(resources, R.color.white, null) else ResourcesCompat.getColor(
                        resources,
                        R.color.color_6b6b6b,
                        null
                    )
                )
            }
        }
        // isSelected is read later by the trade info observer to decide whether the plan badge or
        // the main title shows.
        view?.isSelected = isSelect
    }

    /**
     * Pages that draw their own top inset, Mine and agent chat, hide the title bar and get zero
     * padding. Other pages get the status bar height plus 8dp as top padding, and the title height
     * becomes 44dp plus that amount.
     */
    private fun initPagePadding(statusBarHeight: Int, navigationBarHeight: Int) {
        val currentFragment = when {
            mineFragment?.isVisible == true -> mineFragment
            agentFragment?.isVisible == true -> agentFragment
            else -> null
        }
        val finalStatusHeight =
            if (currentFragment is BaseMineFragment || currentFragment is BaseAgentChatFragment) {
                // MineFragment handles its own padding
                mBinding.mainTitleLayout.isVisible = false
                0
            } else {
                // Other fragments need status bar padding
                mBinding.mainTitleLayout.isVisible = true
                statusBarHeight + resources.getDimensionPixelSize(R.dimen.dimen_8dp)
            }

        with(mBinding.mainTitleLayout) {
            val lp = layoutParams as ConstraintLayout.LayoutParams
            lp.height =
                resources.getDimensionPixelSize(R.dimen.dimen_44dp) + finalStatusHeight
            layoutParams = lp
            setPadding(
                0,
                finalStatusHeight,
                0,
                0
            )
        }

        // The LayoutTransition is set in a post so it attaches after the current layout pass. Only
        // later visibility changes inside layoutReward are animated.
        mBinding.layoutReward.post {
            val transition = LayoutTransition()
            mBinding.layoutReward.layoutTransition = transition
        }
    }

    @OptIn(UnstableApi::class)
    private fun showFragment(tag: String, bundle: Bundle? = null) {
        // A finishing activity or a manager with saved state returns early with no UI change at
        // all. The tab highlight set by the caller is left as it was.
        if (!canOperateOnFragmentManager(tag)) {
            return
        }

        // 根据是否可订阅更新 groupTitleReward 的可见性
        mBinding.groupTitleReward.isVisible = canShowSubscribe()

        val fragmentManager = supportFragmentManager
        try {
            // Flushes earlier asynchronous commits so that findFragmentByTag and the fragments
            // list below see every fragment already added. Without this, quick taps could add a
            // second copy of a tab.
            fragmentManager.executePendingTransactions()
        } catch (e: IllegalStateException) {
            if (VivaLog.getLogLevel() <= Log.ERROR) {
                Log.e("BaseMainActivity", "Skip showFragment($tag), FragmentManager is unavailable: ${e.message}")
            }
            return
        }
        val transaction = fragmentManager.beginTransaction()
        // Hiding all tabs and removing duplicates of the other tags share the same transaction as
        // the show or add. The switch therefore lands as one commit.
        hideAllFragments(fragmentManager, transaction)
        removeDuplicateFragments(fragmentManager, transaction, tag)

        // Lookup order: first a fragment registered under the tag, which covers restored instances
        // when the field is null. Next the cached field, shown if already added or added if not.
        // Otherwise a new instance is created. Only a non-null bundle replaces the arguments of an
        // existing fragment.
        val target: BaseVMFragment<*, *>? = when (tag) {
            FRAGMENT_AI_TOOLS -> {
                (fragmentManager.findFragmentByTag(FRAGMENT_AI_TOOLS) as? HomeAIToolsFragment)
                    ?.also {
                        aiToolsFragment = it
                        bundle?.let { b -> it.arguments = b }
                        transaction.show(it)
                    } ?: run {
                    if (aiToolsFragment == null) {
                        aiToolsFragment = HomeAIToolsFragment().also { frag ->
                            frag.arguments = bundle
                            transaction.add(R.id.frameLayout, frag, FRAGMENT_AI_TOOLS)
                        }
                    } else {
                        bundle?.let { b -> aiToolsFragment?.arguments = b }
                        if (aiToolsFragment?.isAdded == true) {
                            transaction.show(aiToolsFragment!!)
                        } else {
                            // Check again if it's already added to fragmentManager
                            if (fragmentManager.findFragmentByTag(FRAGMENT_AI_TOOLS) != null) {
                                transaction.show(aiToolsFragment!!)
                            } else {
                                transaction.add(
                                    R.id.frameLayout,
                                    aiToolsFragment!!,
                                    FRAGMENT_AI_TOOLS
                                )
                            }
                        }
                    }
                    aiToolsFragment
                }
            }

            FRAGMENT_TEMPLATE -> {
                (fragmentManager.findFragmentByTag(FRAGMENT_TEMPLATE) as? HomeTemplateFragment)
                    ?.also {
                        templateFragment = it
                        bundle?.let { b -> it.arguments = b }
                        transaction.show(it)
                    } ?: run {
                    if (templateFragment == null) {
                        templateFragment = HomeTemplateFragment().also { frag ->
                            frag.arguments = bundle
                            transaction.add(R.id.frameLayout, frag, FRAGMENT_TEMPLATE)
                        }
                    } else {
                        bundle?.let { b -> templateFragment?.arguments = b }
                        if (templateFragment?.isAdded == true) {
                            transaction.show(templateFragment!!)
                        } else {
                            if (fragmentManager.findFragmentByTag(FRAGMENT_TEMPLATE) != null) {
                                transaction.show(templateFragment!!)
                            } else {
                                transaction.add(
                                    R.id.frameLayout,
                                    templateFragment!!,
                                    FRAGMENT_TEMPLATE
                                )
                            }
                        }
                    }
                    templateFragment
                }
            }

            FRAGMENT_AGENT -> {
                (fragmentManager.findFragmentByTag(FRAGMENT_AGENT) as? HomeAgentFragment)
                    ?.also {
                        agentFragment = it
                        bundle?.let { b -> it.arguments = b }
                        transaction.show(it)
                    } ?: run {
                    if (agentFragment == null) {
                        agentFragment = HomeAgentFragment().also { frag ->
                            frag.arguments = bundle
                            transaction.add(R.id.frameLayout, frag, FRAGMENT_AGENT)
                        }
                    } else {
                        bundle?.let { b -> agentFragment?.arguments = b }
                        if (agentFragment?.isAdded == true) {
                            transaction.show(agentFragment!!)
                        } else {
                            if (fragmentManager.findFragmentByTag(FRAGMENT_AGENT) != null) {
                                transaction.show(agentFragment!!)
                            } else {
                                transaction.add(R.id.frameLayout, agentFragment!!, FRAGMENT_AGENT)
                            }
                        }
                    }
                    agentFragment
                }
            }

            FRAGMENT_MINE -> {
                (fragmentManager.findFragmentByTag(FRAGMENT_MINE) as? MineFragment)
                    ?.also {
                        mineFragment = it
                        bundle?.let { b -> it.arguments = b }
                        transaction.show(it)
                        // The pending reset is applied only on the show branches. A freshly added
                        // MineFragment starts in its default state anyway.
                        if (shouldResetMineState) {
                            it.resetToDefaultState()
                        }
                    } ?: run {
                    if (mineFragment == null) {
                        mineFragment = MineFragment().also { frag ->
                            frag.arguments = bundle
                            transaction.add(R.id.frameLayout, frag, FRAGMENT_MINE)
                        }
                    } else {
                        bundle?.let { b -> mineFragment?.arguments = b }
                        if (mineFragment?.isAdded == true) {
                            transaction.show(mineFragment!!)
                            if (shouldResetMineState) {
                                mineFragment?.resetToDefaultState()
                            }
                        } else {
                            if (fragmentManager.findFragmentByTag(FRAGMENT_MINE) != null) {
                                transaction.show(mineFragment!!)
                            } else {
                                transaction.add(R.id.frameLayout, mineFragment!!, FRAGMENT_MINE)
                            }
                        }
                    }
                    mineFragment
                }
            }

            else -> return
        }
        try {
            // commitAllowingStateLoss runs asynchronously. The UI updates below read the resolved
            // target reference, not the fragment's added state.
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            if (VivaLog.getLogLevel() <= Log.ERROR) {
                Log.e("BaseMainActivity", "Skip committing showFragment($tag), FragmentManager is unavailable: ${e.message}")
            }
            return
        }

        // Show agent intro animation only when AgentFragment is shown for the first time
        if (tag == FRAGMENT_AGENT && target is HomeAgentFragment) {
            maybeShowAgentIntro()
        }

        // Repeats initPagePadding's rule for the new target, using the cached status bar height.
        // The reward tip icon's alpha follows the title bar's visibility.
        var statusHeight = DeviceUtils.mStatusBarHeight

        // 设置 mainTitleLayout 的可见性
        mBinding.mainTitleLayout.isVisible = true

        when (target) {
            is BaseMineFragment, is BaseAgentChatFragment -> {
                // MineFragment handles its own padding
                mBinding.mainTitleLayout.isVisible = false
                mBinding.root.findViewById<View>(R.id.reward_icon_tip)?.alpha = 0f
                statusHeight = 0
            }

            else -> {
                // Other fragments need status bar padding
                mBinding.mainTitleLayout.isVisible = true
                mBinding.root.findViewById<View>(R.id.reward_icon_tip)?.alpha = 1f
                statusHeight += resources.getDimensionPixelSize(R.dimen.dimen_8dp)
            }
        }
        with(mBinding.mainTitleLayout) {
            val lp = layoutParams as ConstraintLayout.LayoutParams
            lp.height =
                resources.getDimensionPixelSize(R.dimen.dimen_44dp) + statusHeight
            layoutParams = lp
            setPadding(
                0,
                statusHeight,
                0,
                0
            )
        }

        // 设置 titleUserLevel 和 mainTitle 的可见性
        when (target) {
            is BaseHomeAIToolsFragment -> {
                isBottomFloatAllowShow = true
                mBinding.titleUserLevel.isVisible = canShowSubscribe()
                mBinding.mainTitle.isVisible = !canShowSubscribe()
            }

            is BaseHomeTemplateFragment -> {
                // 根据 TemplateFragment 的 appBarLayoutOffset 设置透明度
                applyTemplateOffsetUi(viewModel.appBarLayoutOffsetFromTemplate.value ?: 0f)
                mBinding.mainTitle.isVisible = true
                mBinding.mainTitle.alpha = 1f
                isBottomFloatAllowShow = true
                mBinding.titleUserLevel.isVisible = canShowSubscribe()
                mBinding.mainTitle.isVisible = !canShowSubscribe()
            }

            else -> {
                isBottomFloatAllowShow = false
                // 其他 Fragment 隐藏 titleUserLevel
                mBinding.titleUserLevel.isVisible = false
                mBinding.mainTitle.isVisible = !canShowSubscribe()
            }
        }
        updateBottomFloatViewVisibility()
        // Any page other than template gets an opaque title background, since only the template
        // page fades it with its scroll.
        if (target !is BaseHomeTemplateFragment) {
            mBinding.titleBg.alpha = 1f
        }
        onFragmentChanged(target)
    }

    /**
     * Hides the cached fragments and also any tab-type fragment the manager holds that is not
     * already hidden. This catches restored instances that were never assigned to the fields.
     */
    private fun hideAllFragments(fragmentManager: FragmentManager, transaction: FragmentTransaction) {
        aiToolsFragment?.let { transaction.hide(it) }
        templateFragment?.let { transaction.hide(it) }
        agentFragment?.let { transaction.hide(it) }
        mineFragment?.let { transaction.hide(it) }

        for (fragment in fragmentManager.fragments) {
            if (
                fragment is HomeAIToolsFragment ||
                fragment is HomeTemplateFragment ||
                fragment is HomeAgentFragment ||
                fragment is MineFragment) {
                if (fragment.isHidden) continue
                transaction.hide(fragment)
            }
        }
    }

    /**
     * Returns false when the activity is finishing or destroyed, or when the manager is destroyed
     * or has saved its state. Each reason is logged when VivaLog's level allows errors.
     */
    private fun canOperateOnFragmentManager(tag: String): Boolean {
        if (isFinishing || isDestroyed || lifecycle.currentState == Lifecycle.State.DESTROYED) {
            if (VivaLog.getLogLevel() <= Log.ERROR) {
                Log.e("BaseMainActivity", "Skip showFragment($tag), activity is finishing or destroyed")
            }
            return false
        }

        val fragmentManager = supportFragmentManager
        if (fragmentManager.isDestroyed || fragmentManager.isStateSaved) {
            if (VivaLog.getLogLevel() <= Log.ERROR) {
                Log.e(
                    "BaseMainActivity",
                    "Skip showFragment($tag), FragmentManager state is invalid. " +
                            "isDestroyed=${fragmentManager.isDestroyed}, " +
                            "isStateSaved=${fragmentManager.isStateSaved}"
                )
            }
            return false
        }

        return true
    }

    /**
     * For every tag except the target, keeps the first fragment with that tag and removes the
     * rest. For example, two Mine fragments while switching to template leave one. Duplicates of
     * the target's own tag are left untouched.
     */
    private fun removeDuplicateFragments(
        fragmentManager: FragmentManager,
        transaction: FragmentTransaction,
        targetTag: String
    ) {
        val allTags = listOf(FRAGMENT_AI_TOOLS, FRAGMENT_TEMPLATE, FRAGMENT_AGENT, FRAGMENT_MINE)
        allTags.forEach { tag ->
            if (tag == targetTag) return@forEach
            fragmentManager.fragments.filter { it.tag == tag }
                .takeIf { it.size > 1 }
                ?.drop(1)
                ?.forEach { duplicated ->
                    try {
                        transaction.remove(duplicated)
                    } catch (e: Exception) {
                        if (VivaLog.getLogLevel() <= Log.ERROR) {
                            Log.e("BaseMainActivity", "Failed to remove duplicate fragment: ${e.message}")
                        }
                    }
                }
        }
    }

    /**
     * Asks once at once, then every 5000 ms. The runnable reschedules itself even after logout and
     * simply skips the request. Nothing here stops it on pause; only the next start and onDestroy
     * remove it.
     */
    private fun startUnreadCountTimer() {
        if (!AppConfig.isLogin) return
        stopUnreadCountTimer()
        unreadCountRunnable = object : Runnable {
            override fun run() {
                if (AppConfig.isLogin) {
                    viewModel.requestUnreadCount()
                }
                mMainHandler.postDelayed(this, UNREAD_COUNT_INTERVAL)
            }
        }
        // 立即执行一次，然后启动定时器
        viewModel.requestUnreadCount()
        unreadCountRunnable?.let {
            mMainHandler.postDelayed(it, UNREAD_COUNT_INTERVAL)
        }
    }

    private fun stopUnreadCountTimer() {
        unreadCountRunnable?.let {
            mMainHandler.removeCallbacks(it)
            unreadCountRunnable = null
        }
    }

    /**
     * While the first-login dialog is up, the merge payload is parked on the manager, which shows
     * it once that dialog closes.
     */
    override fun showAssetMergeDialog(guestTransform: String) {
        // 如果首次登录弹窗还在显示，则先暂存合并数据，等待弹窗关闭后再显示合并弹窗
        if (firstLoginDialogManager.isShowingFirstLoginDialog) {
            firstLoginDialogManager.pendingAssetMergeData = guestTransform
            return
        }
        super.showAssetMergeDialog(guestTransform)
    }

    /**
     * On an outside tap, the dialog animates into layoutReward when that view is attached, then
     * the reward tips appear. The dialog is inserted at the title layout's index so it draws
     * beneath the title bar. Otherwise onComplete runs directly.
     */
    private fun createFirstLoginDialogListener(): FirstLoginDialogManager.Listener {
        return object : FirstLoginDialogManager.Listener {
            override fun onFirstLoginDialogOutsideClick(
                dialog: Dialog,
                onComplete: (() -> Unit)?
            ) {
                // 弹窗关闭动画完成后处理后续逻辑
                if (mBinding.layoutReward.isAttachedToWindow && mBinding.root != null) {
                    val index = mBinding.root.indexOfChild(mBinding.mainTitleLayout)
                    DialogAnimationUtils.animateDialogToTarget(
                        dialog = dialog,
                        targetView = mBinding.layoutReward,
                        rootLayout = mBinding.root,
                        insertIndex = index,
                        onAnimationEnd = {
                            onComplete?.invoke()
                            showRewardTips()
                        }
                    )
                } else {
                    onComplete?.invoke()
                }
            }

            override fun onShowAssetMergeDialog(guestTransform: String) {
                this@BaseMainActivity.showAssetMergeDialog(guestTransform)
            }
        }
    }

    /**
     * The manager calls this provider lazily. The default empty list means no credit gift rows
     * unless a subclass supplies them.
     */
    open fun provideCreditGiftConfig(): () -> List<CreditGiftConfig> = { emptyList() }

    open fun provideEnableEventTracking() = true

    private fun showFirstLoginDialog() {
        firstLoginDialogManager.showFirstLoginDialog { gotoRewardPage ->
            onFirstLoginDialogDismiss(gotoRewardPage)
        }
    }

    /**
     * Opens the reward center only when the dialog asked for it and the user is logged in.
     */
    open fun onFirstLoginDialogDismiss(gotoRewardPage: Boolean) {
        if (gotoRewardPage && AppConfig.isLogin) {
            EventUploadUtil.registerEvent(
                "reward_click", "reward",
                mutableMapOf("from" to "reward_popup")
            )
            goToRewardCenterActivity("reward_popup")
        }
    }

    /**
     * Fades the title out over the first half of the AI tools header's travel. Offset 0 gives
     * alpha 1, 0.2 gives (0.5-0.2)*2 = 0.6, and from 0.5 upward the title is hidden.
     */
    private fun applyAiToolsOffsetUi(offset: Float) {
        if (offset >= 0.5f) {
            mBinding.mainTitle.apply {
                if (isVisible) {
                    isVisible = false
                }
            }
            mBinding.mainTitle.alpha = 0f
        } else {
            mBinding.mainTitle.alpha = (0.5f - offset) * 2
            mBinding.mainTitle.apply {
                if (!isVisible) {
                    isVisible = true
                }
            }
        }
    }

    /**
     * Maps offsets between 0.5 and 0.8 linearly onto the title background's alpha: 0.65 gives 1 -
     * 0.15/0.3 = 0.5. At or below 0.5 it is transparent, above 0.8 opaque. The live observer sets
     * alpha from the raw offset; this curve is used only when showFragment replays it.
     */
    private fun applyTemplateOffsetUi(offset: Float) {
        when {
            offset > 0.8f -> {
                mBinding.titleBg.alpha = 1f
            }
            offset >= 0.5f -> {
                val progress = 1 - (0.8f - offset) / 0.3f
                mBinding.titleBg.alpha = progress
            }
            else -> {
                mBinding.titleBg.alpha = 0f
            }
        }
    }

    @UnstableApi
    override fun onResume() {
        super.onResume()
        viewModel.goEvent()
        // Skips the trade info request while the reward credits animation runs, since the
        // animation requests it itself when it ends.
        updateLoginInfo(refreshCredits = !isRunningCreditsToastAnim)
        isRunningCreditsToastAnim = false
        startUnreadCountTimer()
        (mDiscountPlanEntranceView?.getTag(R.id.tag_discount_plan_entrance_runnable) as? Runnable)?.let {
            if (discountPlanDetailFragment?.isVisible == true) {
                return
            }
            mMainHandler.post(it)
        }
        checkToShowIapHomeFloatView()
    }

    /**
     * Logged-out users see 0 credits and the subscribe text. With isFirst the count shows 0 until
     * trade info arrives. The glow background is reset on each call, and the trade info observer
     * later replaces it by grade.
     */
    private fun updateLoginInfo(isFirst: Boolean = false, refreshCredits: Boolean = true) {
        if (AppConfig.isLogin) {
            if (isFirst) {
                mBinding.titleUserCreditsCount.text = "0"
            }
            if (refreshCredits) {
                viewModel.requestTradeInfo(isFirst)
            }
        } else {
            mBinding.titleUserCreditsCount.text = "0"
            mBinding.titleUserLevel.text = getString(R.string.subscribe)
        }
        mBinding.titleUserLevel.background = AngledGlowDrawable(this)
    }

    /**
     * The view model is scoped to this activity through its default factory.
     */
    override val viewModelCreator: () -> BaseMainViewModel get() {
        return { ViewModelProvider(this, defaultViewModelProviderFactory)[BaseMainViewModel::class.java] }
    }

    override val bindingInflater: (LayoutInflater) -> ActivityMainV2Binding get() {
        return ActivityMainV2Binding::inflate
    }

    override fun isStatusImmersiveSystemBar() = true

    @OptIn(UnstableApi::class)
    override fun initObserve() {
        super.initObserve()
        // Only a forced update shows the dialog. The positive button opens the store, and the
        // other closes the task.
        viewModel.contentVersion.observe(this) {
            it?.let { version ->
                if (version.require_force_update) {
                    showContentVersionDialog(layoutInflater) { buttonType ->
                        if (buttonType) {
                            goToMarket(this@BaseMainActivity)
                        } else {
                            exitApp()
                        }
                    }
                }
            }
        }

        viewModel.homeVersionData.observe(this) {
            it?.let { versionData ->
                VersionDataManager.saveHomeVersionData(versionData)
            }
        }

        // Null trade info is ignored. Negative credits show as 0, and only a positive count is
        // posted as IncreaseCreditsEvent. Plan id and trade data go to AppConfig before the UI
        // uses them.
        viewModel.tradeInfoData.observe(this) {
            it ?: return@observe
            if (VivaLog.getLogLevel() <= Log.ERROR) {
                Log.e("VivaLog", "tradeInfoData = $it")
            }
            AppConfig.putPlanId(it.planID)
            AppConfig.putTradeInfoData(it)
            mBinding.titleUserCreditsCount.text = if (it.credits >= 0) it.credits.toString() else "0"
            if (it.credits > 0) {
                CoroutineEventBus.post(IncreaseCreditsEvent(it.credits))
            }

            // Update agent fragment's VIP status when trade info is updated
            agentFragment?.updateVipStatus()

            // Grades 1 to 3 show the part of the plan name before the first hyphen, falling back
            // to a fixed label. Grade 4 always shows "PRO". Any other grade shows the subscribe
            // prompt in black on the glow background.
            when (it.grade) {
                1 -> {
                    // 判断potionName的“-”分割是否存在第一个，存在则取“-”前面的作为planName赋值给mBinding.titleUserLevel,
                    // 否则直接取“basic”
                    val planName = extractPlanDisplayName(it.planName, "Basic")
                    mBinding.titleUserLevel.text = planName
                    mBinding.titleUserLevel.setBackgroundResource(R.drawable.ic_new_basic)
                    mBinding.titleUserLevel.setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.white,
                            null
                        )
                    )
                }

                2 -> {
                    // 判断potionName的“-”分割是否存在第一个，存在则取“-”前面的作为planName赋值给mBinding.titleUserLevel,
                    // 否则直接取“Plus”
                    val planName = extractPlanDisplayName(it.planName, "Plus")
                    mBinding.titleUserLevel.text = planName
                    mBinding.titleUserLevel.setBackgroundResource(R.drawable.ic_new_plus)
                    mBinding.titleUserLevel.setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.white,
                            null
                        )
                    )
                }

                3 -> {
                    // 判断potionName的“-”分割是否存在第一个，存在则取“-”前面的作为planName赋值给mBinding.titleUserLevel,
                    // 否则直接取“PRO”
                    val planName = extractPlanDisplayName(it.planName, "PRO")
                    mBinding.titleUserLevel.text = planName
                    mBinding.titleUserLevel.setBackgroundResource(R.drawable.ic_new_pro)
                    mBinding.titleUserLevel.setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.white,
                            null
                        )
                    )
                }

                4 -> {
                    mBinding.titleUserLevel.text = "PRO"
                    mBinding.titleUserLevel.setBackgroundResource(R.drawable.ic_new_pro)
                    mBinding.titleUserLevel.setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.white,
                            null
                        )
                    )
                }

                else -> {
                    mBinding.titleUserLevel.text = getString(R.string.subscribe)
                    mBinding.titleUserLevel.background = AngledGlowDrawable(this)
                    mBinding.titleUserLevel.setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.black,
                            null
                        )
                    )
                }
            }
            val isHomeTabSelected = mBinding.tabHomeLayout.isSelected
            val isTemplateTabSelected = mBinding.tabTemplateLayout.isSelected

            // VIP users on the home or template tab always see the main title. Other tabs never
            // show the badge.
            if (isHomeTabSelected || isTemplateTabSelected) {
                if (AppConfig.isVip) {
                    mBinding.mainTitle.isVisible = true
                    mBinding.titleUserLevel.isVisible = false
                } else {
                    mBinding.mainTitle.isVisible = !canShowSubscribe()
                    mBinding.titleUserLevel.isVisible = canShowSubscribe()
                }
            } else {
                mBinding.titleUserLevel.isVisible = false
                mBinding.mainTitle.isVisible = !canShowSubscribe()
            }

            // VIP users lose the discount entry. Non-VIP users get one only when none is attached,
            // so repeated trade updates do not restart its countdown.
            if (AppConfig.isVip) {
                tryReleaseDiscountPlanEntrance()
            } else if (mDiscountPlanEntranceView == null){
                tryShowDiscountPlanEntrance()
            }

            onGotTradeInfo(it)
        }

        // Empty or missing skus trigger another request, up to the three-call cap. A non-empty
        // result is cached in AppConfig.
        viewModel.creditsPriceData.observe(this) {
            if (it?.skus.isNullOrEmpty()) {
                updateCreditsPrice()
            } else {
                AppConfig.saveCreditsPrices(it)
            }
        }
        viewModel.buyCreditsEvent.observe(this) { event ->
            tryShowFirstWeekPayDialog("auto_popup")
        }
        viewModel.appBarLayoutOffsetFromAiTools.observe(this) {
            applyAiToolsOffsetUi(it)
        }

        // Uses the raw offset as the title background's alpha. The stepped curve in
        // applyTemplateOffsetUi is applied only when the tab is re-shown.
        viewModel.appBarLayoutOffsetFromTemplate.observe(this) {
            mBinding.titleBg.alpha = it
        }
    }

    open fun onGotTradeInfo(tradeInfo: TradeInfoData) {

    }

    /**
     * Each call spends one of three attempts. After that, requestCreditsPrice is not called again
     * for this activity instance.
     */
    private fun updateCreditsPrice() {
        if (timesGetCreditsPrice < 3) {
            timesGetCreditsPrice++
            viewModel.requestCreditsPrice()
        }
    }

    /**
     * POSTING delivers on the poster's thread, and these branches touch views, so posters must be
     * on the main thread. For 1131, intValue follows the LOGIN_GOTO constants; values without a
     * branch, such as 0, do nothing.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    open fun onMessageEvent(event: MessageEvent) {
        when (event.eventType) {
            1128 -> {
                updateLoginInfo()
            }

            1131 -> {
                when (event.intValue) {
                    1 -> {
                        mBinding.tabMineLayout.performClick()
                    }

                    2 -> {
                        mBinding.tabAgentLayout.performClick()
                    }

                    4 -> {
                        mBinding.tabTemplateLayout.performClick()
                    }

                    5 -> {
                        mBinding.tabHomeLayout.performClick()
                    }

                    6 -> {
                        goToRewardCenterActivity()
                    }
                }
            }
        }
    }

    /**
     * With isFirst the credits show 0 before the new trade info arrives. The first-login dialog
     * and guestCheckBind run after the login UI has been switched.
     */
    override fun onLogin() {
        super.onLogin()
        showHideLogin()
        updateLoginInfo(isFirst = true)
        updateCreditsPrice()
        showFirstLoginDialog()
        guestCheckBind()
        agentFragment?.updateVipStatus()
    }

    /**
     * Moves to the template tab only if some Mine fragment exists in the manager, whether shown or
     * hidden, then asks for a history refresh.
     */
    override fun onLogout() {
        super.onLogout()
        showHideLogin()
        updateLoginInfo()
        // 如果已添加"我的"页面，切到模板并刷新历史
        val sm = supportFragmentManager
        if (sm.fragments.any { it is BaseMineFragment }) {
            mBinding.tabTemplateLayout.performClick()
            refreshHistoryList()
        }
        agentFragment?.updateVipStatus()
    }

    open fun onFragmentChanged(current: BaseVMFragment<*, *>?) {
    }

    /**
     * For logged-in users, the gradient is built in a post so tvReward's measured width sets its
     * span. In both branches the discount entry is released, and the trade info observer brings it
     * back for non-VIP users.
     */
    private fun showHideLogin() {
        if (AppConfig.isLogin) {
            mBinding.groupRewardInvite.isVisible = false
            hideRewardIcon()
            mBinding.groupReward.isVisible = true
            mBinding.line.isVisible = true
            mBinding.tvReward.post {
                val shader: Shader = LinearGradient(
                    0f, 0f, mBinding.tvReward.width.toFloat(),
                    0f,
                    intArrayOf(
                        getColor(R.color.colro_bdd3ff),
                        getColor(R.color.colro_ff6ef2),
                        getColor(R.color.colro_ffd1ba),
                        getColor(R.color.colro_fce992)
                    ), null, Shader.TileMode.CLAMP
                )
                mBinding.tvReward.paint.setShader(shader)
                mBinding.tvReward.invalidate()
            }
        } else {
            mBinding.groupRewardInvite.isVisible = false
            hideRewardIcon()
            mBinding.tvRewardInvite.isSelected = false
            mBinding.groupReward.isVisible = false
            mBinding.line.isVisible = false
        }

        tryReleaseDiscountPlanEntrance()
    }

    private fun showFirstReward() {
        // Runs only after the first-login dialog has been shown and for countries in the dorvilio
        // process, and only below 20 credits.
        if (AppConfig.hasShownFirstLoginDialog() && DynamicConfigManager.isCountryInDorvilioProcess()) {
            // Missing trade info counts as 0 credits, so a user with no cached data also reaches
            // the IAP path. For example, 15 credits triggers it and 20 does not.
            val credits = AppConfig.getTradeInfoData()?.credits ?: 0
            if (credits < 20) {
                showIapDialog(false)
            }
        }
    }

    /**
     * Swaps the reward group for the invite marquee and pins a tip icon near the credits pill. The
     * marquee's end listener swaps them back and removes the icon.
     */
    private fun showRewardTips() {
        mBinding.groupReward.isVisible = false
        mBinding.line.isVisible = true
        mBinding.groupRewardInvite.isVisible = true
        hideRewardIcon()
        // Positions are measured after layout. top is the credits pill's screen y minus the
        // root's, and right is screen width minus the pill's right edge plus 2dp.
        mBinding.bgCredits.post {
            val creditsLocation = IntArray(2)
            mBinding.bgCredits.getLocationOnScreen(creditsLocation)

            val rootLocation = IntArray(2)
            mBinding.root.getLocationOnScreen(rootLocation)

            showRewardIcon(
                creditsLocation[1] - rootLocation[1],
                DeviceUtils.getRealScreenWidth(this) - mBinding.bgCredits.getRight() + getDp(2)
            )
        }
        mBinding.tvRewardInvite.onMarqueeListener = object : GradientMarqueeTextView.OnMarqueeListener {
            override fun onMarqueeOnceTimeEnd() {}
            override fun onMarqueeEnd() {
                mBinding.groupReward.isVisible = true
                mBinding.line.isVisible = true
                mBinding.groupRewardInvite.isVisible = false
                hideRewardIcon()
            }
        }
    }

    /**
     * "Pro - Monthly" gives "Pro". "-Monthly" or " - x" has a blank first part, and null or an
     * empty string gives the fallback.
     */
    private fun extractPlanDisplayName(planName: String?, fallbackName: String): String {
        if (planName.isNullOrEmpty()) {
            return fallbackName
        }
        val splitName = planName.split("-")
        return if (splitName.isNotEmpty() && splitName[0].isNotBlank()) {
            splitName[0].trim()
        } else {
            fallbackName
        }
    }

    /**
     * The icon is constrained to the parent's top and end, then shifted left by right and down by
     * top. It is inserted at the title layout's index so it draws beneath the title bar. It then
     * slides up by its own 26dp height over 100 ms.
     */
    private fun showRewardIcon(top: Int, right: Int) {
        val imageView = AppCompatImageView(this)
        imageView.id = R.id.reward_icon_tip
        imageView.setImageResource(R.mipmap.ic_reward_entrance_tip)

        val layoutParams = ConstraintLayout.LayoutParams(
            getDp(80),
            getDp(26)
        )

        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID

        imageView.layoutParams = layoutParams

        imageView.x = -right.toFloat()
        imageView.y = top.toFloat()

        val titleLayoutIndex = mBinding.root.indexOfChild(mBinding.mainTitleLayout)

        mBinding.root.addView(imageView, titleLayoutIndex)

        imageView.animate()
            .translationYBy(-layoutParams.height.toFloat())
            .setDuration(100)
            .start()
    }

    /**
     * Only the first view found with the tip id is removed. The fixed id is what lets showFragment
     * and this method find the icon.
     */
    private fun hideRewardIcon() {
        mBinding.root.findViewById<View>(R.id.reward_icon_tip)?.let {
            it.visibility = View.GONE
            mBinding.root.removeView(it)
        }
    }

    @UnstableApi
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls see this intent instead of the one that created
        // the activity.
        setIntent(intent)
        val bundle = intent.getBundleExtra("bundle")
        // The action is read from the "bundle" extra first, then from a top-level extra.
        val action =
            bundle?.getString(ACTION) ?: intent.getStringExtra(ACTION)
        if (action == ACTION_SHOW_MINE) {
            refreshHistoryList()
            // This path selects Mine without onClick's login check. It passes an empty bundle when
            // none came, so Mine's arguments are always replaced.
            resetTabSelection(mBinding.tabMineLayout)
            showFragment(FRAGMENT_MINE, bundle ?: Bundle())
        } else if (action == ACTION_AFTER_EFFECT_TASK_CREATED) {
            // The tab extra is applied first. A missing task event ends the method without a
            // notification. If Mine is visible, the history reset waits for the next time Mine is
            // shown; otherwise history is refreshed now.
            handleIntent(intent)
            val generatingStatus = bundle?.getParcelable<GenerationTaskViewModel.Companion.GenerationTaskCreateEvent>(
                BUNDLE_KEY_EFFECT_TASK_STATUS
            ) ?: intent.getParcelableExtra<GenerationTaskViewModel.Companion.GenerationTaskCreateEvent>(
                BUNDLE_KEY_EFFECT_TASK_STATUS
            ) ?: return
            showGeneratingTaskCreatedNotification(generatingStatus.imageNames, generatingStatus.historyId)
            if (mineFragment?.isHidden == false) {
                shouldResetMineState = true
            } else {
                refreshHistoryList()
            }
        } else {
            handleIntent(intent)
        }
    }

    private fun refreshHistoryList() {
        // Posts the same event that onNewIntent and onLogout use to ask for a history refresh.
        CoroutineEventBus.post(MessageEvent.obtainEvent(1118))
    }

    override fun onDestroy() {
        // Clearing the shared tag templates makes the next onCreate fetch them again. Removing
        // every handler callback also stops the discount countdown. EventBus is unregistered after
        // super.onDestroy.
        firstWeekPayDialog = null
        (application as VeltaTixApplication).getGlobalViewModel(SharedTagTemplateViewModel::class.java).tagTemplates.clear()
        (application as VivaApplication).clearViewModel()
        DeviceUtil.unregisterDeviceActionListener(mBinding.root)
        stopUnreadCountTimer()
        mMainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    open fun onClickMessageBtn() {

    }

    fun exitApp() {
        finishAndRemoveTask()
    }

    /**
     * Tries the store scheme first. If no app handles it, the store's web page opens; if that also
     * fails, a toast appears.
     */
    private fun goToMarket(context: Context) {
        try {
            val packageName: String = context.packageName
            val intent = Intent(
                Intent.ACTION_VIEW,
                "market://details?id=$packageName".toUri()
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // 未安装商店时跳转浏览器
            try {
                val url = "https://play.google.com/store/apps/details?id=" + context.packageName
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    url.toUri()
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e1: Exception) {
                Toast.makeText(context, "未找到应用商店", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * A few manufacturer names map to their own store package, and any other maker uses the
     * default store package. Matching uses the lowercased Build.MANUFACTURER.
     */
    fun goToManufacturerMarket(context: Context) {
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
        val pkg = when (manufacturer) {
            "huawei" -> "com.huawei.appmarket"
            "xiaomi" -> "com.xiaomi.market"
            "oppo" -> "com.oppo.market"
            "vivo" -> "com.bbk.appstore"
            else -> "com.android.vending"
        }
        goToSpecificMarket(context, pkg)
    }

    /**
     * setPackage restricts the intent to that store. If it is not installed, startActivity throws
     * and the toast is shown.
     */
    private fun goToSpecificMarket(context: Context, marketPkg: String) {
        try {
            val packageName: String = context.packageName
            val intent = Intent(Intent.ACTION_VIEW, "market://details?id=$packageName".toUri())
            intent.setPackage(marketPkg)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "未找到指定的应用商店", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The login screen always gets "reward" as its source. With isNeedTask, the login_show event
     * is also recorded.
     */
    private fun jumpLogin(
        isNeedTask: Boolean = true,
        afterLoginRouter: String? = null
    ) {
        if (afterLoginRouter != null) {
            goLogin(afterLoginRouter = afterLoginRouter, from = "reward")
        } else {
            goLogin(from = "reward")
        }

        if (isNeedTask) {
            EventUploadUtil.registerEvent(
                "login_show",
                "login",
                mutableMapOf("from" to "reward")
            )
        }
    }

    /**
     * PlanRecommendActivity is always opened with isGuide set to false. The credits flag is passed
     * as isFromAgent.
     */
    private fun jumpPlanRecommendActivity(skipType: Int, from: String, isFromAgent: Boolean = false) {
        val bundle = Bundle().apply {
            putInt("keySkipType", skipType)
            putBoolean("isGuide", false)
            putString("bundle_key_from", from)
            putBoolean("FLAG_SEND_INCREASE_CREDITS_EVENT", isFromAgent)
        }
        start(PlanRecommendActivity::class.java, bundle)
    }

    // 处理 Agent 点击事件的方法
    fun jumpPlanRecommendActivityFromAgent() {
        // skipType 1 for non-VIP users and 3 for VIP users, with the credits-event flag set.
        jumpPlanRecommendActivity(if (!AppConfig.isVip) 1 else 3, "business", true)
    }

    /**
     * Adds a full-screen overlay at most once per activity and only while the preference says it
     * has not been shown. Removing it is left to the skip callback.
     */
    private fun maybeShowAgentIntro() {
        if (SPManager.isAgentIntroShown()) return
        if (agentIntroView != null) return
        agentIntroView = AgentIntroAnimView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            onSkipClick = {
                removeAgentIntroView()
            }
        }
        mBinding.root.addView(agentIntroView)
    }

    private fun removeAgentIntroView() {
        agentIntroView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
        }
        agentIntroView = null
    }

    /**
     * While Mine is on screen, the pending status event is popped and no notification appears,
     * since the user is already where it would lead.
     */
    override fun showEffectTaskEventNotification(generateStatus: HistoriesVo) {
        if (mineFragment?.isHidden == false) {
            // 当前在我的界面, 关闭此处点击跳转我的界面通知
            GenerationTaskViewModel.tryPopGenerationTaskStatusEvent()
            return
        }
        super.showEffectTaskEventNotification(generateStatus)
    }

    @Synchronized
    private fun showDiscountPlanEntrance(userPlansDetailData: BaseUserPlansDetailData) {
        val planId = userPlansDetailData.id
        checkDiscountPlanShow(planId) { showTimestamp, duration ->
            synchronized(this@BaseMainActivity) {
                if (mDiscountPlanEntranceView == null) {
                    val rootView = LayoutDiscountPlanEntranceBinding.inflate(layoutInflater).root
                    val layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.bottomToTop = R.id.tab_bg
                    rootView.layoutParams = layoutParams
                    mDiscountPlanEntranceView = rootView

                    mBinding.root.addView(mDiscountPlanEntranceView)
                    isDiscountPlanEntranceViewAdded = true
                    mDiscountPlanEntranceView?.run {
                        setTag(R.id.tag_discount_plan_entrance_userId, AppConfig.getUserId())
                        setTag(R.id.tag_discount_plan_entrance_planId, userPlansDetailData.id)
                        mDiscountPlanEntranceTimerView = findViewById(R.id.tv_remain_duration)
                        alpha = 0F
                        // Waits for layout so the view's width is known, then slides it in from
                        // off screen on the right over 100 ms before the countdown starts.
                        post {
                            translationX = this.width.toFloat()
                            alpha = 1F
                            animate()
                                .translationX(0f)
                                .setDuration(100)
                                .start()
                            // 每秒刷新剩余时长，到期后移除入口
                            val runnable = object : Runnable {
                                override fun run() {
                                    // Counts down from the stored start time, not from when the
                                    // view appeared. 125000 ms left gives 125 s and the text
                                    // "02:05". At zero or below, the entry is released.
                                    val remain = showTimestamp + duration - System.currentTimeMillis()
                                    if (remain <= 0) {
                                        tryReleaseDiscountPlanEntrance()
                                        return
                                    }
                                    val seconds = remain / 1000
                                    mDiscountPlanEntranceTimerView?.text = String.format(
                                        Locale.getDefault(),
                                        "%02d:%02d",
                                        seconds / 60,
                                        seconds % 60
                                    )
                                    mMainHandler.postDelayed(this, 1000)
                                }
                            }
                            mMainHandler.post(runnable)
                            setTag(R.id.tag_discount_plan_entrance_runnable, runnable)
                        }
                        // Opening the detail page hides the entry and pauses its countdown. The
                        // page's dismiss listener removes it, shows the entry, restarts the
                        // countdown and refreshes login info.
                        clickWithTrigger {
                            val fragment = BaseDiscountPlanDetailFragment.newInstance(userPlansDetailData.id)
                            fragment.mDismissListener = {
                                supportFragmentManager.beginTransaction()
                                    .remove(fragment)
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                    .commitNowAllowingStateLoss()
                                mDiscountPlanEntranceView?.visibility = View.VISIBLE
                                (mDiscountPlanEntranceView?.getTag(R.id.tag_discount_plan_entrance_runnable) as? Runnable)?.run {
                                    mMainHandler.post(this)
                                }
                                updateBottomFloatViewVisibility()
                                updateLoginInfo()
                            }
                            discountPlanDetailFragment = fragment
                            supportFragmentManager.beginTransaction()
                                .add(
                                    mBinding.root.id,
                                    discountPlanDetailFragment!!
                                )
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                .commitNowAllowingStateLoss()
                            mDiscountPlanEntranceView?.visibility = View.GONE
                            (mDiscountPlanEntranceView?.getTag(R.id.tag_discount_plan_entrance_runnable) as? Runnable)?.run {
                                mMainHandler.removeCallbacks(this)
                            }

                            EventUploadUtil.registerEvent("template_discount_click", "template")
                            EventUploadUtil.reportEvent("template_discount_click")
                        }
                    }

                    EventUploadUtil.registerEvent("template_discount_show", "template")
                    EventUploadUtil.reportEvent("template_discount_show")
                    updateBottomFloatViewVisibility()
                }
            }
        }
    }

    internal fun tryReleaseDiscountPlanEntrance() {
        (mDiscountPlanEntranceView)?.run {
            isDiscountPlanEntranceViewAdded = false
            mDiscountPlanEntranceView = null
            (getTag(R.id.tag_discount_plan_entrance_runnable) as? Runnable)?.run {
                mMainHandler.removeCallbacks(this)
            }
            setTag(R.id.tag_discount_plan_entrance_userId, null)
            setTag(R.id.tag_discount_plan_entrance_planId, null)
            setTag(R.id.tag_discount_plan_entrance_runnable, null)
            animate()
                .translationX(this.width.toFloat())
                .setDuration(100)
                .setListener(object : AnimatorListenerAdapter() {
                    // 退出动画结束后移除入口视图
                    override fun onAnimationEnd(animation: Animator) {
                        mBinding.root.removeView(this@run)
                        updateBottomFloatViewVisibility()
                    }
                })
        }
    }

    /**
     * Logged-out and VIP users get no callback. A saved record fires only while now is before
     * showTime plus duration. A new plan gets a 10-minute window, 600000 ms, that starts now and
     * is saved after the callback.
     */
    private fun checkDiscountPlanShow(planId: String, callback: (showTimestamp: Long, duration: Long) -> Unit) {
        if (!AppConfig.isLogin || AppConfig.isVip) return
        val localRecord = AppConfig.getDiscountPlan(planId)
        if (localRecord != null) {
            // For example, a record saved at T with 600000 ms, checked at T+300000, passes T to
            // the callback and the countdown shows 05:00. At T+600000 the entry does not appear.
            if (System.currentTimeMillis() < localRecord.showTime + localRecord.duration * 1) {
                callback.invoke(localRecord.showTime, localRecord.duration)
            }
        } else {
            val timestamp = System.currentTimeMillis()
            val duration = 10 * (1000 * 60).toLong()
            callback.invoke(timestamp, duration)
            AppConfig.saveUserDiscountPlanRecord(planId, timestamp, duration)
        }
    }

    /**
     * Only one bottom float shows at a time. The IAP float beats the discount entry, which beats
     * the reward float, and all are hidden on other tabs. reward_float_show is reported only when
     * the reward float changes from hidden to visible.
     */
    fun updateBottomFloatViewVisibility() {
        if (!isBottomFloatAllowShow) {
            mDiscountPlanEntranceView?.isVisible = false
            mBinding.flBottomReward.isVisible = false
            iapFloatView?.isVisible = false
            return
        }
        if (isIapFloatViewAdded) {
            mDiscountPlanEntranceView?.isVisible = false
            mBinding.flBottomReward.isVisible = false
            iapFloatView?.isVisible = true
        } else {
            if (isDiscountPlanEntranceViewAdded) {
                mDiscountPlanEntranceView?.isVisible = true
                mBinding.flBottomReward.isVisible = false
                iapFloatView?.isVisible = false
            } else {
                if (mBinding.flBottomReward.isVisible) {
                    return
                }
                EventUploadUtil.reportEvent("reward_float_show")
                mBinding.flBottomReward.isVisible = true
                iapFloatView?.isVisible = false
                mDiscountPlanEntranceView?.isVisible = false
            }
        }
    }

    fun tryShowDiscountPlanEntrance() {
        // Shows the first filtered plan only when the attached entry was not made for the current
        // user id. Any old entry is released first.
        val localRecord = filterDiscountPlans(payPlans).firstOrNull()
        if (localRecord != null && mDiscountPlanEntranceView?.getTag(R.id.tag_discount_plan_entrance_userId) != AppConfig.getUserId()) {
            tryReleaseDiscountPlanEntrance()
            showDiscountPlanEntrance(localRecord)
        }
    }

    fun tryShowFirstWeekPayDialog(from: String) {
        // Dismiss existing dialog if any
        firstWeekPayDialog?.let { dialog ->
            if (dialog.isAdded || dialog.isVisible) {
                dialog.dismiss()
            }
        }
        lifecycleScope.launch {
            FirstWeekPayDialog.tryShowSuspend(
                activity = this@BaseMainActivity,
                from = from
            ) { result ->
                when (result) {
                    is FirstWeekPayDialog.Companion.TryShowResult.ShowDialog -> {
                        result.dialog.onPaySucCall = {
                            firstWeekPayDialog = null
                            viewModel.requestTradeInfo()
                        }
                        firstWeekPayDialog = result.dialog
                    }

                    is FirstWeekPayDialog.Companion.TryShowResult.NoProduct -> {
                        if (VivaLog.getLogLevel() <= Log.ERROR) {
                            Log.e("VivaLog", "FirstWeekPayDialog NoProduct:${result.reason}")
                        }
                        // When there is no product, the plan screen opens instead, with the same
                        // arguments as an agent tap.
                        jumpPlanRecommendActivityFromAgent()
                    }

                    is FirstWeekPayDialog.Companion.TryShowResult.ShowLoading -> {
                        this@BaseMainActivity.showLoading()
                    }

                    is FirstWeekPayDialog.Companion.TryShowResult.HideLoading -> {
                        this@BaseMainActivity.dismissLoading()
                    }
                }
            }
        }
    }

    /**
     * isClick marks a tap on the IAP float as opposed to an automatic popup. Only the automatic
     * path falls back to the insufficient credits dialog, when the IAP dialog is not allowed or
     * was not shown.
     */
    private fun showIapDialog(isClick: Boolean) {
        if (IAP150Manager.checkIAPDialogShow()) {
            iapDialogShowManager.fetchToShowIAPDialog(
                callback = object : Iap150DialogShowManager.IFetchToShowCallback {
                    override fun onLoading() {
                        this@BaseMainActivity.showLoading()
                    }

                    override fun onDismissLoading() {
                        this@BaseMainActivity.dismissLoading()
                    }

                    override fun onRefreshTrade() {
                        viewModel.requestTradeInfo(false)
                    }

                    override fun onNoPurchase() {
                        showInsufficientCreditsDialog()
                    }
                },
                from = "home",
                onDismissCall = { shown ->
                    checkToShowIapHomeFloatView()
                    if (!isClick && !shown) {
                        showInsufficientCreditsDialog()
                    }
                },
                startLoading = isClick
            )
        } else {
            if (!isClick) {
                showInsufficientCreditsDialog()
            }
        }
    }

    private fun showInsufficientCreditsDialog() {
        val credits = AppConfig.getTradeInfoData()?.credits
        // Missing credits count as 0. Up to 20 credits qualifies here, unlike the below-20 rule in
        // showFirstReward, so exactly 20 passes this check but never reaches it from there.
        if ((credits ?: 0) <= 20) {
            insufficientCreditsDialogShowManager.fetchToShowDialog(
                object : InsufficientCreditsDialogShowManager.IFetchToShowCallback {
                    override fun onLoading() {
                        this@BaseMainActivity.showLoading()
                    }

                    override fun onDismissLoading() {
                        this@BaseMainActivity.dismissLoading()
                    }

                    override fun onNoRewardedInventory() {}

                    override fun onRewarded(creditAward: Int) {
                        // The flag keeps onResume from refreshing trade info while the credits fly
                        // to the counter. The animation's end callback vibrates, refreshes and
                        // clears the flag.
                        isRunningCreditsToastAnim = true
                        if (templateFragment?.isVisible == true) {
                            templateFragment?.ignoreTriggerInterstitialAd = true
                        }
                        CreditsToastAnimationHelper.show(
                            this@BaseMainActivity,
                            mBinding.root,
                            mBinding.titleUserCreditsCount,
                            creditAward
                        ) {
                            VibratorUtil.vibrate(this@BaseMainActivity)
                            viewModel.requestTradeInfo()
                            isRunningCreditsToastAnim = false
                        }
                    }

                    override fun onRefreshTrade() {
                        this@BaseMainActivity.viewModel.requestTradeInfo(false)
                    }

                    override fun onJumpRewardPage(from: String) {
                        RouterManager.build(AppRouter.Reward.RewardCenterActivity.path)
                            .withString("rewardId", "credits_reward")
                            .withString("from", from)
                            .withBoolean("needAnimation", false)
                            .navigation(this@BaseMainActivity)
                    }

                    override fun onLoadAdFail(from: String) {
                        start(RewardActivity::class.java, Bundle().apply {
                            putString("from", from)
                        })
                    }
                },
                2
            )
        }
    }

    /**
     * Template wins over discover, and everything else, including the agent tab, reports "me".
     */
    private fun getCurrentPageForReward(): String {
        val isTemplateVisible = templateFragment?.isVisible == true
        val isDiscoveryVisible = aiToolsFragment?.isVisible == true
        return when {
            isTemplateVisible -> "template"
            isDiscoveryVisible -> "discover"
            else -> "me"
        }
    }

    private fun checkToShowIapHomeFloatView() {
        // 检查首页悬浮入口是否展示
        IAP150Manager.log(
            "checkToShowIapHomeFloatView:todayHasBeenShown:${IAP150Manager.todayHasBeenShown()} checkIAPDialogShow:${IAP150Manager.checkIAPDialogShow()}",
        )
        // The float appears only when both IAP checks pass, and it is created once. The click
        // re-checks before opening the dialog. When the countdown ends, or either check fails, the
        // float is removed.
        if (IAP150Manager.todayHasBeenShown() && IAP150Manager.checkIAPDialogShow()) {
            IAP150Manager.log("checkToShowIapHomeFloatView to show")
            if (iapFloatView == null) {
                iapFloatView = IapHomeFloatView(this)
                val layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.bottomToTop = R.id.tab_bg
                layoutParams.setMargins(0, 0, getDp(9), getDp(6))
                iapFloatView?.layoutParams = layoutParams
                iapFloatView?.clickWithTrigger {
                    if (IAP150Manager.checkIAPDialogShow()) {
                        showIapDialog(true)
                    }
                }
                iapFloatView?.onCountdownEnd = {
                    dismissIapFloatDialog()
                }

                mBinding.root.addView(iapFloatView)
                isIapFloatViewAdded = true
                updateBottomFloatViewVisibility()
            }
        } else {
            IAP150Manager.log("checkToShowIapHomeFloatView not show")
            dismissIapFloatDialog()
        }
    }

    private fun dismissIapFloatDialog() {
        // Removes the float only if it is still attached to the root, then hands priority back to
        // the other bottom floats.
        if (iapFloatView != null && iapFloatView?.parent == mBinding.root) {
            mBinding.root.removeView(iapFloatView)
            iapFloatView = null
            isIapFloatViewAdded = false
            updateBottomFloatViewVisibility()
        }
    }

    companion object {
        /**
         * These values match the intValue branches handled for event 1131 in onMessageEvent.
         */
        const val LOGIN_GOTO_NONE = 0
        const val LOGIN_GOTO_MINE = 1
        const val LOGIN_GOTO_AGENT = 2
        const val LOGIN_GOTO_TEMPLATE = 4
        const val LOGIN_GOTO_AI_TOOLS = 5
        const val LOGIN_GOTO_REWARD = 6

        const val ACTION = "action"
        const val ACTION_SHOW_MINE = "show_history"
        const val ACTION_AFTER_EFFECT_TASK_CREATED = "after_effect_task_created"

        const val BUNDLE_KEY_IS_IMAGE = "bundle_key_is_image"
        const val BUNDLE_KEY_EFFECT_TASK_STATUS = "bundle_key_effect_task_status"

        /**
         * Both helpers start the main activity with an action that onNewIntent branches on. When
         * the bundle reaches it, the Mine tab receives that bundle as its arguments.
         */
        fun jumpToMine(context: Context, isImage: Boolean = false) {
            val bundle = Bundle().apply {
                putString(ACTION, ACTION_SHOW_MINE)
                putBoolean(BUNDLE_KEY_IS_IMAGE, isImage)
            }
            context.start(MainActivityV2::class.java, bundle)
        }

        fun jumpToMainAfterEffectTaskCreated(
            context: Context,
            generatingStatus: GenerationTaskViewModel.Companion.GenerationTaskCreateEvent
        ) {
            val bundle = Bundle().apply {
                putString(ACTION, ACTION_AFTER_EFFECT_TASK_CREATED)
                putParcelable(BUNDLE_KEY_EFFECT_TASK_STATUS, generatingStatus)
            }
            context.start(MainActivityV2::class.java, bundle)
        }
    }

    /**
     * Read only through filterDiscountPlans when the discount entry is considered. It must hold
     * the plans before trade info arrives for the entry to show.
     */
    val payPlans = mutableListOf<UserPlansDetailData>()

    override fun onGuestTransformSuccess() {
        showCustomToast(
            getString(R.string.auto_after_merging_accounts_your_assets_will_),
            R.drawable.ic_subtract,
            true
        )
        // Event 1128 is the one onMessageEvent answers with updateLoginInfo, so merged credits
        // reach the title bar.
        MessageEvent.sendEvent(1128)
    }
}
