/*
 * Holds one video's state, with upload and generation tracked separately; all fields are val, so
 * updates go through copy().
 */
package com.dorvilio.ai.ui.agent.feature.domain.model

/**
 * Only mediaId is required, and a new item starts LOCAL and IDLE at progress 0.
 */
data class VideoValue(
    val mediaId: String,
    val url: String? = null,
    val localPath: String? = null,
    val whRatio: String? = null,
    val uploadState: MediaUploadState = MediaUploadState.LOCAL,
    val remoteName: String? = null,
    val errorMsg: String? = null,
    val generationState: MediaGenerationState = MediaGenerationState.IDLE,
    val generationProgress: Float = 0f,
    val taskId: String? = null,
    val subTaskId: String? = null,
    val historyId: Long? = null,
    val boxId: String? = null,
)
