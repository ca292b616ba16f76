package com.dorvilio.ai.ui.agent.feature.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Identifies one turn within a conversation; either id may be null.
 */
data class ConversationTurnData(
    @SerializedName("conversation_id")
    val conversationId: String? = null,

    @SerializedName("turn_id")
    val turnId: String? = null,

    )
