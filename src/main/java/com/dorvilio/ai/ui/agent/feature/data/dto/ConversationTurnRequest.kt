/*
 * Top-level Gson body of a turn request, made of a required project id, an optional conversation
 * id, and the message.
 */
package com.dorvilio.ai.ui.agent.feature.data.dto

import com.google.gson.annotations.SerializedName

data class ConversationTurnRequest(
    @SerializedName("project_id")
    val projectId: String,
    
    @SerializedName("conversation_id")
    val conversationId: String? = null,
    
    @SerializedName("message")
    val message: ConversationTurnMessage
)
