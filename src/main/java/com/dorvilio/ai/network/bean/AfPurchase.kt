/*
 * Purchase event fields, each named with an af_ prefix; the subscription details are optional and
 * new_subscription defaults to false.
 */
package com.dorvilio.ai.network.bean

data class AfPurchase(
    val af_revenue: Long,
    val af_currency: String,
    val af_content_type: String,
    val af_order_id: String,
    val af_subscription_period: String? = null,
    val af_content_id: String? = null,
    val new_subscription: Boolean? = false,
    val af_subscribe_method: String? = null
)
