package com.dorvilio.ai.ui.agent.feature.presentation.viewholders

import com.dorvilio.net.service.file.model.TransferEvent

import java.io.File

/**
 * Report download progress. Percent capped at 95 to leave room for saving phase.
 */
internal fun reportDownloadProgress(
    event: TransferEvent<out File>,
    onDownloadStateChanged: (Int?) -> Unit,
) {
    // Only Progressing events may be passed; any other subtype throws ClassCastException at this
    // cast.
    onDownloadStateChanged(
        (event as TransferEvent.Progressing).p.percent.coerceIn(0, 95),
    )
}
