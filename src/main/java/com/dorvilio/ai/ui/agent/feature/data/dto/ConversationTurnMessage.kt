/*
 * Gson-mapped message for one conversation turn: the sender role, which defaults to "user", the
 * raw content items, and the params derived from them.
 */
package com.dorvilio.ai.ui.agent.feature.data.dto

import com.google.gson.annotations.SerializedName

data class ConversationTurnMessage(
    @SerializedName("role")
    val role: String = "user",
    
    @SerializedName("content")
    val content: List<ConversationContentItem> = emptyList(),
    
    @SerializedName("params")
    val params: ConversationTurnParams
)
