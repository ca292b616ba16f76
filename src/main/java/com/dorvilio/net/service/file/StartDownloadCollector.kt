/*
 * Routes each download event to onEvent: progress events pass straight through, while Success,
 * Failure and Canceled go through startDownloadEmitFinalOnce together with the shared finished
 * flag.
 */
package com.dorvilio.net.service.file

import com.dorvilio.net.service.file.model.TransferEvent
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.FlowCollector

/**
 * 内部：[FileTransferKit.startDownload] 的下载事件收集器。
 */
internal class StartDownloadCollector(
    private val onEvent: (TransferEvent<File>) -> Unit,
    private val finished: AtomicBoolean,
) : FlowCollector<TransferEvent<File>> {

    override suspend fun emit(ev: TransferEvent<File>) {
        // Other event types fall to the else branch and are forwarded unchanged.
        when (ev) {
            is TransferEvent.Progressing -> onEvent(ev)
            is TransferEvent.Success -> FileTransferKit.startDownloadEmitFinalOnce(
                finished, onEvent, ev
            )
            is TransferEvent.Failure -> FileTransferKit.startDownloadEmitFinalOnce(
                finished, onEvent, ev
            )
            is TransferEvent.Canceled -> FileTransferKit.startDownloadEmitFinalOnce(
                finished, onEvent, TransferEvent.Canceled
            )
            else -> onEvent(ev)
        }
    }
}
