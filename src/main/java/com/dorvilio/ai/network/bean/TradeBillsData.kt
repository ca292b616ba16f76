/*
 * Holds one bill entry whose PascalCase property names serve directly as keys.
 */
package com.dorvilio.ai.network.bean

data class TradeBillsData(
    val CreatedAt: String,
    val Credits: Int,
    val ExpiredAt: String,
    val Role: String,
    val SKUName: String,
    val SKUNameZH: String,
    val Type: Int
)
