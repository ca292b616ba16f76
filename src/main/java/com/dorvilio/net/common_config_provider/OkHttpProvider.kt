package com.dorvilio.net.common_config_provider

import com.dorvilio.net.NetConfig
import com.dorvilio.net.config_factory.OkHttpClientFactory
import com.dorvilio.net.config_factory.OkHttpHookRegistry
import com.dorvilio.net.kit.NetClientKind
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.LazyThreadSafetyMode
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * [OkHttpClient] 的统一提供者。
 *
 * 特性：
 * - 内置多套客户端（API / 下载 / 带授权下载 / Glide 图片）。
 * - 支持通过钩子（拦截器、事件监听器等）叠加定制。
 * - 结果按 [NetClientKind] 做缓存，多次获取复用同一实例。
 *
 * 注意：
 * - 当钩子变更或调用 [reset] 时，会自动清理相关缓存。
 * - Glide 客户端基于 API 客户端派生。
 */
object OkHttpProvider {
    @Volatile private var configProvider: () -> NetConfig = { NetConfig() }
    @Volatile private var headerProvider: () -> Map<String, String> = { emptyMap() }
    /**
     * The default throws until AppContextHolder.init has run.
     */
    @Volatile private var cacheDirProvider: () -> File = { AppContextHolder.context().cacheDir }

    private val hooks = OkHttpHookRegistry()

    /**
     * cacheDirProvider is invoked once, when the factory is first built. A later
     * setCacheDirProvider has no effect even after reset(). Config and headers are wrapped in
     * lambdas that read the volatile fields on every call, so setConfigProvider and
     * setHeaderProvider keep working.
     */
    private val factory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OkHttpClientFactory(
            configProvider = { configProvider() },
            headerProvider = { headerProvider() },
            cacheDir = cacheDirProvider()
        )
    }

    // 私有缓存：每个 Kind 仅保留一个实例
    private val cache = ConcurrentHashMap<NetClientKind, OkHttpClient>()

    /**
     * 构建指定场景的 [OkHttpClient] 并应用钩子。
     *
     * @param kind 客户端场景（API/DOWNLOAD/DOWNLOAD_AUTHED/GLIDE_NO_HEADER/GLIDE_WITH_HEADER）
     * @return 构建好的 [OkHttpClient]
     */
    private fun build(kind: NetClientKind): OkHttpClient {
        val builder = when (kind) {
            NetClientKind.API -> factory.newApiBuilder()
            NetClientKind.DOWNLOAD -> factory.newDownloadBuilder()
            NetClientKind.DOWNLOAD_AUTHED -> factory.newAuthedDownloadBuilder()
            // Glide clients are derived from the API client. This nested client(API) runs while
            // client() already holds this monitor. The lock is reentrant, so the same thread can
            // take it again.
            NetClientKind.GLIDE_NO_HEADER -> factory.newGlideBuilder(
                client(NetClientKind.API),
                includeApiHeaders = false
            )
            NetClientKind.GLIDE_WITH_HEADER -> factory.newGlideBuilder(
                client(NetClientKind.API),
                includeApiHeaders = true
            )
        }
        // 统一应用钩子
        hooks.applyBefore(kind, builder)
        hooks.applyAfter(kind, builder)
        return builder.build()
    }

    /**
     * 全局设置配置提供者。
     *
     * @param p 提供 [NetConfig] 的闭包
     */
    fun setConfigProvider(p: () -> NetConfig) {
        configProvider = p
    }

    /**
     * 设置请求头提供者。
     *
     * @param p 提供请求头的闭包
     */
    fun setHeaderProvider(p: () -> Map<String, String>) {
        headerProvider = p
    }

    /**
     * 设置缓存目录提供者。
     *
     * @param p 提供缓存目录的闭包
     */
    fun setCacheDirProvider(p: () -> File) {
        cacheDirProvider = p
    }

    /**
     * 添加全局应用拦截器。
     *
     * @param kind 作用的客户端场景
     * @param beforeDefault 是否在默认拦截器之前添加
     * @param interceptor 待添加的拦截器
     */
    fun addInterceptor(
        kind: NetClientKind = NetClientKind.API,
        beforeDefault: Boolean = false,
        interceptor: Interceptor
    ) {
        // The hook is stored first and then the cached client is dropped, so the next client(kind)
        // rebuilds with it. Clients already handed out keep their old configuration.
        hooks.add(kind, beforeDefault) { it.addInterceptor(interceptor) }
        // 钩子变更，清理缓存
        reset(kind)
    }

    /**
     * 添加多个全局应用拦截器。
     *
     * @param kind 作用的客户端场景
     * @param beforeDefault 是否在默认拦截器之前添加
     * @param interceptors 待添加的拦截器集合
     */
    fun addInterceptors(
        kind: NetClientKind = NetClientKind.API,
        beforeDefault: Boolean = false,
        vararg interceptors: Interceptor
    ) {
        hooks.add(kind, beforeDefault) { b ->
            for (it in interceptors) b.addInterceptor(it)
        }
        // 钩子变更，清理缓存
        reset(kind)
    }

    /**
     * 添加网络拦截器。
     *
     * @param kind 作用的客户端场景
     * @param beforeDefault 是否在默认拦截器之前添加
     * @param interceptor 待添加的网络拦截器
     */
    fun addNetworkInterceptor(
        kind: NetClientKind = NetClientKind.API,
        beforeDefault: Boolean = false,
        interceptor: Interceptor
    ) {
        hooks.add(kind, beforeDefault) { it.addNetworkInterceptor(interceptor) }
        // 钩子变更，清理缓存
        reset(kind)
    }

    /**
     * 添加多个网络拦截器。
     *
     * @param kind 作用的客户端场景
     * @param beforeDefault 是否在默认拦截器之前添加
     * @param interceptors 待添加的网络拦截器集合
     */
    fun addNetworkInterceptors(
        kind: NetClientKind = NetClientKind.API,
        beforeDefault: Boolean = false,
        vararg interceptors: Interceptor
    ) {
        hooks.add(kind, beforeDefault) { b ->
            for (it in interceptors) b.addNetworkInterceptor(it)
        }
        // 钩子变更，清理缓存
        reset(kind)
    }

    /**
     * 设置事件监听器工厂。
     *
     * @param kind 作用的客户端场景
     * @param beforeDefault 是否在默认拦截器之前设置
     * @param factory 事件监听器工厂
     */
    fun setEventListenerFactory(
        kind: NetClientKind,
        beforeDefault: Boolean = true,
        factory: (Call) -> EventListener
    ) {
        // @formatter:off
        hooks.add(kind, beforeDefault) { builder ->
            builder.eventListenerFactory { call -> factory(call) }
        }
        // @formatter:on
        reset(kind)
    }

    /**
     * 获取指定场景的 [OkHttpClient]（带缓存）。
     *
     * @param kind 客户端场景
     * @return 对应的 [OkHttpClient]
     */
    fun client(kind: NetClientKind): OkHttpClient {
        // Lock-free hit for the common case. The re-check under the lock ensures each kind is
        // built at most once per cache generation.
        cache[kind]?.let { return it }
        return synchronized(this) {
            cache[kind] ?: build(kind).also { cache[kind] = it }
        }
    }

    /**
     * 暴露钩子注册表，供外部调整。
     *
     * @return 钩子注册表实例
     */
    fun hooks(): OkHttpHookRegistry {
        return hooks
    }

    /**
     * 重置客户端缓存。
     *
     * 若 [kind] 为空则清空全部；否则仅重置指定场景，并联动清理相关联的实例。
     *
     * @param kind 要重置的场景；为空表示全部
     */
    fun reset(kind: NetClientKind? = null) {
        synchronized(this) {
            if (kind == null) {
                // Only the clients are dropped. The lazily built factory and its cacheDir stay.
                cache.clear()
            } else {
                // 清理指定 kind，并把 API 依赖的 Glide 也一并清理（避免使用旧的 client）
                cache.remove(kind)
                // Resetting any other kind leaves the API client cached. Only an API reset cascades,
                // and it also drops DOWNLOAD_AUTHED.
                if (kind == NetClientKind.API) {
                    cache.remove(NetClientKind.GLIDE_NO_HEADER)
                    cache.remove(NetClientKind.GLIDE_WITH_HEADER)
                    cache.remove(NetClientKind.DOWNLOAD_AUTHED)
                }
            }
        }
    }
}
