/*
 * Holds one attachment of a pending send: its local file, type, optional remote name, URL and
 * duration, upload state and error text.
 */
package com.dorvilio.ai.ui.agent.feature.domain.draftmodel

import com.dorvilio.ai.ui.agent.feature.domain.model.MediaUploadState

data class PendingMedia(
    val mediaId: String,
    val localPath: String,
    val mediaType: String,
    val remoteName: String? = null,
    val remoteUrl: String? = null,
    val duration: Long? = null,
    val uploadState: MediaUploadState = MediaUploadState.LOCAL,
    val errorMsg: String? = null
)
