/*
 * Downloads a URL through the injected API and streams the response body straight into outFile,
 * reporting the outcome as an ApiResult. A non-successful status becomes HttpError carrying the
 * error body text, a missing body becomes HttpError, and a written file becomes Success with the
 * status code.
 */
package com.dorvilio.net.response

import com.dorvilio.net.api.ApiResult
import com.dorvilio.net.api.CommonFileApi
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.cancellation.CancellationException

class DownloadRepo(private val api: CommonFileApi) {

    suspend fun downloadToFile(
        url: String,
        outFile: File,
        headers: Map<String, String> = emptyMap()
    ): ApiResult<File> = runCatching {
        // Any exception other than cancellation, including a failure writing the file, is returned
        // as NetworkError rather than thrown.
        val resp = api.download(url, headers)
        if (!resp.isSuccessful) {
            ApiResult.HttpError(resp.code(), resp.errorBody()?.string())
        } else {
            // runCatching is inline, so this return leaves downloadToFile directly with the
            // HttpError instead of only ending the lambda.
            val body = resp.body() ?: return ApiResult.HttpError(resp.code(), "empty body")
            outFile.parentFile?.mkdirs()
            body.byteStream().use { input ->
                FileOutputStream(outFile).use { output ->
                    input.copyTo(output, DEFAULT_BUFFER_SIZE)
                    output.flush()
                }
            }
            ApiResult.Success(outFile, resp.code())
        }
    }.getOrElse {
        // Cancellation is rethrown so the calling coroutine stops rather than receiving a
        // NetworkError.
        if (it is CancellationException) throw it
        ApiResult.NetworkError(it)
    }

}
