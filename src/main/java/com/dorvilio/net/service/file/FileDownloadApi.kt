/*
 * Declares streaming Retrofit GET calls to an absolute URL, returning the raw body so large files
 * are read from the stream rather than buffered in memory.
 */
package com.dorvilio.net.service.file

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FileDownloadApi {

    /**
     * A Range value such as "bytes=1024-" asks for the file from that byte offset onward; null
     * leaves the header out of the request.
     */
    @Streaming
    @GET
    suspend fun download(
        @Url url: String,
        @Header("Range") range: String? = null, // 例：for 断点续传
        @HeaderMap headers: Map<String, String> = emptyMap()
    ): Response<okhttp3.ResponseBody>

    @Streaming
    @GET
    suspend fun download(
        @Url url: String,
        @HeaderMap headers: Map<String, String> = emptyMap()
    ): Response<okhttp3.ResponseBody>

}
