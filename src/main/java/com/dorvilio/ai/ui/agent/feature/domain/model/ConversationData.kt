package com.dorvilio.ai.ui.agent.feature.domain.model

import com.google.gson.annotations.SerializedName

// 会话分页数据
data class ConversationData(
    @SerializedName("total") val total: Int? = null,
    @SerializedName("conversation_id") val conversationId: String? = null,
    @SerializedName("turns", alternate = ["conversations"]) val turns: List<TurnItem>? = null
)
