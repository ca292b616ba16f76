package com.dorvilio.ai.network.bean

/**
 * Constant order fixes ordinal(); reordering changes ordinal values and any ordinal-based
 * comparison.
 */
enum class HomePublishClickType {
    IMAGE_TO_VIDEO,    // 图生视频
    TEXT_TO_IMAGE,     // 文生图
    TEXT_TO_VIDEO,     // 文生视频
    VIDEO_ENHANCE,     // 视频增强
    AI_CAPTION,        // AI字幕
    CREATE_ANIME       // AI动漫
}
