/*
 * Times each call down the chain and, when the call throws, logs method, URL and elapsed
 * milliseconds at error level before rethrowing the same exception. Request and response headers
 * are walked only when logHeaders is set. For unsuccessful responses a bounded copy of the body is
 * read, so the caller still gets the full, unconsumed body.
 */
package com.dorvilio.net.interceptor.log

import android.util.Log

import java.util.concurrent.TimeUnit

import kotlin.math.min

import okhttp3.Interceptor
import okhttp3.Response

class NetDebugLoggingInterceptor(
    private val tag: String = "NET_HTTP",
    private val logHeaders: Boolean = true,
    private val logBodyOnError: Boolean = true,
    private val maxErrorBodyBytes: Long = 8 * 1024 // 只 peek 前 8KB，绝不会吃掉真实 body
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Taken before proceed, so the elapsed time covers everything further down the chain,
        // including network time.
        val startNs = System.nanoTime()

        val method = request.method
        val url = request.url

        // ---------- 请求日志 ----------
        if (logHeaders) {
            // 过滤 Authorization，避免泄露
            for (i in 0 until request.headers.size) {
                val name = request.headers.name(i)
                val value = if (name.equals("Authorization", ignoreCase = true)) "" else request.headers.value(i)
            }
        }

        // 注意：这里不打印 request body（因为很多 body 是 stream / multipart，打印会有副作用且可能耗尽流）

        // ---------- 执行请求 ----------
        val response: Response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
            Log.e(tag, "<-- HTTP FAILED (${tookMs}ms) ${method} ${url}", e)
            // Rethrown so callers and outer interceptors see the original failure.
            throw e
        }

        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        if (logHeaders) {
            for (i in 0 until response.headers.size) {
                val name = response.headers.name(i)
                val value = response.headers.value(i)
            }
        }

        // ---------- 只在错误时 peek body ----------
        if (logBodyOnError && !response.isSuccessful) {
            // peekBody buffers at most maxErrorBodyBytes without consuming the response body; any
            // failure becomes null and the response is returned unchanged.
            val peek = runCatching { response.peekBody(maxErrorBodyBytes) }.getOrNull()
            if (peek != null) {
                val charset = peek.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
                // A failing read is swallowed the same way.
                val text = runCatching { peek.string() }.getOrNull()
                if (!text.isNullOrBlank()) {
                    val contentLength = peek.contentLength()
                    val limit = min(maxErrorBodyBytes, contentLength)
                    val trimmed = text.trim()
                }
            }
        }

        return response
    }
}
