/*
 * Sends the two reward-ad order requests through the config repository and posts the results as
 * LiveData. addAdRewardOrder publishes the new order ID. rewardAdPerformance sends an order ID
 * with a credit count. Both requests report failures through succeed, tagged with a type constant.
 */
package com.dorvilio.ai.ui.pay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.extend.getOrThrow
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.SuccessData
import com.dorvilio.ai.util.gson
import com.dorvilio.ai.util.sha256
import com.dorvilio.ai.util.toRequestBody

class RewardOrderViewModel : BaseEventModel() {


    private val _rewardOrderId = MutableLiveData<String>()
    val rewardOrderId: LiveData<String> = _rewardOrderId

    /**
     * Shared by both requests; the type field, ORDER_CREATE or ORDER_PERFORMANCE, tells observers
     * which request produced the result.
     */
    private val _succeed = MutableLiveData<SuccessData>()
    val succeed: LiveData<SuccessData> = _succeed

    companion object {
        const val ORDER_CREATE = "ORDER_CREATE"

        const val ORDER_PERFORMANCE = "ORDER_PERFORMANCE"
    }


    fun addAdRewardOrder() {
        launchGo({
            // A null result posts nothing, so observers get neither an ID nor an error.
            getConfigRepository().addAdRewardOrder().getOrThrow()?.let {
                _rewardOrderId.value = it
            }
        }, {
            _succeed.value = SuccessData(false, it.message, ORDER_CREATE, code = it.code)

        }, isShowDialog = false)
    }


    fun rewardAdPerformance(orderId: String, credits: Int) {
        launchGo({
            // The sign value is derived from the orderId, so it changes for each order.
            val map: Map<String, Any> = mutableMapOf(
                "orderID" to orderId,
                "credits" to credits,
                "sign" to "SIGN_SECRET_PLACEHOLDER:${orderId}".sha256(),
                "role" to "general",
            )
            // As with order creation, a null result leaves succeed unchanged.
            getConfigRepository().rewardAdPerformance(gson.toJson(map).toRequestBody()).getOrThrow()?.let {
                _succeed.value = SuccessData(true, type = ORDER_PERFORMANCE)
            }
        }, {
            _succeed.value = SuccessData(false, it.message, ORDER_PERFORMANCE)
        }, isShowDialog = false)
    }


}
