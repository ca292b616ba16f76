/*
 * Holds one subscription purchase: its identifiers, status code, amount and currency, product,
 * backend plan type and new-subscription flag.
 */
package com.dorvilio.ai.network.bean

data class SubscribeData(
    val subscribeId: String,
    val offerIdToken: String,
    val googleOrderId: String,
    val subscribeStatus: Int,
    val amount: Long,
    val currency: String,
    var productId: String,
    var payPlanType: String? = null, //后端使用的支付套餐类型
    val isNewSubscription: Boolean = false, //是否是新订阅
)
