/*
 * Home screen activity built on BaseMainActivity that hides the agent tab and, for non-VIP users,
 * fetches discount plans for the base class's discount entrance. Version checking starts from
 * initData. Plan requests are triggered on resume, on login and whenever trade info arrives, and
 * each one rechecks VIP status. The plan list LiveData is observed at most once per activity
 * instance, guarded by an atomic flag. Each non-empty result is appended to payPlans before the
 * entrance is tried.
 */
package com.dorvilio.ai.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dorvilio.ai.network.bean.TradeInfoData
import com.dorvilio.ai.network.bean.UserPlansDetailData
import com.dorvilio.ai.ui.pay.PayPlanViewModel
import com.dorvilio.ai.util.AppConfig
import java.util.concurrent.atomic.AtomicBoolean

class MainActivityV2 : BaseMainActivity() {
    private val TAG = "MainActivity"
    companion object {
        const val TEXT_TO_VIDEO = "TEXT_TO_VIDEO"
        const val IMAGE_TO_VIDEO = "IMAGE_TO_VIDEO"
        const val TEXT_TO_IMAGE = "TEXT_TO_IMAGE"
        const val VIDEO_EDITOR = "VIDEO_EDITOR"
        const val AI_VIDEO = "AI_PLAYLET" // AI视频剧
        const val AI_CAPTION = "AI_CAPTION" // AI字幕
        const val CREATE_ANIME = "CREATE_ANIME" // AI一键成片
        const val VIDEO_ENHANCE = "VIDEO_ENHANCE" // 视频增强

        /**
         * This list is mutable and held in the companion, so every instance shares it for as long
         * as the class stays loaded.
         */
        var tabItemData = mutableListOf<TabItem>()

        const val MARKET_GOOGLE_PLAY = "com.android.vending"
        const val MARKET_HUAWEI = "com.huawei.appmarket"
        const val MARKET_XIAOMI = "com.xiaomi.market"
        const val MARKET_OPPO = "com.oppo.market"
        const val MARKET_MEIZU = "com.meizu.mstore"
        const val MARKET_VIVO = "com.bbk.appstore"

        const val SHEET_TEXT_2_VIDEO = 0
        const val SHEET_PHOTO_2_VIDEO = 1
    }

    data class TabItem(
        val value: String,
        val id: Int,
    )

    private val payPlanViewModel: PayPlanViewModel by lazy {
        ViewModelProvider(this).get(PayPlanViewModel::class.java)
    }

    private fun getDiscountPlan() {
        if (!AppConfig.isVip) {
            tryObservePayPlanViewModel()
            payPlanViewModel.requestUserPlansAsyncCallback("discount")
        }
    }

    private fun initMain() {
        viewModel.requestVersion()
    }

    private val hasObservePayPlanViewModel = AtomicBoolean(false)

    private fun tryObservePayPlanViewModel() {
        if (!AppConfig.isVip) {
            // compareAndSet lets only the first caller attach the observer, so calls from
            // initObserve and from each discount request do not stack duplicate observers.
            if (hasObservePayPlanViewModel.compareAndSet(false, true)) {
                payPlanViewModel.payPlanList.observe(this, Observer { data ->
                    if (!data.isNullOrEmpty()) {
                        payPlans.addAll(data)
                        tryShowDiscountPlanEntrance()
                    }
                })
            }
        }
    }

    // 不做过滤，直接返回全部优惠套餐
    override fun filterDiscountPlans(plans: MutableList<UserPlansDetailData>): MutableList<UserPlansDetailData> {
        return plans
    }

    override fun initData() {
        super.initData()
        initMain()
    }

    override fun initObserve() {
        super.initObserve()
        tryObservePayPlanViewModel()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Hidden before super.initView runs, so the base setup starts with the agent tab already
        // gone.
        mBinding.tabAgentLayout.visibility = View.GONE
        super.initView(savedInstanceState)
    }

    override fun onGotTradeInfo(tradeInfo: TradeInfoData) {
        super.onGotTradeInfo(tradeInfo)
        getDiscountPlan()
    }

    override fun onLogin() {
        super.onLogin()
        getDiscountPlan()
    }

    override fun onResume() {
        super.onResume()
        getDiscountPlan()
    }

    override fun provideEnableEventTracking(): Boolean {
        return false
    }

}
