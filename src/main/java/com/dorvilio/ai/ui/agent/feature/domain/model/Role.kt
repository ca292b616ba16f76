package com.dorvilio.ai.ui.agent.feature.domain.model

/**
 * Who wrote a piece of the conversation; [role] is the value the server sends.
 */
enum class Role(val role: String) {
    USER("user"),
    ASSISTANT("assistant")
}
