/*
 * Exposes only the Progress values of a file download as a flow. Success, Failure and Canceled
 * events are discarded, so a caller cannot tell success from failure through this flow.
 */
package com.dorvilio.net.service.file

import com.dorvilio.net.service.file.model.Progress
import com.dorvilio.net.service.file.model.TransferEvent
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// 仅进度的便捷 flow（不含 Success/Failure/Canceled）
fun downloadProgressFlow(
        url: String,
        outFile: File,
        headers: Map<String, String> = emptyMap(),
): Flow<Progress> =
        flow {
            FileTransferKit.downloadToFileFlow(url, outFile, headers).collect { ev ->
                if (ev is TransferEvent.Progressing<*>) emit(ev.p)
            }
        }
