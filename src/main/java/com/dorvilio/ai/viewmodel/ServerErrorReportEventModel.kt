/*
 * Builds and uploads the error_info tracking event for failed server calls. The ResponseThrowable
 * overload picks a message and hands off to the primitive overload. That overload turns nulls into
 * empty strings, sends three string parameters through EventUploadUtil, and catches every
 * Throwable, so reporting never throws into the caller.
 */
package com.dorvilio.ai.viewmodel

import com.dravevel.mvvm.network.ResponseThrowable
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.base.BaseResult
import com.dorvilio.ai.util.trace.EventUploadUtil

/**
 * 服务器接口错误埋点上报。
 * 事件 ID：error_info，参数：error_type、error_code、error_message。
 */
class ServerErrorReportEventModel : BaseEventModel() {

    companion object {
        /** 页面名 app */
        const val PAGE_NAME_APP = "app"
        const val EVENT_ID_ERROR_INFO = "error_info"

        /**
         * Values for the errorType argument of reportError, written into error_type as decimal
         * text.
         */
        const val ERROR_TYPE_NANO_BANANA = 5
        const val ERROR_TYPE_IMAGE_2_VIDEO = 6
        const val ERROR_TYPE_TEXT_2_VIDEO = 7

        // 日志输出未启用
        fun log(str: String) {
        }

        /**
         * Builds a new BaseResult by passing the receiver's own fields to the constructor.
         */
        fun <T> BaseResult<T>.debugMap(): BaseResult<T> {
            return BaseResult(code, message, success, result, requestId, total, totalPage, pageIndex)
        }
    }

    fun reportError(errorType: Int, errorCode: Int?, errorMessage: String?) {
        log("reportError: errorType=$errorType, errorCode=$errorCode, errorMessage=$errorMessage")
        try {
            val params = mutableMapOf<String, String>().apply {
                put("error_type", "$errorType")
                // A null code or message becomes an empty string, so every event carries all three
                // keys.
                put("error_code", errorCode?.toString() ?: "")
                put("error_message", errorMessage ?: "")
            }
            EventUploadUtil.reportEvent(EVENT_ID_ERROR_INFO, params)
        } catch (e: Throwable) {
            log("reportError: errorType=$errorType, errorCode=$errorCode, errorMessage=$errorMessage, e=$e")
        }
    }

    fun reportError(errorType: Int, throwable: ResponseThrowable) {
        // Uses errMsg unless it is blank, and otherwise falls back to the throwable's message.
        val errMsg = (throwable.errMsg.takeIf { it.isNotBlank() }) ?: throwable.message
        reportError(errorType, throwable.code, errMsg)
    }
}
