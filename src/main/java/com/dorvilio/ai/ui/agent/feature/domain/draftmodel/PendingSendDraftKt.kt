/*
 * Extension functions move a PendingMedia through its upload states by returning copies; JvmName
 * sets the class name Java callers see for them.
 */
@file:JvmName("PendingSendDraftKt")

package com.dorvilio.ai.ui.agent.feature.domain.draftmodel

import com.dorvilio.ai.ui.agent.feature.domain.model.MediaUploadState

/**
 * 媒体是否仍需要上传：未上传成功或没有有效的 remoteName 时需要上传。
 */
fun PendingMedia.needsUpload(): Boolean {
    // A SUCCESS state with a blank remoteName still returns true, so that item is uploaded again.
    return this.uploadState != MediaUploadState.SUCCESS || this.remoteName.isNullOrBlank()
}

fun PendingMedia.markUploading(): PendingMedia {
    return this.copy(
        uploadState = MediaUploadState.UPLOADING,
        errorMsg = null
    )
}

fun PendingMedia.markUploadSuccess(remoteName: String, remoteUrl: String? = null): PendingMedia {
    return this.copy(
        remoteName = remoteName,
        remoteUrl = remoteUrl,
        uploadState = MediaUploadState.SUCCESS,
        errorMsg = null
    )
}

/**
 * Any earlier remoteName and remoteUrl stay in the copy, but FAILED makes needsUpload return true.
 */
fun PendingMedia.markUploadFailed(errorMsg: String?): PendingMedia {
    return this.copy(
        uploadState = MediaUploadState.FAILED,
        errorMsg = errorMsg
    )
}
