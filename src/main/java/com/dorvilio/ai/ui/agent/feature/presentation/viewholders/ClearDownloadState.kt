package com.dorvilio.ai.ui.agent.feature.presentation.viewholders

/**
 * Clear download progress for the VH.
 */
internal inline fun clearDownloadState(noinline onDownloadStateChanged: (Int?) -> Unit) {
    // Null reports no progress, the same value used after a save finishes or fails.
    onDownloadStateChanged(null)
}
