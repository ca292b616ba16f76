/*
 * Builds OkHttpClient builders for API calls, large downloads and Glide. The API and download
 * variants share one connection pool and one disk cache held by the factory. Each builder call
 * reads the current NetConfig once and applies its timeouts and proxy choice. Common headers come
 * from headerProvider on every request and only fill in names the request lacks. Callers finish
 * each builder themselves with build().
 */
package com.dorvilio.net.config_factory

import com.dorvilio.net.NetConfig
import com.dorvilio.net.interceptor.timeout.TimeoutInterceptor
import java.io.File
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

internal class OkHttpClientFactory(
    private val configProvider: () -> NetConfig,
    private val headerProvider: () -> Map<String, String>,
    cacheDir: File,
) {
    /**
     * Shared by every client built here so sockets are reused; at most 10 idle connections are
     * kept, and each is evicted after 5 idle minutes.
     */
    private val connectionPool: ConnectionPool = ConnectionPool(
        maxIdleConnections = 10,
        keepAliveDuration = 5L,
        timeUnit = TimeUnit.MINUTES
    )

    /**
     * 50L * 1024 * 1024 = 52,428,800 bytes (50 MiB) under cacheDir/okhttp_cache, and this one
     * instance is shared by all builders.
     */
    private val cache = Cache(File(cacheDir, "okhttp_cache"), 50L * 1024 * 1024)

    /**
     * 构建主 API 客户端 Builder
     * 仅当 callTimeoutMs > 0 时设置 callTimeout
     */
    fun newApiBuilder(): OkHttpClient.Builder {
        // Read once here, so config changes only reach builders created afterwards.
        val config = configProvider()
        return OkHttpClient.Builder()
            .connectionPool(connectionPool)
            .cache(cache)
            .retryOnConnectionFailure(config.enableRetryOnConnectionFailure)
            .connectTimeout(config.connectTimeoutMs, TimeUnit.MILLISECONDS)
            .readTimeout(config.readTimeoutMs, TimeUnit.MILLISECONDS)
            .writeTimeout(config.writeTimeoutMs, TimeUnit.MILLISECONDS)
            .addInterceptor { chain ->
                val request = chain.request()
                val builder = request.newBuilder()
                // The provider is called per request, and a header the caller already set wins;
                // for example, an explicit Accept-Language is kept untouched.
                headerProvider().forEach { (k, v) ->
                    if (request.header(k) == null) builder.header(k, v)
                }
                chain.proceed(builder.build())
            }
            .addInterceptor(TimeoutInterceptor()) // 注入超时控制
            .let { b ->
                if (config.callTimeoutMs > 0) b.callTimeout(
                    config.callTimeoutMs,
                    TimeUnit.MILLISECONDS
                ) else b
            }
            .let { b -> if (config.disableSystemProxy) b.proxy(Proxy.NO_PROXY) else b }
    }

    /**
     * 构建下载专用 Builder
     * 关键点：readTimeout(0) 防止大文件下载过程中 Socket 断开
     * 不依赖 callTimeout，避免下载过程中被强制取消
     */
    fun newDownloadBuilder(): OkHttpClient.Builder {
        val config = configProvider()
        return OkHttpClient.Builder()
            .connectionPool(connectionPool)      // 共享连接池
            .cache(cache)
            .retryOnConnectionFailure(true)
            .connectTimeout(config.connectTimeoutMs, TimeUnit.MILLISECONDS)
            .readTimeout(0, TimeUnit.SECONDS)    // READ_TIMEOUT 清零：下载过程中绝对不断
            .writeTimeout(config.writeTimeoutMs, TimeUnit.MILLISECONDS)
            .addInterceptor(TimeoutInterceptor())
            .let { b -> if (config.disableSystemProxy) b.proxy(Proxy.NO_PROXY) else b }
    }

    /**
     * 带认证头的下载 Client，每次调用新建（动态 header 不能缓存）
     */
    fun newAuthedDownloadBuilder(): OkHttpClient.Builder {
        // The header interceptor runs after the shared TimeoutInterceptor.
        return newDownloadBuilder().addInterceptor { chain ->
            val request = chain.request()
            val builder = request.newBuilder()
            // Same fill-only-missing rule as the API builder, re-reading headerProvider per
            // request so changed header values apply without rebuilding the client.
            headerProvider().forEach { (k, v) ->
                if (request.header(k) == null) builder.header(k, v)
            }
            chain.proceed(builder.build())
        }
    }

    /**
     * Glide 专用：从已有 OkHttpClient 构建，复用连接池和基础拦截器。
     */
    fun newGlideBuilder(base: OkHttpClient, includeApiHeaders: Boolean): OkHttpClient.Builder {
        // The returned builder shares base's connection pool, interceptors and settings; nothing
        // is added or removed here.
        val builder = base.newBuilder()
        return builder
    }
}
