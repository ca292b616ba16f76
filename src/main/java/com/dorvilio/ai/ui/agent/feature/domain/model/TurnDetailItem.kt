package com.dorvilio.ai.ui.agent.feature.domain.model

import com.google.gson.annotations.SerializedName

/**
 * One role's part of a turn: the user's message or the assistant's steps.
 */
data class TurnDetailItem(
    @SerializedName("role") val role: String? = null,
    @SerializedName("content") val content: List<ContentItem>? = null
)
