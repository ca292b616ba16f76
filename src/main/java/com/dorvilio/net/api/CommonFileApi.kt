/*
 * Declares Retrofit suspend endpoints that download from or upload multipart data to a
 * caller-given URL with extra headers, returning the raw body in a Response that safeCall can wrap
 * into an ApiResult.
 */
package com.dorvilio.net.api

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * 通用文件相关 Retrofit 接口。
 *
 * 约定：
 * - 下载：`@Streaming + @GET`，返回 [ResponseBody]
 * - 上传：`@Multipart + @POST`
 *
 * 说明：
 * - 允许注入任意 headers。
 * - 建议 `@Url` 传完整 URL（绝对地址）。
 */
interface CommonFileApi {
    /**
     * Streaming stops Retrofit from buffering the whole body in memory, so the caller reads the
     * ResponseBody as a stream and must close it.
     */
    @Streaming
    @GET
    suspend fun download(
        @Url url: String,
        @HeaderMap headers: Map<String, String> = emptyMap()
    ): Response<ResponseBody>

    /**
     * Each list element becomes one form part, and the default empty map adds no headers.
     */
    @Multipart
    @POST
    suspend fun uploadMultipart(
        @Url url: String,
        @Part parts: List<MultipartBody.Part>,
        @HeaderMap headers: Map<String, String> = emptyMap()
    ): Response<ResponseBody>
}
