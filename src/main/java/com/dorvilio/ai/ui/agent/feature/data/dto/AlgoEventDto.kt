package com.dorvilio.ai.ui.agent.feature.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from an event reads as null. That includes code and
 * stepIdx, which stay null rather than 0.
 */
data class AlgoEventDto(
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("step_id")
    val stepId: String? = null,
    @SerializedName("step_idx")
    val stepIdx: Int? = null,
    @SerializedName("card")
    val card: CardDto? = null,
    @SerializedName("data")
    val data: AlgoDataDto? = null,
    @SerializedName("project_id")
    val projectId: String? = null,
    @SerializedName("conversation_id")
    val conversationId: String? = null,
    @SerializedName("turn_id")
    val turnId: String? = null,
    @SerializedName("timestamp")
    val timestamp: String? = null,
)
