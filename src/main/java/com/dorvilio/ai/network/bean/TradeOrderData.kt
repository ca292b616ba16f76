/*
 * Carries an order's payment code URL, id and both price amounts.
 */
package com.dorvilio.ai.network.bean

data class TradeOrderData(
    val codeUrl: String,
    val id: String,
    val officialPrice: Int,
    val paymentAmount: Int
)
