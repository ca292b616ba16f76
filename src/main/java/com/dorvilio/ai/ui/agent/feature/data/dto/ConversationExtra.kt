package com.dorvilio.ai.ui.agent.feature.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Both lists default to empty when built without arguments.
 */
data class ConversationExtra(
    @SerializedName("images")
    val images: List<String> = emptyList(),

    @SerializedName("videos")
    val videos: List<String> = emptyList(),
)
