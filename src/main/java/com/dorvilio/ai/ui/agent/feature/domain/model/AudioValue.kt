package com.dorvilio.ai.ui.agent.feature.domain.model

/**
 * One audio clip of a message; like the image and video values, only mediaId is required.
 */
data class AudioValue(
    val mediaId: String,
    val url: String? = null,
    val localPath: String? = null,
    val duration: Long? = null,
    val uploadState: MediaUploadState = MediaUploadState.LOCAL,
    val remoteName: String? = null,
    val errorMsg: String? = null
)
