/*
 * Shows a two-page purchase screen: page 0 is a subscription fragment and page 1 a credits
 * fragment. initView copies the router arguments into fields, reports show events, pads the layout
 * for the system bars, registers the back callback, builds the pager, and then uses keySkipType to
 * choose tab visibility and the start page. The pager callback and the radio group listener update
 * each other, so the checked button, text colours and page stay matched. The close button and the
 * back key both go through performCloseWithTracking to the overridden finish, which starts the
 * main screen if AppManager has none.
 */
package com.dorvilio.ai.ui.pay

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dravevel.mvvm.utils.DeviceUtil
import com.veltatix.base.manager.AppManager
import com.veltatix.base.router.path.AppRouter
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.ActivityFreeUserPopupBinding
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.ui.pay.page.PayRecommendV2Fragment
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.trace.EventUploadUtil

abstract class BasePlanRecommendActivity<VM : BaseEventModel> : BaseResultActivity<VM, ActivityFreeUserPopupBinding>() {

    /** 是否是游客默认角色转正(游客升级) */
    var guestTransform = false
    /**
     * Picks the layout mode. 1 or 4 show the tabs and start on page 0 or 1. 2 or 3 hide the tabs,
     * lock swiping, show a single title and start on page 0 or 1. Any other value keeps the page 0
     * state set up by initViewPager2.
     */
    var keySkipType = 1
    var keyGuide: Boolean = false
    /**
     * Copy of the intent's "bundle" extra, handed to the main screen in finish. It stays null when
     * the intent has no such extra.
     */
    private var bundleExtra: Bundle? = null
    var fromWhere: String = FROM_OTHER
    /**
     * Only read when the credits page is created, which passes it on to that fragment.
     */
    var flagSendIncreaseCreditsEvent = false

    /**
     * The callback is enabled as soon as it is created. Once registered in initView, the back key
     * runs the close tracking instead of the default finish.
     */
    private val mBackPressedCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                performCloseWithTracking()
            }
        }
    }

    /**
     * 执行关闭操作并上报埋点
     */
    open fun performCloseWithTracking() {
        // The same close event goes out through both upload calls. registerEvent also gets the
        // "purchase" category, and both carry the entry source.
        EventUploadUtil.registerEvent(
            "purchase_close",
            "purchase",
            mutableMapOf(
                "from" to fromWhere,
            )
        )
        EventUploadUtil.reportEvent(
            "purchase_close",
            mutableMapOf(
                "from" to fromWhere,
            )
        )
        // This calls the overridden finish below, so closing may start the main screen first.
        finish()
    }

    override val bindingInflater: (LayoutInflater) -> ActivityFreeUserPopupBinding get() {
        return ActivityFreeUserPopupBinding::inflate
    }

    override fun initView(savedInstanceState: Bundle?) {
        
        // These fields must be set before initViewPager2 runs, because the off-screen limit reads
        // keySkipType there and the adapter's fragments read keyGuide, fromWhere and the credits
        // flag.
        val extras = AppRouter.Pay.PlanRecommendActivity.Args.fromIntent(intent)
        keySkipType = extras.keySkipType
        keyGuide = extras.keyGuide
        fromWhere = extras.fromWhere
        guestTransform = extras.guestTransform
        flagSendIncreaseCreditsEvent = extras.flagSendIncreaseCreditsEvent
        // Bundle(it) copies the mappings, so later edits to the intent's bundle do not change what
        // finish forwards.
        bundleExtra = intent.getBundleExtra("bundle")?.let {
            Bundle(it)
        }

        // The page-type key differs between the two calls: "type" for registerEvent and
        // "page_type" for reportEvent.
        EventUploadUtil.registerEvent(
            "purchase_show",
            "purchase",
            mutableMapOf(
                "type" to "new_page",
                "from" to fromWhere,
            )
        )
        EventUploadUtil.reportEvent(
            "purchase_show",
            mutableMapOf(
                "page_type" to "new_page",
                "from" to fromWhere,
            )
        )

        val binding = getMBinding()

        // A cached status bar height of 0 is taken to mean the bars are not measured yet, so the
        // listener applies the heights when they arrive. Otherwise the cached heights are applied
        // at once. The root view is the key that onDestroy unregisters.
        if (DeviceUtils.mStatusBarHeight == 0){
            DeviceUtil.registerDeviceActionListener(binding.root, object :
                DeviceUtils.DeviceActionListenerAdapter() {
                override fun onSystemBarHeight(
                    statusBarVisible: Boolean,
                    statusBarHeight: Int,
                    navigationBarVisible: Boolean,
                    navigationBarHeight: Int
                ) {
                    super.onSystemBarHeight(
                        statusBarVisible,
                        statusBarHeight,
                        navigationBarVisible,
                        navigationBarHeight
                    )
                    // Bottom padding keeps content above the navigation bar. The placeholder takes
                    // the status bar height, so content starts below that bar.
                    binding.rootView.setPadding(0, 0, 0, navigationBarHeight)
                    binding.placeHolder.run {
                        // lp is the same object as layoutParams. Assigning it back makes the view
                        // request a new layout with the changed height.
                        val lp = layoutParams
                        layoutParams.height = statusBarHeight
                        layoutParams = lp
                    }
                }
            })
        }else{
            binding.rootView.setPadding(0, 0, 0, DeviceUtils.mNavBarHeight)
            binding.placeHolder.run {
                val lp = layoutParams
                layoutParams.height = DeviceUtils.mStatusBarHeight
                layoutParams = lp
            }
        }

        ///// 注册返回键事件
        onBackPressedDispatcher.addCallback(mBackPressedCallback)

        // Routing the tap through onBackPressed reaches mBackPressedCallback, so the button and
        // the back key share the same tracking and finish.
        binding.ivClose.visibility = View.VISIBLE
        binding.ivClose.clickWithTrigger {
            // 返回控制，复用 mBackPressedCallback 回调中的分发处理
            onBackPressedDispatcher.onBackPressed()
        }

        initViewPager2()

        // Example: with keySkipType 4, the tabs show, the single title is hidden and page 1 is
        // selected without animation. onPageSelected(1) then checks the credits button, highlights
        // it and sends the credits show events.
        when (keySkipType) {

            1, 4 -> {
                // 普通订阅页，1个普通会员套餐+1个积分套餐，需要显示套餐切换tab
                binding.rgTab.visibility = View.VISIBLE
                binding.tvSingleTitle.visibility = View.GONE
                if (keySkipType == 4) {
                    binding.viewPager.setCurrentItem(1, false)
                } else {
                    binding.viewPager.setCurrentItem(0, false)
                }
            }
            2, 3 -> {
                // 指定的话订阅页，单订阅或单积分
                binding.viewPager.isUserInputEnabled = false
                binding.rgTab.visibility = View.GONE
                binding.tvSingleTitle.visibility = View.VISIBLE
                // Under the Evnevik flavor, the title is the plain credits string. Otherwise it is
                // the app name plus " Elite", and only the part after the last space is coloured.
                // For an app name of n characters, the last space is at index n, so the span runs
                // from n+1 to n+6 and always covers "Elite".
                val singleTileStr = if (Constant.isFlavorEvnevik()) {
                    getString(R.string.credits)
                } else {
                    getString(R.string.dorvilio_app_name) + " Elite"
                }
                var textValue:CharSequence = singleTileStr
                binding.tvSingleTitle.text = if(Constant.isFlavorEvnevik()){
                    textValue
                }else{
                    SpannableString(textValue).apply {
                        setSpan(
                            ForegroundColorSpan(getColor(R.color.color_D4FF00)),
                            textValue.lastIndexOf(" ") + 1,
                            singleTileStr.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                if (keySkipType == 2) {
                    binding.viewPager.setCurrentItem(0, false)
                } else {
                    binding.viewPager.setCurrentItem(1, false)
                }
            }
            else -> {
            }
        }
    }

    private fun initViewPager2() {
        val binding = getMBinding()
        
        // 设置ViewPager2
        binding.viewPager.offscreenPageLimit = if (keySkipType == 1 || keySkipType == 4) 1 else ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        // The adapter must be attached before initView calls setCurrentItem.
        binding.viewPager.adapter = PlanPagerAdapter(this)
        
        // 添加页面变化监听器
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Pager to tabs: the selected page checks its radio button, recolours both buttons and
            // reports that page's show event. Checking the button also reaches the rgTab listener
            // below.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        binding.rbSubscribe.isChecked = true
                        updateRadioButtonStyle(0)
                        EventUploadUtil.registerEvent(
                            "purchase_premium_show",
                            "purchase",
                            mutableMapOf(
                                "type" to "new_page",
                                "from" to fromWhere,
                            )
                        )
                        EventUploadUtil.reportEvent(
                            "purchase_premium_show",
                            mutableMapOf(
                                "page_type" to "new_page",
                                "from" to fromWhere,
                            )
                        )
                    }
                    1 -> {
                        binding.rbCredits.isChecked = true
                        updateRadioButtonStyle(1)
                        EventUploadUtil.registerEvent(
                            "purchase_credits_show",
                            "purchase",
                            mutableMapOf(
                                "type" to "new_page",
                                "from" to fromWhere,
                            )
                        )
                        EventUploadUtil.reportEvent(
                            "purchase_credits_show",
                            mutableMapOf(
                                "page_type" to "new_page",
                                "from" to fromWhere,
                            )
                        )
                    }
                }
            }
        })
        
        // RadioButton点击事件处理
        binding.rgTab.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Tabs to pager: a checked button scrolls to its page with animation and updates
                // the colours.
                R.id.rb_subscribe -> {
                    binding.viewPager.setCurrentItem(0, true)
                    updateRadioButtonStyle(0)
                }
                R.id.rb_credits -> {
                    binding.viewPager.setCurrentItem(1, true)
                    updateRadioButtonStyle(1)
                }
            }
        }

        // Sets the starting state to page 0 with subscribe checked. initView may then move the
        // pager to page 1.
        binding.rbSubscribe.isChecked = true
        updateRadioButtonStyle(0)
    }

    /**
     * The selected position gets the accent colour and the other button gets white. Positions
     * other than 0 or 1 leave the colours unchanged.
     */
    private fun updateRadioButtonStyle(positon: Int) {
        VivaLog.i { "the pos is $positon" }
        val binding = getMBinding()
        when(positon){
            0 -> {
                binding.rbSubscribe.setTextColor(resources.getColor(R.color.color_D4FF00))
                binding.rbCredits.setTextColor(resources.getColor(R.color.white))
            }
            1 -> {
                binding.rbCredits.setTextColor(resources.getColor(R.color.color_D4FF00))
                binding.rbSubscribe.setTextColor(resources.getColor(R.color.white))
            }
        }
    }

    /**
     * It is an inner class so createFragment reads the activity's current keyGuide, fromWhere and
     * credits flag at the moment each page is built.
     */
    inner class PlanPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

        
        /**
         * There are two pages in every mode. The single modes only hide the tabs and lock swiping.
         */
        override fun getItemCount(): Int= 2  // 订阅页和积分页
        
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> PayRecommendV2Fragment().apply {
                    arguments = Bundle().apply {
                        putBoolean(KEY_IS_GUIDE, keyGuide)
                        putString(BUNDLE_KEY_FROM, fromWhere)
                    }
                }
                // The credits page is built with 0 as its first argument, the source tag and the
                // credits event flag.
                1 -> GetCreditsPurchaseFragment.newInstance(0, fromWhere, flagSendIncreaseCreditsEvent)
                else -> PayRecommendV2Fragment().apply {
                    arguments = Bundle().apply {
                        putBoolean(KEY_IS_GUIDE, keyGuide)
                        putString(BUNDLE_KEY_FROM, fromWhere)
                    }
                }
            }
        }
    }

    override fun isImmersiveSystemBar(): Boolean = true

    override fun onDestroy() {
        // This runs even when initView used the cached heights and never registered a listener.
        DeviceUtil.unregisterDeviceActionListener(getMBinding().root)
        super.onDestroy()
    }

    override fun finish() {
        // If AppManager tracks no MainActivityV2, it is started with the saved bundle and this
        // intent before the screen closes.
        if (AppManager.getInstance()
                .getNameActivity(MainActivityV2::class.java.simpleName) == null
        ) {
            start(MainActivityV2::class.java, bundleExtra, extrasIntent = intent)
        }
        super.finish()
    }

    /**
     * After a guest upgrade succeeds, the flag is saved and the trade info is requested again.
     */
    override fun onGuestTransformSuccess() {
        AppConfig.saveGuestTransform(true)
        requestTradeInfo()
    }

    companion object {
        const val GUEST_TRANSFORM: String = "guestTransform"
        const val BUNDLE_KEY_FLAG_SEND_INCREASE_CREDITS_EVENT: String = "FLAG_SEND_INCREASE_CREDITS_EVENT"
        const val BUNDLE_KEY_FROM: String = "bundle_key_from"
        const val KEY_IS_GUIDE: String = "isGuide"
        const val KEY_SKIP_TYPE: String = "keySkipType"
        /**
         * The FROM_ values are the source tags sent as "from" in every purchase event and passed
         * to both pages.
         */
        const val FROM_FIRST_OPEN = "first_open" // 首次 打开 app
        const val FROM_SESSION_START = "session_start" // app 恢复到前台
        const val FROM_INSUFFICIENT_CREDITS_2I = "insufficient_credits_2i" // 2i 积分不足
        const val FROM_INSUFFICIENT_CREDITS_2V = "insufficient_credits_2v" // 2v 积分不足
        const val FROM_INSUFFICIENT_CREDITS_TEMPLATE = "insufficient_credits_template" // template 积分不足
        const val FROM_INSUFFICIENT_CREDITS_OTHER = "insufficient_credits_other" // other 积分不足
        const val FROM_TEMPLATE_TAB = "template_tab" // 模版 tab
        const val FROM_BUSINESS = "business" // 商业化
        const val FROM_OTHER = "other"  // 其他
    }

}
