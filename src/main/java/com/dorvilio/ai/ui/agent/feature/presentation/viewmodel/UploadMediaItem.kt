/*
 * Uploads one pending media file from its local path, keyed by its media ID, and turns a null
 * upload result into an IllegalStateException, so callers get either a cell or a failure.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewmodel

import com.dorvilio.ai.ui.agent.feature.domain.draftmodel.PendingMedia
import com.dorvilio.ai.viewmodel.BaseUploadMediaViewModel
import java.io.File

/**
 * 上传单个 [PendingMedia]。
 */
internal suspend fun AgentChatViewModel.uploadMediaItem(item: PendingMedia): BaseUploadMediaViewModel.Companion.MediaCell {
    return uploadImageViewModel.uploadMediaSuspend(
        uuid4 = item.mediaId,
        file = File(item.localPath),
        mediaType = item.mediaType
    ) ?: throw IllegalStateException("media upload failed")
}
