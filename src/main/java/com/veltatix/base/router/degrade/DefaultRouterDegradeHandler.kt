/*
 * Turns a failed route into a navigation to the configured fallback path, which is looked up in
 * CustomRouteRegistry and opened through CustomRouterAdapter. onDegrade logs and may toast, then
 * stops early when isLoopRequest finds the request cannot safely degrade. Otherwise it copies the
 * extras, adds the original path, source, extras summary and an attempt marker, and picks a tab
 * with resolveMainTab. Every result is reported against the original path on the DEGRADE channel.
 */
package com.veltatix.base.router.degrade

import android.content.Context
import android.os.Bundle
import com.veltatix.base.router.adapter.CustomRouterAdapter
import com.veltatix.base.router.config.RouterConfig
import com.veltatix.base.router.core.RouterLogger
import com.veltatix.base.router.model.RouteEntry
import com.veltatix.base.router.model.RouterChannel
import com.veltatix.base.router.model.RouterRequest
import com.veltatix.base.router.model.RouterResult
import com.veltatix.base.router.path.AppRouter
import com.veltatix.base.router.registry.CustomRouteRegistry
import com.veltatix.base.utils.ToastUtils

/**
 * 默认降级处理器。
 *
 * 会把原始路由信息注入到降级首页的请求参数中。
 */
internal class DefaultRouterDegradeHandler : RouterDegradeHandler {

    /**
     * These keys are written into the fallback request's extras; EXTRA_DEGRADE_ATTEMPTED is also
     * read back by isLoopRequest, so a request that already went through degrade is not degraded
     * again.
     */
    companion object {
        const val EXTRA_ORIGINAL_PATH: String = "router_original_path"
        const val EXTRA_ORIGINAL_SOURCE: String = "router_original_source"
        const val EXTRA_ORIGINAL_PARAMS: String = "router_original_params"
        const val EXTRA_DEGRADE_ATTEMPTED: String = "router_degrade_attempted"
    }

    /**
     * 记录降级日志，并执行跳转到降级首页的动作。
     *
     * @param context 触发降级的上下文
     * @param request 原始路由请求
     * @param cause 原始失败结果
     * @param config 当前路由配置
     */
    override fun onDegrade(
        context: Context,
        request: RouterRequest,
        cause: RouterResult,
        config: RouterConfig
    ): RouterResult {
        val extras = request.copyExtras()
        // The summary is built before the marker keys are added below, so it reflects only the
        // extras the request arrived with.
        val extrasSummary = summarizeBundle(extras)
        RouterLogger.w(
            "degrade path=${request.path}, source=${request.source}, params=$extrasSummary, cause=$cause"
        )

        // The toast is shown only when enabled with non-blank text, and it appears before the loop
        // check, so it still shows when that check refuses the degrade.
        if (config.showToastWhenDegrade && config.degradeToast.isNotBlank()) {
            ToastUtils.showShort(config.degradeToast)
        }

        // This is null when no custom route is registered for the fallback path; isLoopRequest and
        // the navigation step both accept that case.
        val homeEntry = CustomRouteRegistry.find(config.degradePath)
        if (isLoopRequest(request = request, config = config, homeEntry = homeEntry)) {
            return RouterResult.Failure(
                path = request.path,
                channel = RouterChannel.DEGRADE,
                reason = "degrade loop prevented for ${request.path}"
            )
        }

        extras.apply {
            putBoolean(EXTRA_DEGRADE_ATTEMPTED, true)
            putString(EXTRA_ORIGINAL_PATH, request.path)
            putString(EXTRA_ORIGINAL_SOURCE, request.source)
            putString(EXTRA_ORIGINAL_PARAMS, extrasSummary)

            // A tab from resolveMainTab is written under the same key the request may already
            // carry; a null result leaves the key untouched.
            val mainTab = resolveMainTab(request, config)
            if (mainTab != null) {
                putString("tab", mainTab)
            }
        }
        // The new request targets the fallback path but keeps the original source, so later
        // handling still sees where the navigation began.
        val degradeRequest = RouterRequest(
            path = config.degradePath,
            extras = extras,
            source = request.source
        )
        val degradeEntry = homeEntry
        if (degradeEntry != null) {
            val customResult = CustomRouterAdapter.navigation(
                context = context,
                request = degradeRequest,
                routeEntry = degradeEntry
            )
            // Success reports the original path as path and the fallback route as destination; any
            // other result from the adapter falls through to the Failure below.
            if (customResult is RouterResult.Success) {
                return RouterResult.Success(
                    path = request.path,
                    channel = RouterChannel.DEGRADE,
                    destinationPath = degradeEntry.path,
                    destinationName = degradeEntry.destination.name
                )
            }
        }

        // This is reached when no custom route exists for the fallback path or the adapter's
        // navigation did not return Success.
        return RouterResult.Failure(
            path = request.path,
            channel = RouterChannel.DEGRADE,
            reason = "degrade failed. original=${request.path}, home=${config.degradePath}, custom route not registered"
        )
    }


    /**
     * 判断当前请求是否已经是降级首页请求，用于阻止降级死循环。
     *
     * @param request 原始路由请求
     * @param config 当前路由配置
     * @param homeEntry 当前降级路由入口
     */
    private fun isLoopRequest(
        request: RouterRequest,
        config: RouterConfig,
        homeEntry: RouteEntry?
    ): Boolean {
        // Each check returns true to block the degrade: a blank fallback path, an existing attempt
        // marker, or a request path equal to the configured fallback path or the registered
        // entry's path. Example: with a degradePath of home, a request for home returns true at
        // the third check.
        if (config.degradePath.isBlank()) return true
        if (request.extras.getBoolean(EXTRA_DEGRADE_ATTEMPTED, false)) return true
        if (request.path == config.degradePath) return true
        if (homeEntry != null && request.path == homeEntry.path) return true
        return false
    }

    /**
     * 优先使用请求携带的 tab；命中发现路由时切到发现 tab，其他场景沿用默认主 tab。
     *
     * @param request 原始路由请求
     * @param config 当前路由配置
     */
    private fun resolveMainTab(
        request: RouterRequest,
        config: RouterConfig
    ): String? {
        // A non-blank tab extra on the request wins; otherwise the discover tab path maps to
        // discover and every other path uses config.degradeMainTab.
        val requestTab = request.extras.getString("tab")
        if (!requestTab.isNullOrBlank()) return requestTab

        return when (request.path) {
            AppRouter.Main.DiscoverTab.path -> "discover"
            else -> config.degradeMainTab
        }
    }

    /**
     * This produces text such as {a=1, b=[2, 3]}; the keys are sorted so the same extras always
     * give the same string, and an empty bundle gives {}.
     */
    private fun summarizeBundle(bundle: Bundle): String {
        if (bundle.isEmpty) return "{}"
        return bundle.keySet()
            .sorted()
            .joinToString(prefix = "{", postfix = "}") { key ->
                "$key=${formatValue(bundle.get(key))}"
            }
    }

    /**
     * Arrays are joined element by element because their default toString does not list their
     * contents; lists get the same bracket form, and other values use toString.
     */
    private fun formatValue(value: Any?): String {
        return when (value) {
            null -> "null"
            is IntArray -> value.joinToString(prefix = "[", postfix = "]")
            is LongArray -> value.joinToString(prefix = "[", postfix = "]")
            is BooleanArray -> value.joinToString(prefix = "[", postfix = "]")
            is FloatArray -> value.joinToString(prefix = "[", postfix = "]")
            is DoubleArray -> value.joinToString(prefix = "[", postfix = "]")
            is Array<*> -> value.joinToString(prefix = "[", postfix = "]")
            is List<*> -> value.joinToString(prefix = "[", postfix = "]")
            else -> value.toString()
        }
    }
}
