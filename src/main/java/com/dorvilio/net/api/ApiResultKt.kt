@file:JvmName("ApiResultKt")

package com.dorvilio.net.api

import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

/**
 * 统一将 Retrofit suspend 调用结果封装为 [ApiResult]。
 * <p>
 * 关键点：
 * - 对 2xx 做 Success；非 2xx 映射为 HttpError。
 * - 调用或读取过程中抛出的异常（协程取消除外）都映射为 NetworkError。
 * <p>
 * 注意：
 * - 非 2xx 时会读取 errorBody().string()，建议仅用于可读错误输出（日志/Toast）。
 */
suspend fun <T> safeCall(block: suspend () -> Response<T>): ApiResult<T> {
    return try {
        val resp = block()
        if (resp.isSuccessful) {
            ApiResult.Success(resp.body(), resp.code())
        } else {
            // Reading the error body consumes it; if reading throws, the result is NetworkError
            // rather than HttpError.
            ApiResult.HttpError(resp.code(), resp.errorBody()?.string())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        ApiResult.NetworkError(e)
    }
}
