/*
 * Lists the actions a conversation event can carry, NONE meaning no action.
 */
package com.dorvilio.ai.ui.agent.feature.domain.model

enum class ConversationEventAction {
    NONE,
    BUY_CREDITS,
    ASSISTANT_LOADING
}
