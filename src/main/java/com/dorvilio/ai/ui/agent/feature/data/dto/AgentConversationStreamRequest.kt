package com.dorvilio.ai.ui.agent.feature.data.dto

import com.google.gson.annotations.SerializedName

/**
 * 流请求的请求体。
 *
 * 携带 [turnId], 可选携带 [lastEventId].
 */
data class AgentConversationStreamRequest(
    @SerializedName("turn_id")
    val turnId: String,
    @SerializedName("last_event_id")
    val lastEventId: String? = null,
)
