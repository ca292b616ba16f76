/*
 * Handles buying credits (refuel packs) and reporting completed purchases. Each network call runs
 * inside launchGo, and its result is posted to LiveData for the UI to observe. Fulfilment reports
 * for Google orders and refuel-pack orders, and order-creation failures, all go to the shared
 * successData stream, and each result is tagged with one of the companion type constants. The
 * refuel-pack list is also stored as JSON in SPManager, so getCacheRefuelPackData can return it
 * without a network call, but only after requestRefuelPack has succeeded at least once.
 */
package com.dorvilio.ai.ui.pay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.extend.getOrThrow
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.AfPurchase
import com.dorvilio.ai.network.bean.ErrorData
import com.dorvilio.ai.network.bean.RefuelPackData
import com.dorvilio.ai.network.bean.SuccessData
import com.dorvilio.ai.network.bean.TradeInfoData
import com.dorvilio.ai.util.SPManager
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.toRequestBody
import java.util.UUID

class GetCreditsPurchaseViewModel : BaseEventModel() {
    /**
     * These are string tags. Observers of successData compare SuccessData.type against them to
     * tell which request produced a result.
     */
    companion object {
        const val PLAY_BILLING_CLIENT_READY = "play_billing_client_ready"
        const val PLAY_LAUNCH_BILLING_FLOW = "play_launch_billing_flow"
        const val PLAY_TRANSACTION_USER_CANCELED = "play_transaction_user_canceled"
        const val PLAY_TRANSACTION_RESULT_OTHER = "play_transaction_result_other"
        const val PLAY_TRANSACTION_SUCCESS_PERFORMANCE = "play_transaction_success_performance"
        const val PLAY_TRANSACTION_ACKNOWLEDGE_PURCHASE_ERROR = "play_transaction_acknowledge_purchase_error"
        const val PLAY_TRANSACTION_ACKNOWLEDGE_PURCHASE = "acknowledge_purchase"
        const val PLAY_TRANSACTION_ACKNOWLEDGE_PURCHASE_OK = "acknowledge_purchase_ok"
        const val PLAY_ORDER_GOOGLE_PERFORMANCE = "play_order_google_performance"
        const val PLAY_ORDER_GOOGLE_PERFORMANCE_REMEDY = "play_order_google_performance_remedy"
        const val PLAY_ORDER_REFUELPACK_PERFORMANCE = "play_order_refuelpack_performance"
        const val CREATE_ORDER_SUBSCRIPTION_ERROR = "create_order_subscription_error"
    }

    /**
     * Three methods post to this one stream. A LiveData keeps its last value, so a new observer
     * first receives the latest result, whichever request sent it, and must check the type.
     */
    private val _successData = MutableLiveData<SuccessData>()
    val successData: LiveData<SuccessData> = _successData

    /**
     * Receives the raw order response only when requestOrderRefuelPack succeeds. A failed order
     * posts to successData instead.
     */
    private val _orderRefuelPackData = MutableLiveData<ErrorData>()
    val orderRefuelPackData: LiveData<ErrorData> = _orderRefuelPackData

    private val _tradeInfoData = MutableLiveData<TradeInfoData>()
    val tradeInfoData: LiveData<TradeInfoData> = _tradeInfoData

    private val _createOrderSubscribe = MutableLiveData<ErrorData>()
    // 加油包列表
    private val _refuelPackData = MutableLiveData<List<RefuelPackData>>()
    /**
     * Set only after a successful list request, and the same list is then written to the cache.
     */
    val refuelPackData: LiveData<List<RefuelPackData>> = _refuelPackData


    /**
     * Starts as false, so observers read a defined value before any update.
     */
    private val _billingConnectionState = MutableLiveData(false)
    val billingConnectionState: LiveData<Boolean> = _billingConnectionState

    private val _isNewPurchaseAcknowledged = MutableLiveData(false)
    val isNewPurchaseAcknowledged: LiveData<Boolean> = _isNewPurchaseAcknowledged

    /**
     * 保存加油包数据到缓存
     */
    private fun saveRefuelPackData(data: List<RefuelPackData>) {
        // This runs as a separate launch with no dialog, and its error handler is empty, so a
        // failed cache write is not reported anywhere.
        launchGo(block = {
            SPManager.getViva().putString("sp_key_refuel_pack_data", gsonSerializeNulls.toJson(data))
        }, error = {
        }, isShowDialog = false)
    }

    /**
     * 从缓存获取加油包数据
     */
    fun getCacheRefuelPackData(): List<RefuelPackData>? {
        // Returns null if the key is absent, the stored text is blank, or parsing throws. The
        // TypeToken gives Gson the full List<RefuelPackData> type, because a bare List class would
        // lose the element type.
        return try {
            val json = SPManager.getViva().getString("sp_key_refuel_pack_data", null)
            if (!json.isNullOrBlank()) {
                val type = object : TypeToken<List<RefuelPackData>>() {}.type
                gsonSerializeNulls.fromJson<List<RefuelPackData>>(json, type)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }


    /**
     * The event is always recorded with the fixed values "purchase" and "pay". Only the purchase
     * details vary between calls.
     */
    fun goEvent(afPurchase: AfPurchase) {
        registerEvent(
            eventId = "purchase",
            pageName = "pay",
            fromPage = "pay",
            afPurchase = afPurchase,
        )
    }

    /**
     * 上报谷歌订单履约数据
     * @param interiorOrderId 内部订单ID（履约接口需要）
     * @param googleOrderId 谷歌账号订单ID
     * @param purchaseToken 购买令牌：谷歌API返回的购买凭证
     */
    fun requestOrderGooglePerformance(
        interiorOrderId: String, googleOrderId: String, purchaseToken: String, productId: String
    ) {
        // 构建请求参数
        val paramsJson = JsonObject().apply {
            addProperty("interior_order_id", interiorOrderId)
            addProperty("google_order_id", googleOrderId)
            addProperty("purchase_token", purchaseToken)
            addProperty("product_id", productId)
        }.toString()

        // 转换为RequestBody
        val params = paramsJson.toRequestBody()

        // Success is judged by the response code. For example, code 0 gives isSuccess true, and
        // code 1 gives false with the server's message. A failed request posts the same type, so
        // the observer handles both outcomes in one place.
        launchGo(block = {
            // 发起请求
            val res = getConfigRepository().requestOrderGooglePerformance(params)
            _successData.value = SuccessData(
                isSuccess = res.code == 0,
                message = res.message,
                type = PLAY_ORDER_GOOGLE_PERFORMANCE
            )

        }, error = { errorInfo ->
            _successData.value = SuccessData(
                isSuccess = false,
                message = errorInfo.message,
                type = PLAY_ORDER_GOOGLE_PERFORMANCE
            )
        })
    }

    /**
     * @param packID 内购ID
     * @param payType 支付通道
     */
    fun requestOrderRefuelPack(packID: String, payType: String) {
        // 构建请求参数
        val paramsJson = JsonObject().apply {
            addProperty("wxAppID", "WX_APP_ID_PLACEHOLDER")
            addProperty("payType", payType)
            addProperty("packID", packID)
            addProperty("payChannel", "app")
            // A new random UUID is made on each call. Two orders for the same pack therefore send
            // different request_id values.
            addProperty("request_id", UUID.randomUUID().toString())
        }.toString()

        // 转换为RequestBody
        val params = paramsJson.toRequestBody()

        // A failed request reports CREATE_ORDER_SUBSCRIPTION_ERROR as both the message and the
        // type. Observers cannot see the underlying error text.
        launchGo(block = {
            // 发起请求
            val res = getConfigRepository().requestOrderRefuelPackZh(params)
            _orderRefuelPackData.value = res
        }, error = {
            _successData.value = SuccessData(
                isSuccess = false,
                message = CREATE_ORDER_SUBSCRIPTION_ERROR,
                type = CREATE_ORDER_SUBSCRIPTION_ERROR,
                null
            )
        })
    }

    /**
     * 购买加油包成功上报
     * @param orderId 内部订单ID（履约接口需要）
     */
    fun requestOrderRefuelPackPerformance(orderId: String) {
        // The success path checks the message text, not the code. A response with code 0 but a
        // message other than exactly "success" is reported as isSuccess false. The error path
        // instead uses the error's code and errMsg.
        launchGo(block = {
            // 发起请求
            val res = getConfigRepository().requestOrderRefuelPackPerformance(orderId)
            _successData.value = SuccessData(
                isSuccess = res.message == "success",
                message = res.message,
                type = PLAY_ORDER_REFUELPACK_PERFORMANCE
            )

        }, error = { errorInfo ->
            _successData.value = SuccessData(
                isSuccess = errorInfo.code == 0,
                message = errorInfo.errMsg,
                type = PLAY_ORDER_REFUELPACK_PERFORMANCE
            )
        })
    }


    /**
     * 请求加油包列表
     */
    fun requestRefuelPack() {
        // getOrThrow throws when the repository result is a failure, so the list is neither posted
        // nor cached. With no error block given, that failure is left to launchGo's default
        // handling.
        launchGo(block = {
            // 发起请求
            val res = getConfigRepository().requestRefuelPack().getOrThrow()
            _refuelPackData.value = res
            saveRefuelPackData(res)
        })
    }


    fun requestTradeInfo() {
        // This runs without a loading dialog. On success the result replaces the value in
        // tradeInfoData.
        launchGo(block = {
            // 发起请求
            val res = getConfigRepository().requestTradeInfo().getOrThrow()
            _tradeInfoData.value = res
        }, isShowDialog = false)
    }

}
