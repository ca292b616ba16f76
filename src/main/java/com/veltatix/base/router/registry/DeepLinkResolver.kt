/*
 * Turns a deep-link URI into one of three outcomes: the home screen, an internal route with typed
 * parameters, or a WebView URL. Links with an http or https scheme are routed internally only when
 * their host is in httpsHosts and their first path segment is in customHosts. Links with any other
 * scheme need both the scheme and the host whitelisted. A matching rule comes from
 * RouteMappingRegistry, and buildParams then fills its parameters. If any step fails, web links
 * fall back to WebView and custom-scheme links fall back to Home.
 */
package com.veltatix.base.router.registry

import android.net.Uri
import android.os.Bundle
import com.veltatix.base.router.config.RouterConfig
import com.veltatix.base.router.param.ParamCaster
import com.veltatix.base.router.param.ParamSpec
import com.veltatix.base.router.rule.RouteRule
import java.util.Locale

/**
 * 深链解析器。
 *
 * 双轨制：
 * - 自定义 Scheme & Host → 映射为内部路由
 * - HTTP/HTTPS 且域名 + 第一个 path 段在白名单 → 尝试映射为内部路由，否则落地页 WebView
 */
object DeepLinkResolver {

    /**
     * 深链解析结果类型。
     */
    sealed class Outcome {
        object Home : Outcome()

        /**
         * params is keyed by each ParamSpec's internalKey, not by the external query or extras
         * key.
         */
        data class Route(val internalPath: String, val params: Map<String, Any?>) : Outcome()

        data class WebView(val url: String, val extraParams: Map<String, Any?> = emptyMap()) : Outcome()
    }

    /**
     * 解析深链为结构化结果（不创建 Intent）。
     *
     * @param cfg 路由配置
     * @param uri 深链 URI
     * @param extras 可选的 Bundle 回退数据（用于从 Intent Extras 提取参数）
     * @return Outcome 解析结果（Home / Route / WebView）
     */
    fun resolveOutcome(
        cfg: RouterConfig,
        uri: Uri,
        extras: Bundle? = null
    ): Outcome {
        // A URI with no scheme, such as a relative path, resolves to Home. The scheme is
        // lowercased so that "HTTPS" matches here.
        val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return Outcome.Home

        // HTTP/HTTPS 双轨：白名单内尝试映射内部路由，其余交给 WebView 落地页
        if (scheme == "http" || scheme == "https") {
            val host = uri.host?.lowercase(Locale.ROOT) ?: return Outcome.WebView(uri.toString())
            val firstSeg = uri.pathSegments.firstOrNull()?.lowercase(Locale.ROOT)
            val hostOk = host in cfg.httpsHosts && firstSeg != null && firstSeg in cfg.customHosts
            return if (!hostOk) {
                Outcome.WebView(uri.toString())
            } else {
                // The full path, including the first segment, is looked up. Trimming makes
                // "/shop/x/" and "/shop/x" hit the same rule.
                val path = uri.path?.trimEnd('/') ?: return Outcome.WebView(uri.toString())
                val rule = RouteMappingRegistry.find(path) ?: return Outcome.WebView(uri.toString())
                val params = buildParams(rule, uri, extras, cfg) ?: return Outcome.WebView(uri.toString())
                Outcome.Route(rule.internalPath, params)
            }
        }

        // 自定义 Scheme：检查白名单
        if (scheme !in cfg.allowedSchemes) return Outcome.Home

        // 自定义 Host：检查白名单
        val host = uri.host?.lowercase(Locale.ROOT) ?: return Outcome.Home
        if (host !in cfg.customHosts) return Outcome.Home

        val path = uri.path?.trimEnd('/') ?: return Outcome.Home

        // 先按 "/host/path" 查找规则，找不到再按 path 查找
        val rule = RouteMappingRegistry.find("/$host$path")
            ?: RouteMappingRegistry.find(path)
            ?: return Outcome.Home

        val params = buildParams(rule, uri, extras, cfg) ?: return Outcome.Home
        return Outcome.Route(rule.internalPath, params)
    }

    fun resolveOutcome(
        cfg: RouterConfig,
        uriString: String,
        extras: Bundle? = null
    ): Outcome {
        // If Uri.parse throws or returns null, the result is Home.
        val uri = runCatching { Uri.parse(uriString) }.getOrNull() ?: return Outcome.Home
        return resolveOutcome(cfg, uri, extras)
    }

    /**
     * 根据路由规则从 URI 查询参数和 Bundle 构建参数 Map。
     *
     * @param rule 路由规则
     * @param uri URI（含查询参数）
     * @param extras 可选的 Bundle（用于从 Intent Extras 提取参数）
     * @param cfg 路由配置
     * @return 参数 Map，若必填参数缺失或校验失败则返回 null
     */
    private fun buildParams(
        rule: RouteRule,
        uri: Uri,
        extras: Bundle?,
        cfg: RouterConfig
    ): Map<String, Any?>? {
        // 从 URI 查询参数构建 Map
        val q = buildMap<String, String> {
            // Each name keeps only the value getQueryParameter returns, and names with a null
            // value are skipped.
            uri.queryParameterNames.forEach { name -> uri.getQueryParameter(name)?.let { put(name, it) } }
        }
        val out = mutableMapOf<String, Any?>()

        // Each spec is filled from the first source that yields a non-null value, in this order:
        // top-level extras, then the probed nested bundles, then query parameters, then the
        // default.
        for (ps in rule.params) {
            // 先从 Bundle 中查找，若没有则从查询参数中查找
            var v: Any? = extras?.let { findIn(ps, it) }

            // 探测嵌套 Bundle
            if (v == null && extras != null) {
                // Bundle names are tried in config order, and names missing from extras are
                // skipped.
                for (n in cfg.probeBundleNames) {
                    val b = extras.getBundle(n) ?: continue
                    v = findIn(ps, b)
                    if (v != null) break
                }
            }

            // 从外部键获取原始字符串并转换
            if (v == null) {
                for (key in ps.externalKeys) {
                    val raw = q[key]
                    // Blank values are ignored. If a cast yields null, the next external key is
                    // tried.
                    if (raw != null && raw.isNotBlank()) {
                        v = ParamCaster.castFromString(ps.kind, raw)
                        if (v != null) break
                    }
                }
            }

            // 取默认值（若当前值为空）
            if (v == null) {
                // A required spec with no default fails the whole build. An optional spec with no
                // value is stored as null.
                if (ps.required && ps.defaultValue == null) return null
                v = ps.defaultValue
            }

            // 校验（仅对非空值）
            val err = v?.let { value -> ps.validator?.let { runCatching { it(value) }.getOrElse { return null } } }
            if (err != null) return null

            // If two specs share an internalKey, the later one overwrites the earlier.
            out[ps.internalKey] = v
        }
        return out
    }

    /**
     * 从 Bundle 中查找指定参数的值。
     */
    private fun findIn(ps: ParamSpec, b: Bundle): Any? {
        for (k in ps.externalKeys) {
            // The first external key whose extra casts to a non-null value wins.
            val v = ParamCaster.castFromExtras(ps.kind, b, k)
            if (v != null) return v
        }
        return null
    }
}
