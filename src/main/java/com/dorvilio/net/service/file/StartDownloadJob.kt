/*
 * Runs one download flow into a StartDownloadCollector and turns exceptions into terminal events.
 * Both the collector and these catch blocks pass the same finished flag to
 * startDownloadEmitFinalOnce.
 */
package com.dorvilio.net.service.file

import com.dorvilio.net.service.file.model.TransferEvent
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException

internal suspend fun startDownloadJob(
    url: String,
    outFile: File,
    headers: Map<String, String>,
    chunkSize: Int,
    onEvent: (TransferEvent<File>) -> Unit,
    finished: AtomicBoolean,
) {
    try {
        FileTransferKit.downloadToFileFlow(
            url = url,
            outFile = outFile,
            headers = headers,
            chunkSize = chunkSize
        ).collect(
            StartDownloadCollector(
                onEvent = onEvent,
                finished = finished
            )
        )
    } catch (e: CancellationException) {
        // This catch must come before the Throwable one; otherwise cancellation would be reported
        // as a failure and not rethrown.
        FileTransferKit.startDownloadEmitFinalOnce(
            finished = finished, onEvent = onEvent, ev = TransferEvent.Canceled
        )
        // Rethrowing lets coroutine cancellation continue to propagate.
        throw e
    } catch (e: Throwable) {
        // Other errors are reported as Failure and not rethrown, so the caller's coroutine
        // completes normally.
        FileTransferKit.startDownloadEmitFinalOnce(
            finished = finished, onEvent = onEvent, ev = TransferEvent.Failure(e)
        )
    }
}
