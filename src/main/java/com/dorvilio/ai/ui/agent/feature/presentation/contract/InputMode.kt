package com.dorvilio.ai.ui.agent.feature.presentation.contract

/**
 * Text is keyboard entry; the other three cover one voice recording.
 */
enum class InputMode {
    Text,          // 底部键盘
    Recording,     // 录音中
    Recorded,      // 录音完成，可播放或发送
    Playing        // 正在播放录音
}
