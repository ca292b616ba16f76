/*
 * Holds a user's plan, credit and VIP state as one immutable value; payType stays a raw
 * JsonElement so it can carry any JSON shape.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.JsonElement

data class TradeInfoData(
    val credits: Int,
    val creditsInfo: CreditsInfo,
    val grade: Int,
    val isExpiredVip: Boolean,
    val isYearVip: Boolean,
    val parallelNum: Int,
    val planID: String,
    val planName: String,
    val planNameZh: String,
    val planType: String,
    val shareNum: Int,
    val ttl: String,
    val userId: String,
    val payType: JsonElement?,
    val registerTime: String?,
    val adFree: Boolean? = false
) {
    /**
     * Replaces the generated toString: adFree is left out, and string fields (payType and
     * registerTime included) are wrapped in single quotes, so a null prints as 'null'.
     */
    override fun toString(): String {
        return "TradeInfoData(credits=$credits, creditsInfo=$creditsInfo, grade=$grade, " +
            "isExpiredVip=$isExpiredVip, isYearVip=$isYearVip, parallelNum=$parallelNum, " +
            "planID='$planID', planName='$planName', planNameZh='$planNameZh', planType='$planType', " +
            "shareNum=$shareNum, ttl='$ttl', userId='$userId', payType='$payType', " +
            "registerTime='$registerTime')"
    }
}
