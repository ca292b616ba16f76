/*
 * Returns a BASIC-level OkHttp logging interceptor, or null when disabled, which callers must
 * skip.
 */
package com.dorvilio.net.interceptor.log

import okhttp3.logging.HttpLoggingInterceptor

fun createLoggingInterceptor(enabled: Boolean): HttpLoggingInterceptor? {
    if (!enabled) return null
    return HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BASIC
    }
}
