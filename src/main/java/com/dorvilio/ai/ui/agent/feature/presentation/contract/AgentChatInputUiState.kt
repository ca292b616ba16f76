/*
 * Holds the input bar's shared state, and every visibility flag is computed from mode and the
 * has-flags, so the view only reads getters and never stores its own copies. Text mode shows the
 * text field. Recording hides the camera and the send button. Recorded and Playing show the delete
 * button.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.contract

import androidx.annotation.DrawableRes

import com.dorvilio.ai.R

/**
 * 输入 UI 共享状态
 */
data class AgentChatInputUiState(
    val mode: InputMode = InputMode.Text,
    val hasText: Boolean = false,
    val hasVoice: Boolean = false,
    val hasMedia: Boolean = false,
    val enableInput: Boolean = true,
    val runningTurnId: String? = null,
) {
    val showCamera: Boolean
        get() = mode != InputMode.Recording

    val showVoiceLayout: Boolean
        get() = mode != InputMode.Text

    /**
     * Typing one character sets hasText, which hides the mic and, through showSend, shows the send
     * button.
     */
    val showMic: Boolean
        get() = mode == InputMode.Text && !hasText && !hasVoice

    /**
     * Attached media alone enables sending in every mode except Recording, where sending is never
     * offered.
     */
    val showSend: Boolean
        get() = when (mode) {
            InputMode.Text -> hasText || hasMedia
            InputMode.Recorded,
            InputMode.Playing
            -> hasVoice || hasMedia
            InputMode.Recording -> false
        }

    val showTextInput: Boolean
        get() = mode == InputMode.Text

    val showVoiceAction: Boolean
        get() = mode == InputMode.Recording

    val showVoiceDelete: Boolean
        get() = mode == InputMode.Recorded || mode == InputMode.Playing

    /**
     * In Playing the delete button is shown red but voiceDeleteEnabled keeps it disabled; it is
     * clickable only in Recorded.
     */
    @get:DrawableRes
    val voiceDeleteBgRes: Int
        get() = if (mode == InputMode.Playing) {
            R.drawable.bg_delete_red_circle
        } else {
            R.drawable.bg_delete_d4ff00_circle
        }

    val voiceDeleteEnabled: Boolean
        get() = mode == InputMode.Recorded
}
