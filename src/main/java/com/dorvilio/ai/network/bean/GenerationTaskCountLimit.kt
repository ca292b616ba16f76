/*
 * Holds the server's answer on how many generation tasks a user may run at once, with separate
 * limits for VIP users.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

/**
 * The limit field has no SerializedName, so Gson reads it from the key "limit".
 */
data class GenerationTaskCountLimit(
    @SerializedName("is_vip")
    val isVip: Boolean,
    val limit: Int,
    @SerializedName("vip_limit")
    val vipLimit: Int,
    @SerializedName("ongoing_count")
    val ongoingCount: Int,
    @SerializedName("is_over_limit")
    val isOverLimit: Boolean,
)
