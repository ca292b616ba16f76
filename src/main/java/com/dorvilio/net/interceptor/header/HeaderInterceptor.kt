/*
 * Copies the provider's headers onto each outgoing request before it proceeds; a header the
 * request already has survives unless overwrite is true.
 */
package com.dorvilio.net.interceptor.header

import com.dorvilio.net.header.HeaderProvider

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(
    private val headerProvider: HeaderProvider,
    private val overwrite: Boolean = false // 默认不覆盖业务已设置的 header
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val builder = original.newBuilder()

        headerProvider.headers().forEach { (k, v) ->
            if (overwrite || original.header(k) == null) {
                builder.header(k, v)
            }
        }
        return chain.proceed(builder.build())
    }
}
