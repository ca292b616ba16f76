/*
 * Models each API response as a BaseResult that accepts alternate JSON field names and exposes its
 * fields through IBaseResponse. safeApiCall turns thrown exceptions, other than cancellation, into
 * a failed BaseResult instead of letting them propagate. parseServerErrorMessage pulls the message
 * text out of an HTTP error body.
 */
package com.dorvilio.ai.base

import com.dravevel.mvvm.base.IBaseResponse
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class BaseResult<T>(
    val code: Int,
    @SerializedName(value = "message", alternate = ["msg"])
    val message: String,
    val success: Boolean,
    @SerializedName(value = "result", alternate = ["data"])
    val result: T,
    @SerializedName("request_id")
    val requestId: String,
    val total: Int? = null,
    @SerializedName(value = "total_page", alternate = ["totalPage"])
    val totalPage: Int? = null,
    @SerializedName(value = "page_index", alternate = ["pageIndex"])
    val pageIndex: Int? = null,
) : IBaseResponse<T> {
    /** A failed result, which carries no data. */
    @Suppress("UNCHECKED_CAST")
    constructor(code: Int, message: String, success: Boolean, result: Nothing?, requestId: String) :
        this(code, message, success, result as T, requestId)

    override fun data(): T {
        return result
    }

    override fun isSuccess(): Boolean {
        // A result counts as a success if the code is 0 or the message is exactly "success" or
        // "Success"; for example, code 500 with message "success" still counts as a success.
        return code == 0 || message == "success" || message == "Success";
    }

    override fun code(): Int {
        return code
    }

    override fun msg(): String {
        return message
    }

    override fun getTotal(): Int {
        return total ?: 0
    }
    override fun getTotalPage(): Int {
        return totalPage ?: 0
    }
    override fun getPageIndex(): Int {
        return pageIndex ?: 0
    }

    override fun requestId(): String {
        return requestId
    }
}

/**
 * 安全地执行API调用，统一处理异常，防止崩溃
 */
suspend inline fun <T> safeApiCall(
    call: suspend () -> BaseResult<T>
): BaseResult<T> {
    // Cancellation is rethrown so the coroutine still stops. HTTP errors keep their status code,
    // while I/O failures and other exceptions map to code -1. Every failure carries a null result
    // and an empty request id.
    return try {
        call()
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e // 不要捕获取消异常
    } catch (e: retrofit2.HttpException) {
        val code = e.code()
        val errorBody = e.response()?.errorBody()?.string()
        BaseResult(code, parseServerErrorMessage(errorBody), false, null, "")
    } catch (e: java.io.IOException) {
        BaseResult(-1, "Network error, please check your connection", false, null, "")
    } catch (e: Exception) {
        BaseResult(-1, e.message ?: "Unknown error", false, null, "")
    }
}

fun parseServerErrorMessage(body: String?): String {
    if (body.isNullOrEmpty()) {
        return "Request failed"
    }
    // Falls back from message to msg to error to "Request failed"; for example, {"error":"bad
    // token"} yields "bad token", and a body that is not JSON yields "Request failed".
    return try {
        val json = JSONObject(body)
        json.optString(
            "message",
            json.optString("msg", json.optString("error", "Request failed"))
        )
    } catch (_: Exception) {
        "Request failed"
    }
}
