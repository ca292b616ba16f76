/*
 * Converts any Throwable into a ResponseThrowable carrying a numeric code and message text. A
 * throwable that is already a ResponseThrowable passes through unchanged. Retrofit HTTP errors
 * write their status and a message into the shared ERROR.HTTP_ERROR entry before wrapping it. JSON
 * and parse exceptions, and connect, SSL, timeout and unknown-host failures, map to fixed ERROR
 * entries. Anything else becomes code 1000 with its message, or ERROR.UNKNOWN when it has none;
 * ErrorResponse is the body shape Gson reads for status 600.
 */
package com.dravevel.mvvm.network

import android.net.ParseException
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * desc   :统一处理异常
 */
object ExceptionHandle {

    fun handleException(e: Throwable): ResponseThrowable {
        return when (e) {
            is ResponseThrowable -> e
            is HttpException -> {
                // Each branch must set code and err before the wrap below, because
                // ResponseThrowable copies both when it is built; the values stay on the shared
                // entry until the next HTTP error overwrites them.
                when (e.code()) {
                    401 -> {
                        ERROR.HTTP_ERROR.code = e.code()
                        ERROR.HTTP_ERROR.err = "Not logged in or token expired, please log in again"
                    }
                    
                    600 -> {
                        // 尝试从响应体中提取错误信息
                        var errorMessage = "http error code 600"
                        try {
                            // If reading the body or parsing it throws, the catch keeps the
                            // default text set above.
                            val errorBody = e.response()?.errorBody()?.string()
                            // 尝试解析 JSON 响应体中的错误信息
                            val gson = Gson()
                            val errorResponse = gson.fromJson(errorBody, ErrorResponse::class.java)
                            errorMessage = errorResponse.msg
                        } catch (ex: Exception) {
                            // 如果解析失败，使用默认错误信息
                            ex.printStackTrace()
                        }
                        ERROR.HTTP_ERROR.code = e.code()
                        ERROR.HTTP_ERROR.err = errorMessage
                    }
                    
                    else -> {
                        ERROR.HTTP_ERROR.code = e.code()
                        // Retrofit's message() is the status reason text, so a 500 with a blank
                        // reason yields "500".
                        ERROR.HTTP_ERROR.err = if (e.message().isNotBlank()) {
                            e.message()
                        } else {
                            e.code().toString()
                        }
                    }
                }
                ResponseThrowable(ERROR.HTTP_ERROR, e)
            }
            is JsonParseException,
            is JSONException,
            is ParseException,
            is MalformedJsonException -> ResponseThrowable(ERROR.PARSE_ERROR, e)

            is ConnectException -> ResponseThrowable(ERROR.NETWORK_ERROR, e)
            is SSLException -> ResponseThrowable(ERROR.SSL_ERROR, e)
            is SocketTimeoutException -> ResponseThrowable(ERROR.TIMEOUT_ERROR, e)
            is UnknownHostException -> ResponseThrowable(ERROR.TIMEOUT_ERROR, e)
            else -> {
                // For example IllegalStateException("boom") becomes code 1000 with "boom"; a null
                // or empty message falls back to ERROR.UNKNOWN.
                if (!e.message.isNullOrEmpty()) {
                    ResponseThrowable(1000, e.message!!, e)
                } else {
                    ResponseThrowable(ERROR.UNKNOWN, e)
                }
            }
        }
    }
    
    /**
     * 错误响应数据结构
     */
    data class ErrorResponse(
        val msg: String
    )
}
