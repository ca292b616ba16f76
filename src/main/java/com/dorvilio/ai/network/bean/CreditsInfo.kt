/*
 * Value holder for integer credit and coin counts, most of them paired with a TTL string.
 */
package com.dorvilio.ai.network.bean

/**
 * Only unlimitedCredits, inviteCoin and usedCoin lack a TTL field.
 */
data class CreditsInfo(
    val activityCredits: Int,
    val activityCreditsTTL: String,
    val balanceCredits: Int,
    val balanceCreditsTTL: String,
    val dailyCredits: Int,
    val dailyCreditsTTL: String,
    val refillCredits: Int,
    val refillCreditsTTL: String,
    val unlimitedCredits: Int,
    val vipCredits: Int,
    val vipCreditsTTL: String,
    val inviteCoin: Int,
    val usedCoin: Int
)
