/*
 * Groups four display strings for one credit entry, with the count kept as text.
 */
package com.dorvilio.ai.network.bean

data class CreditsInfoData(
    val title: String,
    val hintTitle: String,
    val num: String,
    val hintExpiration: String,
)
