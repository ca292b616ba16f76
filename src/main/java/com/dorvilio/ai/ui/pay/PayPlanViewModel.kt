/*
 * Holds the data for the pay-plan screen and fetches plans, trade info and subscription orders
 * through `configRepository` inside `launchGo`. Each request writes its result into a private
 * `MutableLiveData`, which the UI reads through a read-only `LiveData`. Plan lists are enriched
 * with matching year-plan prices, filtered for the home page and sorted by grade before they are
 * published. Order creation publishes either the server response or a synthetic `ErrorData` into
 * the same stream, so observers handle both outcomes in one place.
 */
package com.dorvilio.ai.ui.pay

import androidx.annotation.StringDef
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.event.Message
import com.dravevel.mvvm.extend.getOrThrow
import com.dravevel.mvvm.network.ResponseThrowable
import com.google.gson.JsonObject
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.AfPurchase
import com.dorvilio.ai.network.bean.ErrorData
import com.dorvilio.ai.network.bean.OrderRefuelPackData
import com.dorvilio.ai.network.bean.RefuelPackData
import com.dorvilio.ai.network.bean.SuccessData
import com.dorvilio.ai.network.bean.TradeInfoData
import com.dorvilio.ai.network.bean.UserPlansDetailData
import com.dorvilio.ai.util.gson
import com.dorvilio.ai.util.toRequestBody
import java.util.UUID

/**
 * Relies on `BaseEventModel` for `launchGo`, `registerEvent`, `configRepository` and
 * `_singleErrorEvent`.
 */
class PayPlanViewModel : BaseEventModel() {
    companion object {
        private const val TAG = "BillingClient"

        /**
         * Google Play 内购 记录事件
         */
        const val PLAY_BILLING_CLIENT_READY = "play_billing_client_ready"

        /**
         * Google Play 内购 拉起内购界面的结果
         */
        const val PLAY_LAUNCH_BILLING_FLOW = "play_launch_billing_flow"

        /**
         * Google Play 内购状态为：已购买且未通知App后台
         */
        const val PLAY_TRANSACTION_SUCCESS_PERFORMANCE = "play_transaction_success_performance"

        /**
         * Google Play 内购 调用 acknowledgePurchase接口 之前
         */
        const val PLAY_TRANSACTION_ACKNOWLEDGE_PURCHASE = "acknowledge_purchase"

        /**
         * Google Play 内购 用户取消支付
         */
        const val PLAY_TRANSACTION_USER_CANCELED = "play_transaction_user_canceled"

        /**
         * Google Play 内购 除上面几种失败原因外，其他失败原因
         */
        const val PLAY_TRANSACTION_RESULT_OTHER = "play_transaction_result_other"

        /**
         * Google Play 内购 后台确认订单结果
         */
        const val PLAY_TRANSACTION_ACKNOWLEDGE_PURCHASE_ERROR = "play_transaction_acknowledge_purchase_error"

        /**
         * Google Play 内购 google后台创建订单后，订单异常
         */
        const val CREATE_ORDER_SUBSCRIPTION_ERROR = "create_order_subscription_error"

        /**
         * A page type that is not part of `UserPlanPageType`.
         */
        const val PAGE_TYPE_FIRST_WEEK: String = "firstweek"

        const val USER_PLAN_PAGE_TYPE_HOME: String = "home"
        const val USER_PLAN_PAGE_TYPE_LIST: String = "list"
        const val USER_PLAN_PAGE_TYPE_DISCOUNT: String = "discount"

        /**
         * 用户套餐计划页面类型
         */
        @StringDef(
            value = [
                USER_PLAN_PAGE_TYPE_HOME,
                USER_PLAN_PAGE_TYPE_LIST,
                USER_PLAN_PAGE_TYPE_DISCOUNT,
            ]
        )
        /**
         * With source retention, the annotation is only seen by tooling at compile time, so
         * nothing checks page strings at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class UserPlanPageType
    }


    /**
     * Holds the grade-sorted plan list, already filtered when the home page was requested.
     */
    private val _payPlanList = MutableLiveData<List<UserPlansDetailData>>()
    val payPlanList: LiveData<List<UserPlansDetailData>> = _payPlanList

    /** 成功返回 */
    private val _eventData = MutableLiveData<SuccessData>()
    val eventData: LiveData<SuccessData> = _eventData

    /**
     * Receives the raw order response on success, or an `ErrorData` with code -1 and
     * `CREATE_ORDER_SUBSCRIPTION_ERROR` on failure.
     */
    private val _createOrderSubscribe = MutableLiveData<ErrorData>()
    val createOrderSubscribe: LiveData<ErrorData> = _createOrderSubscribe


    private val _refuelPackData = MutableLiveData<List<RefuelPackData>>()
    val refuelPackData: LiveData<List<RefuelPackData>> = _refuelPackData


    private val _orderRefuelPackData = MutableLiveData<OrderRefuelPackData>()
    val orderRefuelPackData: LiveData<OrderRefuelPackData> = _orderRefuelPackData

    /**
     * Is only set when `getOrThrow` returns a value.
     */
    private val _tradeInfoData = MutableLiveData<TradeInfoData>()
    val tradeInfoData: LiveData<TradeInfoData> = _tradeInfoData

    /**
     * Records a purchase event with `fromPage` and `pageName` both fixed to "pay", passing the
     * purchase details along.
     */
    fun goEvent(afPurchase: AfPurchase) {
        registerEvent(
            "purchase",
            fromPage = "pay",
            pageName = "pay",
            afPurchase = afPurchase,
        )
    }


    /**
     * Returns the `_createOrderSubscribe` instance itself through `apply`, so the caller can
     * observe the result of the request it just started.
     */
    fun requestCreateOrderSubscribe(
        planID: String,
        billCycle: Int,
        discount: Double,
        firstCharge: Boolean,
        payType: String,
    ) = _createOrderSubscribe.apply {
        VivaLog.d {
            """
            [VIEWMODEL] requestCreateOrderSubscribe 请求参数:
            - planID: $planID
            - billCycle: $billCycle
            - discount: $discount
            - firstCharge: $firstCharge
            - payType: $payType
        """.trimIndent()
        }

        // The first lambda builds and sends the request, and the second handles a
        // `ResponseThrowable` raised by the request.
        launchGo({
            val jsonObject = JsonObject()
            jsonObject.addProperty("wxAppID", "YOUR_WECHAT_APP_ID")
            jsonObject.addProperty("payType", payType)
            jsonObject.addProperty("planID", planID)
            jsonObject.addProperty("payChannel", "app")
            jsonObject.addProperty("billCycle", billCycle)
            jsonObject.addProperty("discount", discount)
            jsonObject.addProperty("firstCharge", firstCharge)
            // A new random id is made on every call, so two calls with the same plan still send
            // different bodies.
            jsonObject.addProperty("request_id", UUID.randomUUID().toString())

            val jsonString = jsonObject.toString()

            // 添加请求日志
            VivaLog.d { "[VIEWMODEL] requestCreateOrderSubscribe 请求体: $jsonString" }

            val body = jsonString.toRequestBody()

            // The response is nullable, as the `?.` accesses in the log below show.
            val response = configRepository.requestCreateOrderSubscribe(
                body,
            )

            // 添加响应日志
            VivaLog.d {
                """
                [VIEWMODEL] requestCreateOrderSubscribe 响应参数:
                - response: $response
                - response.code: ${response?.code}
                - response.message: ${response?.message}
                - response.data: ${response?.data}
                - response.data类型: ${response?.data?.javaClass?.simpleName}
            """.trimIndent()
            }

            // 如果响应数据不为null，进一步分析data字段
            response?.data?.let { data ->
                VivaLog.d { "[VIEWMODEL] requestCreateOrderSubscribe data详情: ${gson.toJson(data)}" }
            }

            // This may set null, and observers get that null as well.
            _createOrderSubscribe.value = response

        }, {
            // 添加异常日志
            VivaLog.e {
                """
                [VIEWMODEL] requestCreateOrderSubscribe 异常:
                - exception: $it
                - exception.code: ${it.code}
                - exception.message: ${it.message}
            """.trimIndent()
            }
            // Overwrites any earlier success value, so observers see only the latest attempt.
            _createOrderSubscribe.value = ErrorData(-1, CREATE_ORDER_SUBSCRIPTION_ERROR, it.errMsg)
        })
    }


    /**
     * No loading dialog is shown, and no error lambda is passed here.
     */
    fun requestTradeInfo() {
        launchGo({
            val response = configRepository.requestTradeInfo()
            _tradeInfoData.value = response.getOrThrow()
        }, isShowDialog = false)
    }

    fun requestUserPlansAsyncCallback(page: String = USER_PLAN_PAGE_TYPE_LIST) {
        // The loading dialog is shown only for the list page, even though the home page also calls
        // the list endpoint. On failure, the error code and message go to `_singleErrorEvent`,
        // with the message defaulting to an empty string.
        launchGo({
            // 首页 使用 list 的请求接口
            val finallyPage = if (page == USER_PLAN_PAGE_TYPE_HOME) USER_PLAN_PAGE_TYPE_LIST else page
            val response = configRepository.requestUserPlans(finallyPage)

            val plansDetailData = response.getOrThrow()

            // 更新周套餐、月套餐的年信息
            plansDetailData.forEach { data ->
                if (data.isWeekCycle()) {
                    // 周套餐参考按周计量的 Elite 年套餐
                    val firstOrNull =
                        plansDetailData.firstOrNull { it.isYearCycleMeasuredInWeeks() && it.isElite() }

                    firstOrNull?.let {
                        data.yearAmount = it.amount
                        data.yearDiscount = it.discount
                    }
                } else if (data.isMonthCycle()) {
                    //月套餐则是参考同等级的 年-1次 套餐
                    val firstOrNull = plansDetailData.firstOrNull {
                        it.isYearCycleOnce()
                                && (
                                data.isBasic() && it.isBasic()
                                        || data.isPlus() && it.isPlus()
                                        || data.isPro() && it.isPro()
                                        || data.isElite() && it.isElite()
                                )
                    }

                    firstOrNull?.let {
                        data.yearAmount = it.amount
                        data.yearDiscount = it.discount
                    }
                }
            }

            // Filtering happens after the year fields are filled, so home plans keep the year data
            // from plans that are filtered out. The final list is sorted by `grade`, and
            // `postValue` publishes it.
            val finalPlanList = mutableListOf<UserPlansDetailData>()
            plansDetailData.forEach { planData ->

                // 首页只展示 Basic 套餐的月套餐和年-1次套餐
                if (page == USER_PLAN_PAGE_TYPE_HOME) {
                    if (planData.isBasic()) {
                        if (planData.isMonthCycle() || planData.isYearCycleOnce()) {
                            finalPlanList += planData
                        }
                    }
                } else {
                    finalPlanList.add(planData)
                }
            }

            // 按套餐等级排序
            _payPlanList.postValue(finalPlanList.sortedBy { it.grade })
        }, { it: ResponseThrowable ->
            _singleErrorEvent.value = Message(it.code, it.message ?: "")
        }, isShowDialog = page == USER_PLAN_PAGE_TYPE_LIST)
    }
}
