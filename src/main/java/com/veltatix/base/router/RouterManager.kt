/*
 * Singleton that turns internal paths and deep links into page launches. Internal paths go through
 * navigation(): it looks up a RouteEntry in CustomRouteRegistry, lets RouterInterceptorRegistry
 * stop the request, otherwise hands it to CustomRouterAdapter, and sends NotFound or Failure
 * results to the configured degrade handler. The navigate() overloads first ask DeepLinkResolver
 * for an outcome: an internal route, a WebView page for a URL, or a Home fallback. The shared cfg
 * is read on every call, so init() affects only calls made after it.
 */
package com.veltatix.base.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.veltatix.base.router.adapter.CustomRouterAdapter
import com.veltatix.base.router.builder.RouterRequestBuilder
import com.veltatix.base.router.config.RouterConfig
import com.veltatix.base.router.core.RouterLogger
import com.veltatix.base.router.interceptor.RouterInterceptorRegistry
import com.veltatix.base.router.internal.RouterBundleCompat
import com.veltatix.base.router.model.RouteEntry
import com.veltatix.base.router.model.RouterRequest
import com.veltatix.base.router.model.RouterResult
import com.veltatix.base.router.path.AppRouter
import com.veltatix.base.router.registry.CustomRouteRegistry
import com.veltatix.base.router.registry.DeepLinkResolver

object RouterManager {
    /**
     * Extras key that carries the caller's source to the target; it is only filled in when the
     * caller's params do not already set it.
     */
    private const val KEY_ROUTER_SOURCE = "router_source_from"

    /**
     * Default config used by every call until init() replaces it.
     */
    private var cfg: RouterConfig = RouterConfig(
        // schemes：你想识别哪些“外部协议”
        allowedSchemes = setOf("exampleapp", "https", "http", "native"),
        // hosts：你想识别哪些域名是“你们 H5 域名”（WebView 分支才会用到）
        httpsHosts = setOf(
            "site-one.example", "dev.site-one.example", "pre.site-one.example",
            "site-two.example", "dev.site-two.example", "pre.site-two.example"
        ),
        // internalWhitelist：这些 path 直接当成“内部路由”交给路由器解析
        customHosts = setOf("page", "dialog", "user", "tab"),
        // 当识别为内部路由但找不到对应 Activity/Fragment，会降级到这个兜底页（默认 Home）
        degradePath = AppRouter.Main.MainPage.path
    )

    @Volatile
    private var initialized = false

    /**
     * Replaces the whole config; nothing is merged from the defaults above.
     */
    fun init(config: RouterConfig) {
        cfg = config
        initialized = true
        RouterLogger.d("RouterManager initialized")
    }

    /**
     * Builds an Intent without starting it, so interceptors, degrade handling and the monitor are
     * all skipped; returns null when no route is registered for path.
     */
    fun createIntent(
        context: Context,
        path: String,
        extras: Bundle? = null,
        source: String = "native"
    ): Intent? {
        val route = CustomRouteRegistry.find(path) ?: return null
        // The caller's Bundle is copied, so later changes to it don't reach the request; null
        // extras give an empty Bundle.
        val request = RouterRequest(path, Bundle(extras ?: Bundle()), source)
        return CustomRouterAdapter.createIntent(context, request, route)
    }

    /**
     * Fluent entry point; the builder's build(source) result is then passed to navigation(), as
     * the WebView branch below does.
     */
    fun build(
        path: String
    ): RouterRequestBuilder {
        return RouterRequestBuilder(path)
    }

    /**
     * Flattens params into top-level extras, nests bundle under nestedKey, and records source;
     * e.g. params {"id" to 5} with the defaults gives extras id, bundle,
     * router_source_from=native, from=native. Only success or failure is returned.
     */
    fun navigateWithBundle(
        context: Context,
        internalPath: String,
        bundle: Bundle,
        nestedKey: String = "bundle",
        params: Map<String, Any?> = emptyMap(),
        source: String = "native"
    ): Boolean {
        val extras = RouterBundleCompat.fromMap(params)
        // Put after fromMap, so the nested bundle replaces any params entry with the same key.
        extras.putBundle(nestedKey, Bundle(bundle))

        // Values already in params win over source for both source keys.
        if (!extras.containsKey(KEY_ROUTER_SOURCE)) {
            extras.putString(KEY_ROUTER_SOURCE, source)
        }
        if (!extras.containsKey("from")) {
            extras.putString("from", source)
        }

        return navigation(
            context = context,
            request = RouterRequest(
                path = internalPath,
                extras = extras,
                source = source
            )
        ).isSuccess
    }

    fun navigation(
        context: Context,
        request: RouterRequest,
        requestCode: Int? = null
    ): RouterResult {
        // A null route is still passed to the interceptors, so they can act on unknown paths.
        val route = CustomRouteRegistry.find(request.path)

        val intercepted = RouterInterceptorRegistry.intercept(request, route)
        // An interceptor result short-circuits: no adapter call and no degrade, but the monitor is
        // still told.
        if (intercepted != null) {
            RouterLogger.w("route intercepted, path=${request.path}, interceptor=${intercepted.interceptorName}")
            cfg.monitor.onRouteResult(request, intercepted)
            return intercepted
        }

        // A missing route yields NotFound here without touching the adapter.
        var result = navigateCustom(context, request, route, requestCode)
        // Only these two result kinds are degraded; any other result is returned unchanged.
        if (result is RouterResult.NotFound || result is RouterResult.Failure) {
            result = handleDegrade(context, request, result)
        }

        // The monitor sees the final result, after any degrade, not the original cause.
        cfg.monitor.onRouteResult(request, result)
        return result
    }

    /**
     * 导航到一个 deeplink（使用包含 scheme 的 String）
     */
    fun navigate(
        context: Context,
        uriString: String,
        bundle: Bundle? = null,
        source: String = "deeplink"
    ): Boolean {
        // String overload; the Uri overload below follows the same three branches.
        when (val outcome = DeepLinkResolver.resolveOutcome(cfg, uriString, bundle)) {
            is DeepLinkResolver.Outcome.Route -> {
                // Outcome params become extras, with source filled into both source keys unless
                // already present.
                val completeExtras = enrichExtras(outcome.params, source)
                return navigation(
                    context = context,
                    request = RouterRequest(
                        path = outcome.internalPath,
                        extras = completeExtras,
                        source = source
                    )
                ).isSuccess
            }

            is DeepLinkResolver.Outcome.WebView -> {
                // Loads outcome.url in the WebView page; here source is stored only under
                // router_source_from, not under "from".
                val request = build(AppRouter.WebView.WebViewPage.path)
                    .withString("load_url", outcome.url)
                    .withString(KEY_ROUTER_SOURCE, source)
                outcome.extraParams.forEach { (key, value) ->
                    request.withValue(key, value)
                }
                // Goes through navigation(), so interceptors, degrade and the monitor apply to the
                // WebView page too.
                return navigation(context, request.build(source)).isSuccess
            }

            // navigation() is not called, so there is no route lookup, no interceptors and no
            // monitor call in it; the raw uri string is passed as the path with a NotFound cause.
            DeepLinkResolver.Outcome.Home -> {
                return handleDegrade(
                    context = context,
                    request = RouterRequest(path = uriString, source = source),
                    cause = RouterResult.NotFound(uriString, "deeplink route not found")
                ).isSuccess
            }
        }
    }

    /**
     * Same as the string overload, but uri.toString() serves as the path and the NotFound target
     * in the Home branch.
     */
    fun navigate(
        context: Context,
        uri: Uri,
        bundle: Bundle? = null,
        source: String = "deeplink"
    ): Boolean {
        when (val outcome = DeepLinkResolver.resolveOutcome(cfg, uri, bundle)) {
            is DeepLinkResolver.Outcome.Route -> {
                val completeExtras = enrichExtras(outcome.params, source)
                return navigation(
                    context = context,
                    request = RouterRequest(
                        path = outcome.internalPath,
                        extras = completeExtras,
                        source = source
                    )
                ).isSuccess
            }

            is DeepLinkResolver.Outcome.WebView -> {
                val request = build(AppRouter.WebView.WebViewPage.path)
                    .withString("load_url", outcome.url)
                    .withString(KEY_ROUTER_SOURCE, source)
                outcome.extraParams.forEach { (key, value) ->
                    request.withValue(key, value)
                }
                return navigation(context, request.build(source)).isSuccess
            }

            DeepLinkResolver.Outcome.Home -> {
                return handleDegrade(
                    context = context,
                    request = RouterRequest(
                        path = uri.toString(),
                        source = source
                    ),
                    cause = RouterResult.NotFound(uri.toString(), "deeplink route not found")
                ).isSuccess
            }
        }
    }

    /**
     * Same source defaulting as navigateWithBundle, without a nested bundle; e.g. params {"from"
     * to "push"} with source "deeplink" keeps from=push and adds router_source_from=deeplink.
     */
    private fun enrichExtras(params: Map<String, Any?>, source: String): Bundle {
        return RouterBundleCompat.fromMap(params).apply {
            if (!containsKey(KEY_ROUTER_SOURCE)) {
                putString(KEY_ROUTER_SOURCE, source)
            }
            if (!containsKey("from")) {
                putString("from", source)
            }
        }
    }

    private fun navigateCustom(
        context: Context,
        request: RouterRequest,
        routeEntry: RouteEntry?,
        requestCode: Int?
    ): RouterResult {
        // The adapter is used only when a route exists; otherwise NotFound, which navigation()
        // then degrades.
        return routeEntry?.let {
            CustomRouterAdapter.navigation(context, request, it, requestCode)
        } ?: RouterResult.NotFound(request.path, "custom route not found")
    }

    private fun handleDegrade(
        context: Context,
        request: RouterRequest,
        cause: RouterResult
    ): RouterResult {
        // The current cfg is passed along so the handler can read settings such as degradePath;
        // its result replaces the original cause.
        return cfg.degradeHandler.onDegrade(context, request, cause, cfg)
    }

}
