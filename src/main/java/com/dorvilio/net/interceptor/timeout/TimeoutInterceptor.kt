/*
 * Applies the @Timeout values of the Retrofit service method behind a request to that call alone,
 * leaving other calls on the client's own timeouts.
 */
package com.dorvilio.net.interceptor.timeout

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.Response

import retrofit2.Invocation

class TimeoutInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Retrofit tags each request it builds with its Invocation; requests built elsewhere have
        // none and take the plain path.
        val invocation = chain.request().tag(Invocation::class.java)
        val method = invocation?.method()
        val timeout = method?.getAnnotation(Timeout::class.java)

        return if (timeout != null) {
            chain
                .withConnectTimeout(timeout.connect, TimeUnit.SECONDS)
                .withReadTimeout(timeout.read, TimeUnit.SECONDS)
                .withWriteTimeout(timeout.write, TimeUnit.SECONDS)
                .proceed(chain.request())
        } else {
            chain.proceed(chain.request())
        }
    }
}
