/*
 * Lists the one-off events the chat screen hands to its view, such as scrolling, toasts, deleting
 * the recorded file and navigation. It is a sealed MviEffect hierarchy, so a `when` over it can be
 * exhaustive.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.contract

import com.veltatix.base.mvidesign.effect.MviEffect

/**
 * Effect：一次性事件（副作用），如滚动到底部、吐司、跳转等
 */
sealed class AgentChatEffect : MviEffect {
    /**
     * Defaults to a smooth scroll tagged APPEND; reason tells the handler what triggered the
     * scroll.
     */
    data class ScrollToBottom(
        val smooth: Boolean = true,
        val reason: Reason = Reason.APPEND
    ) : AgentChatEffect() {
        enum class Reason {
            INITIAL,
            APPEND,
            STREAM_UPDATE
        }
    }

    data class ShowToast(val message: String) : AgentChatEffect()

    data object DeleteRecordedFile : AgentChatEffect()

    data object UseScrollToBottom : AgentChatEffect()

    data object NavigateToBuyCredits : AgentChatEffect()

    data object ShowMediaDownloadSuccessToast : AgentChatEffect()
}
