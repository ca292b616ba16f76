/*
 * Defines four message bubble states: NONE, SENDING, STREAMING and FAILED.
 */
package com.dorvilio.ai.ui.agent.feature.domain.model

/** 消息气泡的发送或接收状态 */
enum class MessageUiState {
    NONE,
    SENDING,
    STREAMING,
    FAILED
}
