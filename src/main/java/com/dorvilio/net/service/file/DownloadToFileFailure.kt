/*
 * Turns a download error into a Failure event after deleting the partial file, but rethrows
 * cancellation so the coroutine stays cancellable.
 */
package com.dorvilio.net.service.file

import com.dorvilio.net.service.file.model.TransferEvent
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<TransferEvent<File>>.handleDownloadFailure(
    e: Throwable,
    outFile: File
) {
    // 关键：CE 不要转成 Failure，保证可取消性
    if (e is CancellationException) throw e

    FileTransferKit.safeDelete(outFile)
    emit(TransferEvent.Failure(e))
}
