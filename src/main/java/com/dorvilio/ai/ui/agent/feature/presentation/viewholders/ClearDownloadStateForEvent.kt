package com.dorvilio.ai.ui.agent.feature.presentation.viewholders

import com.dorvilio.net.service.file.model.TransferEvent

import java.io.File

/**
 * Clear download progress for UI feedback; [event] is not inspected.
 */
internal fun clearDownloadStateForEvent(
    event: TransferEvent<out File>,
    onDownloadStateChanged: (Int?) -> Unit,
) {
    // The state is cleared for any event subtype; null is the no-progress value.
    onDownloadStateChanged(null)
}
