/*
 * Holds one ad reward entry that Gson decodes from JSON. Each JSON key maps through
 * @SerializedName, so the Kotlin names can differ from the wire keys.
 */
package com.dorvilio.ai.ui.reward.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key done_nums fills useNums. The numeric fields default to 0 but stay nullable.
 */
data class AdData(
    @field:SerializedName("id") val id: String? = null,
    @field:SerializedName("title") val title: String? = null,
    @field:SerializedName("desc") val desc: String? = null,
    @field:SerializedName("credits") val credits: Int? = 0,
    @field:SerializedName("nums") val nums: Int? = 0,
    @field:SerializedName("done_nums") val useNums: Int? = 0,
    @field:SerializedName("not_receive_credits") val notReceiveCredits: Int? = 0,
)
