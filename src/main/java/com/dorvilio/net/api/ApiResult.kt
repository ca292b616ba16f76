package com.dorvilio.net.api

/**
 * 泛型请求结果封装（纯数据结构）
 * <p>
 * - Success：2xx 响应，携带 body 与状态码
 * - HttpError：非 2xx 响应，携带状态码与错误 body
 * - NetworkError：请求过程中抛出的异常
 */
sealed class ApiResult<out T> {
    /**
     * data may be null when a 2xx response has no body, e.g. 204.
     */
    data class Success<T>(val data: T?, val code: Int) : ApiResult<T>()
    data class HttpError(val code: Int, val body: String?) : ApiResult<Nothing>()
    data class NetworkError(val error: Throwable) : ApiResult<Nothing>()
}
