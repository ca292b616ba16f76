package com.dorvilio.ai.ui.agent.feature.domain.model

// 单个媒体的生成状态
enum class MediaGenerationState {
    /**
     * IDLE is the default generationState of a newly built ImageValue.
     */
    IDLE,           // 空闲
    PENDING,        // 等待中
    PROCESSING,     // 处理中
    SUCCESS,        // 生成成功
    FAILED,         // 生成失败
    REJECTED,       // 被拒绝
    UNKNOWN         // 未知状态
}
