/*
 * Carries a refuel pack order that Gson reads from JSON, with its prices, payment fields and
 * status.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "id" fills orderId, and payType and productId can be changed after parsing.
 */
data class OrderRefuelPackData(
    @SerializedName("id")
    val orderId: String,
    val codeUrl: String,
    val officialPrice: Int,
    val paymentAmount: Int,
    var payType: String?,
    val offerIdToken: String?,
    val googleOrderId: String?,
    val refuelPackStatus: Int?,
    var productId: String,

)
