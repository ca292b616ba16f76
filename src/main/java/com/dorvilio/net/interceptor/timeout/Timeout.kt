/*
 * Per-method timeouts in seconds, read at runtime from Retrofit service methods by
 * TimeoutInterceptor.
 */
package com.dorvilio.net.interceptor.timeout

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Timeout(
    val connect: Int = 10,
    val read: Int = 30,
    val write: Int = 30
)
