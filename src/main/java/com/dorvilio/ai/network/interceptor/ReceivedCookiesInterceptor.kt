/*
 * Stores login cookies taken from a response's Set-Cookie headers when they pass a filter.
 */
package com.dorvilio.ai.network.interceptor

import com.dorvilio.ai.util.AppConfig
import okhttp3.Interceptor
import okhttp3.Response

class ReceivedCookiesInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        val data = originalResponse.headers("Set-Cookie").filter {
            it.startsWith("ticket") || it.startsWith("refresh_token")
        }.toSet().takeIf { it.size == 2 }
        if (null != data) {
            AppConfig.putAuthorization(data)
        }
        return originalResponse
    }
}
