/*
 * Holds the nullable conversation and turn ids for a sent turn, with optional error code and
 * message that default to null.
 */
package com.dorvilio.ai.ui.agent.feature.domain.model

data class ConversationTurnSendResult(
    val conversationId: String?,
    val turnId: String?,
    val errorCode: Int? = null,
    val errorMessage: String? = null
)
