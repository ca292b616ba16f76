/*
 * Downloads a URL into a file, resuming from the existing file length through an HTTP Range
 * header. The work runs in an inner flow whose thrown errors become a Failure event. It emits a
 * Progressing event before the body is read and after each chunk, then Success.
 */
package com.dorvilio.net.service.file

import com.dorvilio.net.kit.NetClientKind
import com.dorvilio.net.kit.RetrofitKit
import com.dorvilio.net.service.file.model.Progress
import com.dorvilio.net.service.file.model.TransferEvent
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal suspend fun FlowCollector<TransferEvent<File>>.downloadWithResume(
    outFile: File,
    url: String,
    headers: Map<String, String>,
    chunkSize: Int
) {
    emitAll(flow<TransferEvent<File>> {
        val api = RetrofitKit.service(null, NetClientKind.DOWNLOAD, FileDownloadApi::class.java)

        outFile.parentFile?.mkdirs()

        val downloaded = if (outFile.exists()) outFile.length() else 0L
        // A 1000-byte local file sends bytes=1000-, while a missing or empty file sends no Range
        // and downloads from 0.
        val range = if (downloaded > 0) "bytes=$downloaded-" else null

        val resp = api.download(url, range, headers)

        // 416：本地文件可能已完整（或Range无效）
        if (resp.code() == 416 && downloaded > 0) {
            // Reports downloaded as both current and total at 100 percent, then goes to Success
            // without touching the file.
            emit(TransferEvent.Progressing(Progress(downloaded, downloaded, 100)))
        } else {
            if (!resp.isSuccessful) error("HTTP ${resp.code()} ${resp.message()}")
            val body = resp.body() ?: error("empty body")

            val is206 = (resp.code() == 206)
            if (!is206 && downloaded > 0) {
                // 服务器不支持 Range，从0重下
                outFile.delete()
            }

            // Appends only on a 206 with local bytes present; otherwise FileOutputStream truncates
            // and writes from the start.
            val append = is206 && outFile.exists() && downloaded > 0
            val total = FileTransferKit.resolveTotalBytes(resp, downloaded, is206)

            val base = if (append) downloaded else 0L
            emit(
                TransferEvent.Progressing(
                    Progress(
                        base,
                        total,
                        FileTransferKit.percentOf(base, total)
                    )
                )
            )

            val buf = ByteArray(chunkSize)
            body.byteStream().use { input ->
                FileOutputStream(outFile, append).use { out ->
                    var cur = base
                    while (true) {
                        val n = input.read(buf)
                        if (n == -1) break
                        out.write(buf, 0, n)
                        cur += n
                        // cur counts from base, so with base 1000 and a 500-byte read the event
                        // reports 1500.
                        emit(TransferEvent.Progressing(Progress(cur, total, FileTransferKit.percentOf(cur, total))))
                    }
                    out.flush()
                }
            }
        }

        emit(TransferEvent.Success(outFile))
    }.catch {
        // Only the download's own errors become Failure; cancellation and the collector's
        // exceptions pass through.
        emit(TransferEvent.Failure(it))
    })
}
