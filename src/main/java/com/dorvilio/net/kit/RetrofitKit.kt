/*
 * Builds and caches Retrofit instances and service proxies per client kind and base URL. The base
 * URL comes from a settable provider unless a caller passes one, and OkHttp clients come from
 * NetKit. Registering a provider, converter factory or builder hook clears both caches, so only
 * services created afterwards use the new setup.
 */
package com.dorvilio.net.kit

import com.dorvilio.net.NetKit
import com.dorvilio.net.common_config_provider.MoshiProvider

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import okhttp3.OkHttpClient

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitKit {

    private const val DEFAULT_BASE_URL = ""

    @Volatile
    private var baseUrlProvider: () -> String = { DEFAULT_BASE_URL }

    private val retrofitHooks = CopyOnWriteArrayList<(Retrofit.Builder) -> Unit>()
    private val converterHooks = CopyOnWriteArrayList<Converter.Factory>()

    private val retrofitCache = ConcurrentHashMap<String, Retrofit>()
    private val serviceCache = ConcurrentHashMap<String, Any>()

    fun setBaseUrlProvider(p: () -> String) {
        // Trimmed per call; the provider is re-evaluated on every service lookup without an
        // explicit base URL.
        baseUrlProvider = { p().trim() }
        clearCaches()
    }

    fun getBaseUrlProvider(): () -> String = baseUrlProvider

    @PublishedApi
    internal fun ensureBaseUrl(): String {
        val bu = baseUrlProvider().trim()
        // Throws IllegalStateException when the provider yields a blank string.
        check(bu.isNotBlank()) { "RetrofitKit.baseUrlProvider is not set. Call RetrofitKit.setBaseUrlProvider { ... } first." }
        return bu
    }

    fun addConverterFactory(factory: Converter.Factory) {
        converterHooks.add(factory)
        clearCaches()
    }

    fun addRetrofitHook(hook: (Retrofit.Builder) -> Unit) {
        retrofitHooks.add(hook)
        clearCaches()
    }

    fun clearCaches() {
        retrofitCache.clear()
        serviceCache.clear()
    }

    private fun ensureEndsWithSlash(url: String): String {
        val u = url.trim()
        check(u.isNotBlank()) { "baseUrl is blank" }
        return if (u.endsWith("/")) u else "$u/"
    }

    private fun retrofit(baseUrl: String, kind: NetClientKind): Retrofit {
        val bu = ensureEndsWithSlash(baseUrl)
        // One entry per kind and normalized URL, such as "API|x/v1/"; the Glide kinds reuse the
        // API client but still get separate entries.
        val key = "${kind.name}|$bu"

        return retrofitCache.getOrPut(key) {
            val client: OkHttpClient = when (kind) {
                NetClientKind.API -> NetKit.apiClient
                NetClientKind.DOWNLOAD -> NetKit.downloadClient

                NetClientKind.DOWNLOAD_AUTHED -> NetKit.authedDownloadClient

                NetClientKind.GLIDE_WITH_HEADER,
                NetClientKind.GLIDE_NO_HEADER -> NetKit.apiClient
            }

            // Retrofit asks converter factories in order, so Scalars handles raw strings and
            // primitives first, Moshi next, and registered factories only after both decline.
            val builder = Retrofit.Builder()
                .baseUrl(bu)
                .client(client)

                // ✅ raw 字符串：必须放前面
                .addConverterFactory(ScalarsConverterFactory.create())

                .addConverterFactory(MoshiConverterFactory.create(MoshiProvider.moshi()))

            converterHooks.forEach { builder.addConverterFactory(it) }
            // Hooks run last and can change anything set above, yet the cache key still reflects
            // the original kind and URL.
            retrofitHooks.forEach { it(builder) }

            builder.build()
        }
    }

    inline fun <reified T : Any> apiService(baseUrl: String? = null): T =
        service(baseUrl, NetClientKind.API, T::class.java)

    inline fun <reified T : Any> authedDownloadService(baseUrl: String? = null): T =
        service(baseUrl, NetClientKind.DOWNLOAD_AUTHED, T::class.java)

    inline fun <reified T : Any> downloadService(baseUrl: String? = null): T =
        service(baseUrl, NetClientKind.DOWNLOAD, T::class.java)

    /**
     * Same kind as downloadService, so both share cache entries for a given interface.
     */
    inline fun <reified T : Any> fileService(baseUrl: String? = null): T =
        service(baseUrl, NetClientKind.DOWNLOAD, T::class.java)

    /**
     * 拿到当前真实 baseUrl（要求已 setBaseUrlProvider）
     */
    fun requireBaseUrl(): String = ensureBaseUrl()

    @PublishedApi
    internal fun <T : Any> service(
        baseUrl: String?,
        kind: NetClientKind,
        serviceClass: Class<T>
    ): T {
        // A null or blank argument falls back to the provider; for example " x/v1 " becomes
        // "x/v1/" with key "API|x/v1/|" plus the class name.
        val bu = (baseUrl?.trim().orEmpty()).ifBlank { ensureBaseUrl() }
        val finalBu = ensureEndsWithSlash(bu)

        val key = "${kind.name}|$finalBu|${serviceClass.name}"
        return serviceCache.getOrPut(key) {
            // Keys include the class name, so the unchecked cast returns the type that was
            // created; under contention getOrPut may build twice but returns the stored value.
            retrofit(finalBu, kind).create(serviceClass)
        } as T
    }
}
