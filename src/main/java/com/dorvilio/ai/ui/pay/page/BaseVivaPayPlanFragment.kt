/*
 * Runs the shared subscription flow and decides which plan the user already holds.
 * onStartSubscribe checks login, loaded plans and any existing current plan, then opens a payment
 * dialog whose choice goes to createOrderSubscribe. That method observes the order request,
 * records the order and hands the payment data to PaymentManager, whose success callback requests
 * trade info again. updateSubscribeCurrentPlan sets isCurrentPLan from that trade info.
 */
package com.dorvilio.ai.ui.pay.page

import android.os.Bundle
import android.util.Log
import androidx.viewbinding.ViewBinding
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.network.bean.BaseUserPlansDetailData
import com.dorvilio.ai.network.bean.SuccessData
import com.dorvilio.ai.network.bean.UserPlansDetailData
import com.dorvilio.ai.network.bean.isElite
import com.dorvilio.ai.ui.pay.PayPlanViewModel
import com.dorvilio.ai.ui.pay.PaymentManager
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.gson
import com.dorvilio.ai.util.showPaymentSelectionDialog
import com.dorvilio.ai.util.toast
import org.json.JSONObject

/**
 * Viva版本适配 - 月付次付套餐列表基类页面
 */
abstract class BaseVivaPayPlanFragment<T : ViewBinding> : BasePayPlanFragment<T>() {


    var planToSubscribe: UserPlansDetailData? = null
    // 服务端订单标识
    var vivaOrderId: String? = null
    var fromWhere = "other"

    // PaymentManager初始化
    private val paymentManager by lazy {
        // Built lazily because requireActivity needs an attached fragment. Only a successful
        // payment triggers a new trade info request; a failed one is only logged.
        PaymentManager(requireActivity()) { isSuccess, message ->
            if (VivaLog.getLogLevel() <= Log.ERROR) {
                Log.e("VivaLog", "[MONTH_FRAGMENT] 支付结果: isSuccess=$isSuccess, message=$message")
            }
            if (isSuccess) {
                // 重新获取交易信息
                (viewModel as PayPlanViewModel).requestTradeInfo()
            }
        }
    }

    fun onEvent(it: SuccessData) {
    }

    open fun onStartSubscribe(plan: UserPlansDetailData){
        if (!AppConfig.isThirdLogin) {
            // 未登录，跳转登录
            (requireActivity() as? BaseResultActivity<*, *>)?.goLogin()
            return
        }

        if (!isPayPlanInitialized()) { // 未初始化
            return
        }

        // Any plan already marked current ends the flow here, so no dialog opens for a user who
        // holds a plan, whichever plan was tapped.
        if (payPlans.any { it.isCurrentPLan }){
            // 已有当前套餐，不弹出支付框
            return
        }

        // 已登录用户且有支付方案，可以进行支付
        if (!plan.isCurrentPLan) { // 不为当前套餐才弹出支付框
            val planName = paymentManager.getPlanName(plan)
            // The price is amount divided by 100, then multiplied by discount. For example, amount
            // 3000 with discount 0.8 gives 30.0 times 0.8, so the dialog shows 24.0.
            val price = plan.amount /100.0 * plan.discount
            requireContext().showPaymentSelectionDialog(price, planName) { method ->
                    // 创建订阅订单
                    createOrderSubscribe(plan, method)
                }
            }
    }

    private fun createOrderSubscribe(dt: UserPlansDetailData, payType: String) {
        isLaunchSubscribed = true
        // Only the AliApp and WechatPay methods create an order; any other value returns here
        // without sending a request.
        if (payType != "AliApp" && payType != "WechatPay") {
            return
        }

        isLaunchSubscribed = true

        (viewModel as PayPlanViewModel).requestCreateOrderSubscribe(
            dt.id,
            dt.billCycle,
            dt.discount,
            dt.firstCharge,
            payType
        ).apply {
            observe(this@BaseVivaPayPlanFragment) {
                if (VivaLog.getLogLevel() <= Log.ERROR) {
                    Log.e("VivaLog", "创建订单成功 $it")
                }

                // The flag lets only the first response after a launch through. It is cleared just
                // below, so a repeated emission to this observer or an earlier one is ignored
                // until the next order starts.
                if(!isLaunchSubscribed){
                    return@observe
                }

                isLaunchSubscribed = false
                // Success needs a non-null response, a message other than the error token, and
                // non-null data; anything else goes to the toast branch.
                if (it != null && it.message != "create_order_subscription_error" && it.data != null) { //成功
                    onPlanOrderCreated(dt, it.data.toString())
                    // 处理支付信息
                    try {
                        val responseData = it.data
                        // 直接解析 ErrorData 中的 data 对象
                        val jsonString = gson.toJson(responseData)
                        val jsonObject = JSONObject(jsonString)

                        paymentManager.processPayment(
                            payType = payType,
                            orderData = jsonObject
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        toast(getString(R.string.failed_to_obtain_subscription_information))
                    }
                } else { //失败
                    // The string resource is used only when the response or its data is null.
                    val res = it?.data?.toString() ?: run{
                        getString(R.string.failed_to_obtain_subscription_information)
                    }
                    toast(res)
                }
            }
        }
    }

    override fun initObserve() {
        super.initObserve()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        fromWhere = arguments?.getString("bundle_key_from") ?: "other"
    }

    fun onPlanOrderCreated(plan: UserPlansDetailData, orderId: String) {
        planToSubscribe = plan
        vivaOrderId = orderId
    }



    /**
     * 更新当前订阅方案
     */
    override fun updateSubscribeCurrentPlan() {
        // 已获取到服务端数据 则更新当前订阅方案
        if (!isPayPlanInitialized()) { // 未初始化
            return
        }

        val moreGetPlanList = payPlans
        // Each plan's flag is overwritten, not only set to true, so a plan that no longer matches
        // loses its current mark. With no trade info, the loop skips every plan and leaves the old
        // flags in place.
        moreGetPlanList.forEach { rmsg: BaseUserPlansDetailData ->
            val tradeInfo = tradeInfoData ?: return@forEach
            // 1. 检查订阅状态是否匹配
            val isSubscriptionMatch = when {
                // 按周活动状态匹配
                rmsg.isWeekCycle() && !tradeInfo.isYearVip && tradeInfo.planName.isElite() -> true
                // 按周年卡（12个周）活动状态匹配
                rmsg.isYearCycleMeasuredInWeeks() && tradeInfo.isYearVip && tradeInfo.planName.isElite() -> true
                // 按月活动状态匹配
                rmsg.isMonthCycle && !tradeInfo.isYearVip && !tradeInfo.planName.isElite() -> true
                // 按年活动状态匹配
                rmsg.isYearCycleOnce && tradeInfo.isYearVip && !tradeInfo.planName.isElite() -> true
                else -> false
            }
            // 2. 检查等级是否匹配
            val isGradeMatch = tradeInfo.grade == rmsg.grade

            // Both checks must hold. For example, trade info with isYearVip true, a non-elite plan
            // name and grade 2 marks only a once-yearly plan of grade 2 as current.
            rmsg.isCurrentPLan = isSubscriptionMatch && isGradeMatch
        }
    }
}
