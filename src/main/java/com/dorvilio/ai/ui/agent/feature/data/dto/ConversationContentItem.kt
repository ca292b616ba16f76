package com.dorvilio.ai.ui.agent.feature.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Only type is required; which optional fields are set depends on it.
 */
data class ConversationContentItem(
    @SerializedName("type")
    val type: String,

    @SerializedName("text")
    val text: String? = null,

    @SerializedName("url")
    val url: String? = null,

    @SerializedName("wh_ratio")
    val whRatio: String? = null,

    @SerializedName("duration")
    val duration: Long? = null,
)
