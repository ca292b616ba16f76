/*
 * Describes one image by its required mediaId, an optional remote url or local path, and its
 * aspect ratio. It also tracks upload status, starting LOCAL, and generation status, starting IDLE
 * at progress 0, with its own linked task, sub-task, history and box ids.
 */
package com.dorvilio.ai.ui.agent.feature.domain.model

data class ImageValue(
    val mediaId: String, // 必传
    val url: String? = null,
    val localPath: String? = null,
    val whRatio: String? = null,
    val uploadState: MediaUploadState = MediaUploadState.LOCAL,
    val remoteName: String? = null,
    val errorMsg: String? = null,

    // 独立追踪每张图的生成状态
    val generationState: MediaGenerationState = MediaGenerationState.IDLE,
    val generationProgress: Float = 0f,
    val taskId: String? = null,     // 关联的任务ID
    val subTaskId: String? = null,  // 关联的子任务ID
    val historyId: Long? = null,    // 关联的历史记录ID
    val boxId: String? = null       // 关联的 Box ID
)
