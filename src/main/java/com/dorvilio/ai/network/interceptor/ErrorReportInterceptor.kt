/*
 * Reports failed HTTP responses as an error_api event with the status code, message and URL. It
 * reports only when the device looked online before the call, and the response is always returned
 * as it came.
 */
package com.dorvilio.ai.network.interceptor

import android.util.Log
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.util.NetworkUtils
import com.dorvilio.ai.util.trace.EventUploadUtil
import okhttp3.Interceptor
import okhttp3.Response

class ErrorReportInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Network status is checked before proceeding. If the check throws, the device is treated
        // as offline, so no report is sent.
        val isAvailable = try {
            NetworkUtils.isAvailable()
        } catch (e: Exception) {
            false
        }
        val response = chain.proceed(request)
        if (!response.isSuccessful && isAvailable) {
            // Any error while reporting is swallowed, so it cannot affect the returned response.
            try {
                val param = mutableMapOf(
                    "error_code" to "${response.code}",
                    "error_message" to response.message,
                    "error_url" to "${response.request.url}",
                )
                EventUploadUtil.reportEvent("error_api", param)
                if (VivaLog.getLogLevel() <= Log.DEBUG) {
                    param.toString()
                }
            } catch (_: Exception) {
            }
        }
        return response
    }
}
