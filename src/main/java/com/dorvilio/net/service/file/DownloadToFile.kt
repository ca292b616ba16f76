/*
 * Streams an HTTP download into a file from inside a flow: the response body is written in
 * chunkSize pieces, each progress report becomes a Progressing event, and Success with the file
 * follows once writing returns.
 */
package com.dorvilio.net.service.file

import com.dorvilio.net.kit.NetClientKind
import com.dorvilio.net.kit.RetrofitKit
import com.dorvilio.net.service.file.model.TransferEvent
import java.io.File
import kotlinx.coroutines.flow.FlowCollector

/**
 * 流式下载到文件
 */
suspend fun FlowCollector<TransferEvent<File>>.downloadToFile(
    url: String,
    headers: Map<String, String>,
    outFile: File,
    chunkSize: Int
) {
    val api = RetrofitKit.service(null, NetClientKind.DOWNLOAD, FileDownloadApi::class.java)
    val resp = api.download(url, headers)
    // A non-2xx response or null body throws here, so the caller sees an exception, not a Failure
    // event.
    if (!resp.isSuccessful) error("HTTP ${resp.code()} ${resp.message()}")
    val body = resp.body() ?: error("empty body")

    outFile.parentFile?.mkdirs()
    FileTransferKit.emitAllWriteToFile(body, outFile, chunkSize) { p ->
        emit(TransferEvent.Progressing(p))
    }
    emit(TransferEvent.Success(outFile))
}
