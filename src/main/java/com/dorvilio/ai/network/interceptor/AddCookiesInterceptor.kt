/*
 * Adds each saved authorization string to every outgoing request as its own Cookie header. If
 * nothing is saved, the request goes out unchanged.
 */
package com.dorvilio.ai.network.interceptor

import com.dorvilio.ai.util.AppConfig
import okhttp3.Interceptor
import okhttp3.Response

class AddCookiesInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        AppConfig.authorization()?.forEach {
            builder.addHeader("Cookie", it)
        }
        return chain.proceed(builder.build())
    }
}
