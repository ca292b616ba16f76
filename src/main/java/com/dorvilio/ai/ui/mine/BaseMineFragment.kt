/*
 * Drives the "mine" screen: a ViewPager2 with history, favorite and business child pages, a tab
 * row whose selected flags and sliding indicator follow the pager, and header actions for
 * settings, messages, subscription and rewards. Tab clicks only move the pager, and onPageSelected
 * then calls changeTabSelect, which keeps mCurrTabIndex and the tab flags in step. Requests aimed
 * at the history page travel as ShowFragmentEvent over EventBus. Before any child fragment view
 * exists, the request is parked in argShowFragmentEvent and the child lifecycle callback posts it
 * later. visibleView runs on resume and when the fragment is un-hidden; it applies a pending reset
 * and refreshes trade info, whose observer updates AppConfig and the subscription card.
 */
package com.dorvilio.ai.ui.mine

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.OptIn
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.UnstableApi
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dravevel.mvvm.base.BaseVMFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.coroutineeventbus.event.login.OnLogoutEvent
import com.veltatix.base.router.RouterManager
import com.veltatix.base.router.path.AppRouter
import com.dorvilio.ai.R
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.databinding.FragmentHomeMineBinding
import com.dorvilio.ai.network.bean.EditVideoType
import com.dorvilio.ai.network.bean.TradeInfoData
import com.dorvilio.ai.ui.BaseMainViewModel
import com.dorvilio.ai.ui.message.MessageActivity
import com.dorvilio.ai.ui.mine.business.BusinessFragment
import com.dorvilio.ai.ui.mine.favorite.FavoriteFragment
import com.dorvilio.ai.ui.mine.historyV2.HistoryFragment
import com.dorvilio.ai.ui.mine.historyV2.ShowFragmentEvent
import com.dorvilio.ai.ui.mine.setting.SettingActivity
import com.dorvilio.ai.ui.model.LoginStatusViewModel
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.toast
import com.dorvilio.ai.util.trace.EventUploadUtil
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * The fragment's MineViewModel comes from viewModelCreator. Subclasses can extend logout, which
 * here only drops the cached trade info.
 */
open class BaseMineFragment : BaseVMFragment<MineViewModel, FragmentHomeMineBinding>() {
    companion object {
        /**
         * These indexes are both ViewPager2 positions and tab ids; createFragment maps any
         * position other than favorite or business to HistoryFragment.
         */
        private const val INDEX_HISTORY = 0
        private const val INDEX_FAVORITE = 1
        private const val INDEX_BUSINESS = 2
    }

    /**
     * Scoped to this fragment, so its loginStatus belongs to this fragment's own instance.
     */
    private val loginStatusViewModel: LoginStatusViewModel by lazy {
        ViewModelProvider(this)[LoginStatusViewModel::class.java]
    }

    /**
     * Scoped to the activity, so unread counts and batchAsRead are shared with anything else that
     * asks the same activity for it.
     */
    internal val mainViewModel: BaseMainViewModel by lazy {
        ViewModelProvider(requireActivity())[BaseMainViewModel::class.java]
    }

    // 当前选中的 index
    private var mCurrTabIndex = 0

    private var showAccessPermissionsDialog: BottomSheetDialog? = null
    private var isResumePermission = false
    /**
     * Set by initData and resetToDefaultState and consumed once by the next visibleView, which
     * resets the tabs and clears the flag.
     */
    private var shouldResetToDefault = false

    /**
     * Only the latest pending request is kept, because each assignment overwrites the previous
     * one.
     */
    private var argShowFragmentEvent: ShowFragmentEvent? = null
    /**
     * Becomes true on the first child fragment view creation of any kind, and nothing here sets it
     * back to false.
     */
    private var isHistoryFragmentCreated = false

    private var tradeInfoData: TradeInfoData? = null

    /**
     * Returns early for the current tab, so the repeated calls from onPageSelected do no work.
     * Otherwise it clears the old flag, sets the new one and snaps the indicator to the summed
     * widths of the wrappers before it. For example, a history wrapper of 120 and a favorite
     * wrapper of 100 put business at 220. Before layout these widths are 0.
     */
    private fun changeTabSelect(position: Int) {
        if (mCurrTabIndex == position) return

        when (mCurrTabIndex) {
            INDEX_HISTORY -> mBinding.rbHistory.isSelected = false
            INDEX_FAVORITE -> mBinding.rbFavorite.isSelected = false
            INDEX_BUSINESS -> mBinding.rbBusiness.isSelected = false
        }


        when (position) {
            INDEX_HISTORY -> {
                mBinding.rbHistory.isSelected = true
                mBinding.indicator.translationX = 0f
            }

            INDEX_FAVORITE -> {
                mBinding.rbFavorite.isSelected = true
                mBinding.indicator.translationX = mBinding.llRbHistoryWrapper.width.toFloat()
            }

            INDEX_BUSINESS -> {
                mBinding.rbBusiness.isSelected = true
                mBinding.indicator.translationX =
                    (mBinding.llRbHistoryWrapper.width + mBinding.llRbFavoriteWrapper.width).toFloat()
            }
        }

        mCurrTabIndex = position
    }

    /**
     * changeTabSelect runs before setCurrentItem, so the onPageSelected call it triggers returns
     * early. With forceResetSecondaryTab, ShowFragmentEvent(false) is posted now, or parked until
     * a child view is created.
     */
    private fun ensureDefaultTabSelection(forceResetSecondaryTab: Boolean = false) {
        if (mCurrTabIndex != INDEX_HISTORY) {
            changeTabSelect(INDEX_HISTORY)
            mBinding.viewPager2Menu.setCurrentItem(INDEX_HISTORY, false)
        }

        if (forceResetSecondaryTab) {
            val event = ShowFragmentEvent(false)
            if (isHistoryFragmentCreated) {
                EventBus.getDefault().post(event)
            } else {
                argShowFragmentEvent = event
            }
        }
    }

    /**
     * Acts only when arguments carry action "show_history". The image flag defaults to false, and
     * clearing shouldResetToDefault stops the next visibleView from overriding this request with
     * ShowFragmentEvent(false).
     */
    private fun showFragment() {
        val args = arguments
        if (args != null && args.getString("action") == "show_history") {
            mBinding.rbHistory.performClick()
            shouldResetToDefault = false
            val isImage = args.getBoolean("bundle_key_is_image", false)
            val event = ShowFragmentEvent(isImage)
            if (isHistoryFragmentCreated) {
                EventBus.getDefault().post(event)
            } else {
                argShowFragmentEvent = event
            }
        }
    }

    /**
     * VIP users see the credits title and the buy-more subtitle; everyone else sees the subscribe
     * prompts. It runs from initView and again each time trade info arrives.
     */
    private fun showSubscribe() {
        if (AppConfig.isVip()) {
            mBinding.tvSubscribeTitle.text = getString(R.string.me_credits)
            mBinding.tvSubscribeSubhead.text = getString(R.string.buy_more_credits)
        } else {
            mBinding.tvSubscribeTitle.text = getString(R.string.me_subscribe)
            mBinding.tvSubscribeSubhead.text = getString(R.string.more_features_credits)
        }
    }

    override val bindingInflater: (inflater: LayoutInflater) -> FragmentHomeMineBinding get() {
        return FragmentHomeMineBinding::inflate
    }

    override val viewModelCreator: () -> MineViewModel get() {
        return {
            ViewModelProvider(this)[MineViewModel::class.java]
        }
    }

    override fun initData() {
        super.initData()
        // This makes the first visibleView call, from onResume, force the history tab and post
        // ShowFragmentEvent(false), unless a show_history request is pending.
        shouldResetToDefault = true
        // Must come after the flag assignment so that a show_history request can clear it.
        showFragment()
    }

    /**
     * Trade info is requested only when logged in; the result comes back through the tradeInfoData
     * observer.
     */
    private fun visibleView() {
        if (shouldResetToDefault) {
            ensureDefaultTabSelection(forceResetSecondaryTab = true)
            shouldResetToDefault = false
        }
        if (AppConfig.isLogin()){
            viewModel.requestTradeInfo()
        }
    }

    override fun initObserve() {
        super.initObserve()
        // Launched in viewModelScope, so the collector lives as long as MineViewModel rather than
        // the view. Events of type 1112 hide the unread dot and mark everything read through
        // mainViewModel.
        viewModel.viewModelScope.launch {
            CoroutineEventBus.eventFlow
                .filterIsInstance<MessageEvent>() // 过滤出 MessageEvent
                .collect { event ->
                    if (event.eventType == 1112) {
                        mBinding.unreadMessageIndicator.visibility = View.GONE
                        mainViewModel.batchAsRead()
                    }
                }
        }
        // Null values are ignored, so the dot keeps its last state until a real count arrives.
        mainViewModel.unreadCountData.observe(this) {
            it?.let {
                mBinding.unreadMessageIndicator.visibility = if (it.hasUnreadMessages()) View.VISIBLE else View.GONE
            }
        }
        // Only "favorite_navigation_history" switches to the history tab; the "login" type posted
        // by login() passes through unchanged.
        viewModel.editVideoType.observe(this) {
            it?.let {
                if (it.type == "favorite_navigation_history") {
                    mBinding.rbHistory.performClick()
                }
            }
        }
        // Each non-null result stores the plan id and the common event fields in AppConfig before
        // it is cached and the card is redrawn.
        viewModel.tradeInfoData.observe(this) {
            it?.let {
                AppConfig.putPlanId(it.planID)
                AppConfig.updateEventCommonByTradeInfoData(it)
                tradeInfoData = it
                showSubscribe()
            }
        }

        // Only a successful "delete_my_account" result shows its message and logs out through
        // quitLogin.
        viewModel.successData.observe(this){
            it?.let {
                if (it.isSuccess){
                    if (it.type == "delete_my_account"){
                        toast(it.message)
                        quitLogin()

                    }

                }
            }
        }
        // The view is the lifecycle owner here, so this observer stays active for the
        // view's lifetime.
        loginStatusViewModel.loginStatus.observe(viewLifecycleOwner){
            // isLoginSuccess is checked first, so a status with both flags set runs only login.
            if (it.isLoginSuccess){
                login()
            }else if (it.isLogout){
                logout()
            }
        }
    }

    open fun logout() {
        tradeInfoData = null
    }

    /**
     * Refreshes trade info when AppConfig reports a login, then pushes EditVideoType("login")
     * through the view model.
     */
    fun login(){
        if (AppConfig.isLogin()){
            viewModel.requestTradeInfo()
        }
        viewModel.editVideoTypeDataChanged(EditVideoType("login"))
    }

    @OptIn(UnstableApi::class)
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Registered with recursive set to true, so views of nested child fragments also count.
        // The first creation flushes the parked event; after that, events are posted directly.
        childFragmentManager.registerFragmentLifecycleCallbacks(object :
            FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(
                fm: FragmentManager,
                f: Fragment,
                v: View,
                savedInstanceState: Bundle?
            ) {
                super.onFragmentViewCreated(fm, f, v, savedInstanceState)
                isHistoryFragmentCreated = true
                argShowFragmentEvent?.let {
                    EventBus.getDefault().post(it)
                    argShowFragmentEvent = null
                }
            }

        }, true)


        val binding = mBinding
        // The top padding equals the status bar height, which keeps the header below the status
        // bar.
        binding.root.setPadding(0, DeviceUtils.mStatusBarHeight, 0, 0)
        // viewPager2
        mBinding.viewPager2Menu.offscreenPageLimit = 2
        // The adapter is owned by this fragment, so the pages are child fragments and trigger the
        // lifecycle callback above. An offscreen limit of 2 keeps all three pages alive.
        mBinding.viewPager2Menu.adapter = object : FragmentStateAdapter(this@BaseMineFragment) {
            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    INDEX_FAVORITE -> {
                        FavoriteFragment()
                    }
                    INDEX_BUSINESS -> {
                        BusinessFragment()
                    }
                    else -> HistoryFragment()
                }
            }

            // Reads the business wrapper's visibility on every call. When it is hidden, only two
            // pages exist and INDEX_BUSINESS cannot be reached.
            override fun getItemCount(): Int {
                return if (binding.llRbBusinessWrapper.visibility == View.VISIBLE) {
                    3
                } else {
                    2
                }
            }
        }
        binding.viewPager2Menu.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)




                // For example, a history wrapper 120 px wide at position 0 with offset 0.5 puts
                // the indicator at 60 px. Each step uses the width of the tab being left.
                val start = when (position) {
                    INDEX_HISTORY -> 0
                    INDEX_FAVORITE -> binding.llRbHistoryWrapper.width
                    else -> binding.llRbHistoryWrapper.width + binding.llRbFavoriteWrapper.width
                }
                // In a three-page pager only positions 0 and 1 have a following page, so beyond
                // history the favorite width is the step toward business.
                val step = if (position == INDEX_HISTORY) binding.llRbHistoryWrapper.width else binding.llRbFavoriteWrapper.width
                binding.indicator.translationX = start + step * positionOffset
            }

            // Swipes and tab clicks both pass through here, so this is the only path that updates
            // tab state after setup.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                changeTabSelect(position)
            }
        })

        // click tab
        binding.rbHistory.clickWithTrigger {
            binding.viewPager2Menu.setCurrentItem(INDEX_HISTORY, true)
        }

        binding.rbFavorite.clickWithTrigger {
            binding.viewPager2Menu.setCurrentItem(INDEX_FAVORITE, true)
        }

        binding.rbBusiness.clickWithTrigger {
            binding.viewPager2Menu.setCurrentItem(INDEX_BUSINESS, true)
        }

        // Set directly because mCurrTabIndex already starts at 0, so changeTabSelect would return
        // early and never mark the tab.
        binding.rbHistory.isSelected = true
        binding.viewPager2Menu.setCurrentItem(INDEX_HISTORY, false)
        // Posted so that it runs after layout, when the history wrapper has a measured width. The
        // indicator keeps this width for every tab.
        binding.llRbHistoryWrapper.post {
            binding.indicator.translationX = 0f
            binding.indicator.updateLayoutParams {
                width = binding.llRbHistoryWrapper.width
            }
        }


        binding.imgTitleSetting.clickWithTrigger {
            requireContext().start(SettingActivity::class.java)
        }


        binding.titleText.clickWithTrigger { }
        // Logged-out users get the poor-network toast. In the VIP branch the inner check yields
        // keySkipType 3, and in the other branch it yields 1, as long as VIP state doesn't change
        // between the two checks.
        mBinding.rlySubscribe.clickWithTrigger {
            if (AppConfig.isLogin()) {
                if(AppConfig.isVip()){
                    context?.let {
                        it.start(PlanRecommendActivity::class.java,Bundle().apply {
                            putInt("keySkipType", if (!AppConfig.isVip()) 4 else  3)
                            putBoolean("isGuide",false)
                            putString("bundle_key_from","template_tab")
                        })
                    }
                }else{
                    context?.let {
                        it.start(PlanRecommendActivity::class.java,Bundle().apply {
                            putInt("keySkipType", if (!AppConfig.isVip()) 1 else  3)
                            putBoolean("isGuide",false)
                            putString("bundle_key_from","template_tab")
                        })
                    }
                }



            } else {
                toast(getString(R.string.poor_network_try))
            }
        }
        // Logs reward_click with from=me before navigating. The URL-encoded from value, rewardId
        // and needAnimation=false are appended to the reward page route.
        mBinding.rlyReward.clickWithTrigger {
            val from = "me"
            if (AppConfig.isLogin()) {
                EventUploadUtil.registerEvent(
                    "reward_click",
                    "reward",
                    mutableMapOf(
                        Pair("from", from)
                    )
                )
                context?.let {
                    RouterManager.navigate(
                        it, AppRouter.run { "/page/reward".dorvilioUrl } + "?rewardId=reward_center&from=" + Uri.encode(from) + "&needAnimation=false"
                    )
                }
            } else {
                toast(getString(R.string.poor_network_try))
            }
        }
        // Opens MessageActivity with toMessagePage set to true.
        mBinding.imgTitleMessage.clickWithTrigger {
            requireContext().start(MessageActivity::class.java,Bundle().apply {
                putBoolean("toMessagePage",true)
            })
        }
        // Shows the card from the cached VIP state before any trade info arrives.
        showSubscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("onDestroy", "onDestroy")
    }

    /**
     * Hide and show transactions don't trigger onResume, so becoming visible again re-runs
     * visibleView here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            visibleView()
        }
    }

    /**
     * Each resume also logs "me_show", after any pending reset is applied.
     */
    override fun onResume() {
        super.onResume()
        visibleView()
        EventUploadUtil.registerEvent("me_show","me")
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Dismisses the dialog, if one is set, so it does not outlive the visible screen.
     */
    override fun onStop() {
        super.onStop()
        isResumePermission = false
        showAccessPermissionsDialog?.dismiss()
    }
    /**
     * Clears login state in AppConfig and then broadcasts OnLogoutEvent on CoroutineEventBus.
     */
    fun quitLogin(){
        AppConfig.logout()
        CoroutineEventBus.post(OnLogoutEvent())
    }

    /**
     * Resets immediately and also leaves the flag set, so the next visibleView runs the reset
     * again and posts ShowFragmentEvent(false) a second time.
     */
    fun resetToDefaultState() {
        shouldResetToDefault = true
        ensureDefaultTabSelection(forceResetSecondaryTab = true)
    }
}
