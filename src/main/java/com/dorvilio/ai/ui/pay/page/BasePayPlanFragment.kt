/*
 * Base for pay-plan pages. initData requests the plan list for the subclass's page type, and the
 * observed LiveData then feeds onGotPayPlanList and onGotTradeInfo, each of which re-marks which
 * plan the user currently holds. A lifecycle observer added in onViewCreated forwards resume and
 * pause to overridable hooks, so every resume asks for fresh trade info, and a VIP result that
 * arrives while the fragment is resumed finishes the activity.
 */
package com.dorvilio.ai.ui.pay.page

import android.os.Bundle
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.dravevel.mvvm.base.BaseVMFragment
import com.dorvilio.ai.network.bean.TradeInfoData
import com.dorvilio.ai.network.bean.UserPlansDetailData
import com.dorvilio.ai.ui.pay.PayPlanViewModel
import com.dorvilio.ai.util.AppConfig

abstract class BasePayPlanFragment<T : ViewBinding> : BaseVMFragment<PayPlanViewModel, T>() {

    /**
     * Starts from the cached trade info, so plans can be marked before the first request returns.
     */
    var tradeInfoData: TradeInfoData? = AppConfig.tradeInfoData

    var isLaunchSubscribed: Boolean = false

    override val viewModelCreator: () -> PayPlanViewModel
        get() = { ViewModelProvider(this)[PayPlanViewModel::class.java] }

    /**
     * Only onGotPayPlanList sets this; check isPayPlanInitialized before reading it.
     */
    lateinit var payPlans: List<UserPlansDetailData>

    fun isPayPlanInitialized(): Boolean {
        return ::payPlans.isInitialized
    }

    /**
     * 付费计划 page type
     */
    abstract val userPlanPageType: String

    override fun initData() {
        super.initData()
        viewModel.requestUserPlansAsyncCallback(userPlanPageType)
    }

    override fun initObserve() {
        super.initObserve()

        viewModel.payPlanList.observe(viewLifecycleOwner) { list ->
            list?.let { onGotPayPlanList(it) }
        }

        viewModel.tradeInfoData.observe(viewLifecycleOwner) { info ->
            info?.let { onGotTradeInfo(info) }
        }
    }

    open fun onGotPayPlanList(plans: List<UserPlansDetailData>) {
        payPlans = plans
        updateSubscribeCurrentPlan()
    }

    open fun onGotTradeInfo(it: TradeInfoData) {
        AppConfig.putPlanId(it.planID)
        AppConfig.putTradeInfoData(it)
        tradeInfoData = it
        updateSubscribeCurrentPlan()
        if (AppConfig.isVip() && isResumed) {
            requireActivity().finish()
        }
    }


    private val fragmentLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            this@BasePayPlanFragment.onResume(owner)
        }

        override fun onPause(owner: LifecycleOwner) {
            this@BasePayPlanFragment.onPause(owner)
        }
    }

    open fun onResume(owner: LifecycleOwner) {
        viewModel.requestTradeInfo()
    }

    open fun onPause(owner: LifecycleOwner) {
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(fragmentLifecycleObserver)
    }

    open fun updateSubscribeCurrentPlan() {
        // Returns until the plan list has arrived; while there is no trade info, the flags are
        // left unchanged.
        if (!isPayPlanInitialized()) return
        for (p in payPlans) {
            // A plan is current when its cycle matches the VIP kind and its grade matches: a
            // monthly plan of grade 2 is current for a non-year VIP of grade 2, and a yearly once
            // plan is current only for a year VIP.
            tradeInfoData?.let { d ->
                p.isCurrentPLan = ((p.isMonthCycle && !d.isYearVip) || (p.isYearCycleOnce && d.isYearVip)) && d.grade == p.grade
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycle.removeObserver(fragmentLifecycleObserver)
    }

    /**
     * 从格式化价格中提取数值
     * @param formattedPrice 格式化价格，如"$1.00", "1,00 $", "¥6.00"
     * @return 数值或空字符串
     */
    fun extractNumericAmountFromFormattedPrice(formattedPrice: String): String {
        // Takes the first number, either digits grouped as in 1,234 or a plain run of digits, with
        // an optional decimal part: "$1,234.56" gives "1,234.56", "1,00 $" gives "1,00", and text
        // without digits gives an empty string.
        val regex = Regex("-?(?:\\d{1,3}(?:[.,]\\d{3})*|\\d+)(?:[.,]\\d+)?")
        return regex.findAll(formattedPrice).map { it.value }.firstOrNull() ?: ""
    }
}

/**
 * A whole value drops its fraction, so 3.0 gives "3"; any other value is formatted to two decimals
 * and trimmed, so 2.5 becomes "2.50" and then "2.5".
 */
fun Double.formatSmart(): String {
    // 先处理整数值的情况
    if (this == toInt().toDouble()) {
        return toInt().toString()
    }
    
    // 其他情况保留两位小数，并去除尾部的零和小数点
    return String.format("%.2f", this)
        .trimEnd('0')    // 去除小数点后的零
        .trimEnd('.')    // 去除尾部可能出现的小数点
}
