/*
 * Declares a Retrofit multipart POST that sends one file part to a URL given per call and returns
 * the raw response.
 */
package com.dorvilio.net.service.file

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface FileUploadApi {
    @Multipart
    @POST
    suspend fun upload(
        @Url url: String,
        @Part file: MultipartBody.Part
    ): Response<ResponseBody>
}
