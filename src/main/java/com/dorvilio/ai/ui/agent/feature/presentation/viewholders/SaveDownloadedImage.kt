/*
 * Saves a downloaded image to the gallery and reports its final progress steps. The temp file is
 * then deleted whether or not saving succeeded.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewholders

import java.io.File

/**
 * Save downloaded image to gallery and clean up temp file.
 */
internal suspend fun saveDownloadedImage(
    vh: AgentChatImageViewHolder.AgentChatAssistantInnerImageAdapter.ImageItemVH,
    downloadedFile: File,
    onDownloadStateChanged: (Int?) -> Unit,
) {
    try {
        // The value 96 follows the download phase, whose reported percent is capped at 95.
        onDownloadStateChanged(96)
        vh.saveDownloadedImageToGallery(downloadedFile)
        onDownloadStateChanged(100)
        onDownloadStateChanged(null)
        vh.viewModel.effect2DownloadImageSuccess()
    } catch (e: Exception) {
        onDownloadStateChanged(null)
    } finally {
        if (downloadedFile.exists()) {
            downloadedFile.delete()
        }
    }
}
