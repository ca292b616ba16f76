package com.dorvilio.ai.base

import org.json.JSONObject

/**
 * 安全地执行API调用，统一处理异常，防止崩溃
 */
suspend inline fun <T> safeApiCall(
    call: suspend () -> BaseResult<T>
): BaseResult<T> {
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
    return try {
        val json = JSONObject(body)
        // Lookup order is "message", then "msg", then "error". Example: {"msg":"a","error":"b"}
        // gives "a".
        json.optString(
            "message",
            json.optString("msg", json.optString("error", "Request failed"))
        )
    } catch (_: Exception) {
        "Request failed"
    }
}
