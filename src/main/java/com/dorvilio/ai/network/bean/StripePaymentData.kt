/*
 * Gson-mapped payment record, with the JSON key id filling orderId.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

data class StripePaymentData(
    @SerializedName("id") val orderId: String,
    val codeUrl: String,
    val officialPrice: Int,
    val paymentAmount: Int,
)
