/*
 * Resolves an external route path to a RouteRule that names the internal path and the parameter
 * specs to apply. A fixed built-in list is indexed once by normalized external path, and a
 * concurrent runtime map sits on top of it. Both register/unregister and find pass paths through
 * normalize first, so callers can use "a/b", "/a/b" or "/a/b/" and reach the same entry. On lookup
 * and in snapshots a runtime rule shadows a built-in rule with the same key, and removing the
 * runtime rule makes the built-in one visible again.
 */
package com.veltatix.base.router.registry

import com.veltatix.base.router.param.ParamKind
import com.veltatix.base.router.param.ParamSpec
import com.veltatix.base.router.path.AppRouter
import com.veltatix.base.router.rule.RouteRule
import java.util.concurrent.ConcurrentHashMap

/**
 * 路由映射注册中心。
 *
 * - 内置规则来自下方 rules 静态清单。
 * - 支持运行时 register/unregister，运行时注册的规则优先于内置规则。
 * - 运行时注册表线程安全。
 */
object RouteMappingRegistry {

    /**
     * Built-in rules, read once to build builtInMap. Several rules list more than one external key
     * for a parameter, so older query names still fill the same internal key. The MainPage rule
     * appears twice with identical content, so the index holds only one of them. The DiscoverTab
     * rule keeps its own external path but points to MainPage internally and supplies a default
     * tab value.
     */
    val rules: List<RouteRule> =
        listOf(
            // 网页
            RouteRule(
                externalPath = AppRouter.WebView.WebViewPage.path,
                internalPath = AppRouter.WebView.WebViewPage.path,
                params =
                    listOf(
                        ParamSpec(
                            internalKey = "load_url",
                            externalKeys = listOf("load_url", "url"),
                            kind = ParamKind.STRING,
                            required = true,
                            validator = { v -> null },
                        ),
                        ParamSpec(
                            internalKey = "load_title",
                            externalKeys = listOf("load_title", "title"),
                            kind = ParamKind.STRING,
                            required = false,
                            defaultValue = "网页",
                        ),
                    ),
            ),
            // 会员计划页
            RouteRule(
                externalPath = AppRouter.Pay.PlanRecommendActivity.path,
                internalPath = AppRouter.Pay.PlanRecommendActivity.path,
                params =
                    listOf(
                        ParamSpec(
                            internalKey = "keySkipType",
                            externalKeys = listOf("keySkipType"),
                            kind = ParamKind.INT,
                            required = true,
                            defaultValue = 1,
                        ),
                        ParamSpec(
                            internalKey = "isGuide",
                            externalKeys = listOf("isGuide"),
                            kind = ParamKind.BOOLEAN,
                            required = false,
                            defaultValue = false,
                        ),
                        ParamSpec(
                            internalKey = "bundle_key_from",
                            externalKeys = listOf("bundle_key_from"),
                            kind = ParamKind.STRING,
                            required = false,
                            defaultValue = "other",
                        ),
                        ParamSpec(
                            internalKey = "guestTransform",
                            externalKeys = listOf("guestTransform"),
                            kind = ParamKind.BOOLEAN,
                            required = false,
                            defaultValue = false,
                        ),
                        ParamSpec(
                            internalKey = "FLAG_SEND_INCREASE_CREDITS_EVENT",
                            externalKeys = listOf("FLAG_SEND_INCREASE_CREDITS_EVENT"),
                            kind = ParamKind.BOOLEAN,
                            required = false,
                            defaultValue = false,
                        ),
                    ),
            ),
            // 奖励中心，"from" 兼容旧 key "fromPage"
            RouteRule(
                externalPath = AppRouter.Reward.RewardCenterActivity.path,
                internalPath = AppRouter.Reward.RewardCenterActivity.path,
                params =
                    listOf(
                        ParamSpec(
                            internalKey = "rewardId",
                            externalKeys = listOf("rewardId"),
                            kind = ParamKind.STRING,
                            required = false,
                        ),
                        ParamSpec(
                            internalKey = "from",
                            externalKeys = listOf("from", "fromPage"),
                            kind = ParamKind.STRING,
                            required = false,
                            defaultValue = "other",
                        ),
                        ParamSpec(
                            internalKey = "needAnimation",
                            externalKeys = listOf("needAnimation"),
                            kind = ParamKind.BOOLEAN,
                            required = false,
                            defaultValue = false,
                        ),
                    ),
            ),
            // 视频播放
            RouteRule(
                externalPath = AppRouter.WinkPlay.WinkPlayActivity.path,
                internalPath = AppRouter.WinkPlay.WinkPlayActivity.path,
                params =
                    listOf(
                        ParamSpec(
                            internalKey = "index",
                            externalKeys = listOf("index"),
                            kind = ParamKind.INT,
                            required = false,
                            defaultValue = 0,
                        ),
                        ParamSpec(
                            internalKey = "tag_name",
                            externalKeys = listOf("tag_name"),
                            kind = ParamKind.STRING,
                            required = false,
                            defaultValue = "unknown",
                        ),
                        ParamSpec(
                            internalKey = "launch_player_type",
                            externalKeys = listOf("launch_player_type", "from"),
                            kind = ParamKind.STRING,
                            required = false,
                            defaultValue = "other",
                        ),
                        ParamSpec(
                            internalKey = "uuids",
                            externalKeys = listOf("uuids"),
                            kind = ParamKind.STRING,
                            required = true,
                        ),
                    ),
            ),
            // 主 Tab 页
            RouteRule(
                externalPath = AppRouter.Main.MainPage.path,
                internalPath = AppRouter.Main.MainPage.path,
                params =
                    listOf(
                        ParamSpec(
                            internalKey = "tab",
                            externalKeys = listOf("tab"),
                            kind = ParamKind.STRING,
                            required = false,
                        ),
                    ),
            ),
            // 内容播放页
            RouteRule(
                externalPath = AppRouter.ContentPlay.ContentPlayActivity.path,
                internalPath = AppRouter.ContentPlay.ContentPlayActivity.path,
                params =
                    listOf(
                        ParamSpec(
                            internalKey = "content_ids",
                            externalKeys = listOf("content_ids"),
                            kind = ParamKind.STRING,
                            required = false,
                            defaultValue = "unknown",
                        ),
                        ParamSpec(
                            internalKey = "bundle_key_select_id",
                            externalKeys = listOf("bundle_key_select_id"),
                            kind = ParamKind.STRING,
                            required = false,
                            defaultValue = "unknown",
                        ),
                        ParamSpec(
                            internalKey = "bundle_key_from",
                            externalKeys = listOf("bundle_key_from"),
                            kind = ParamKind.STRING,
                            required = false,
                            defaultValue = "unknown",
                        ),
                    ),
            ),
            // 主 Tab 页
            RouteRule(
                externalPath = AppRouter.Main.MainPage.path,
                internalPath = AppRouter.Main.MainPage.path,
                params =
                    listOf(
                        ParamSpec(
                            internalKey = "tab",
                            externalKeys = listOf("tab"),
                            kind = ParamKind.STRING,
                            required = false,
                        ),
                    ),
            ),
            // 发现 Tab，映射到主页并默认 tab=discover
            RouteRule(
                externalPath = AppRouter.Main.DiscoverTab.path,
                internalPath = AppRouter.Main.MainPage.path,
                params =
                    listOf(
                        ParamSpec(internalKey = "tab", externalKeys = listOf("tab"), kind = ParamKind.STRING, required = false, defaultValue = "discover"),
                    ),
            ),
        )

    /** ExternalPath -> Rule 索引表，初始化时根据内置 rules 构建 */
    private val builtInMap: Map<String, RouteRule> = rules.associateBy { normalize(it.externalPath) }

    /** 运行时自定义注册表（查询优先级高于 builtInMap） */
    private val customMap: MutableMap<String, RouteRule> = ConcurrentHashMap()

    /**
     * 注册路由规则。
     * @param rule 规则
     * @param override 是否覆盖已存在同 path 的运行时规则（默认 true）
     * @return 是否注册成功
     */
    @JvmOverloads
    fun register(rule: RouteRule, override: Boolean = true): Boolean {
        // Normalizing here keeps write keys in the same form that find, unregister and snapshot
        // use.
        val key = normalize(rule.externalPath)
        // Only the runtime map is checked, so override = false still allows a rule to shadow a
        // built-in rule with the same path. It is refused only when another runtime rule already
        // holds that key.
        if (!override && customMap.containsKey(key)) return false
        // Replaces any earlier runtime rule for this key; when override is true this path is
        // always taken and the call returns true.
        customMap[key] = rule
        return true
    }

    /**
     * 批量注册。
     * @return 成功注册条数
     */
    @JvmOverloads
    fun registerAll(rules: Iterable<RouteRule>, override: Boolean = true): Int {
        // The rules parameter shadows the object's built-in rules property inside this function.
        var count = 0
        // Counts each accepted register call, not distinct paths. With override = true, two rules
        // for "/x" in the input give 2, and the later one stays in the map. With override = false
        // the second is refused and the result is 1.
        rules.forEach { if (register(it, override)) count++ }
        return count
    }

    /**
     * 移除运行时规则（内置规则不可移除）。
     * @return 是否存在且被移除
     */
    fun unregister(externalPath: String): Boolean {
        // Only runtime entries can be removed; a path that exists only in builtInMap returns false
        // and stays resolvable through find.
        val key = normalize(externalPath)
        return customMap.remove(key) != null
    }

    /** 清空所有运行时注册规则（不影响内置规则） */
    fun clearCustom() {
        customMap.clear()
    }

    /**
     * Returns null when neither map has the normalized key. For example, "pay/plan/" and
     * "/pay/plan" both look up "/pay/plan".
     */
    fun find(externalPath: String): RouteRule? {
        // Uses the same normalization as register, so lookups match however the caller writes
        // leading or trailing slashes.
        val key = normalize(externalPath)
        // custom 优先
        return customMap[key] ?: builtInMap[key]
    }

    /** 全量规则快照（custom 优先覆盖 builtIn） */
    fun snapshot(): List<RouteRule> {
        // LinkedHashMap keeps insertion order, so the built-in entries come first, in the order
        // they were indexed.
        val merged = LinkedHashMap<String, RouteRule>().apply {
            // Built-ins go in first so that the runtime entries written next replace them for any
            // shared key.
            putAll(builtInMap)
            // When a key already exists, LinkedHashMap replaces its value but keeps its original
            // position, so an overriding rule sits where the built-in one was. Keys found only in
            // the runtime map are added at the end, in ConcurrentHashMap iteration order, which
            // has no defined sequence.
            putAll(customMap)
        }
        // Copies the values into a new list, so later register or unregister calls do not change a
        // snapshot already returned. Each normalized key appears only once.
        return merged.values.toList()
    }

    /**
     * Produces the canonical key shared by both maps: one leading slash, and no single trailing
     * slash except for the root.
     */
    private fun normalize(path: String): String {
        // Empty or whitespace-only input maps to the root key "/" rather than to an empty string.
        if (path.isBlank()) return "/"
        // Prefixes a slash only when one is missing. For example, "reward/center" becomes
        // "/reward/center", and "/reward/center" stays as it is.
        val trimmed = if (path.startsWith("/")) path else "/$path"
        // Removes one trailing slash only: "/a/" becomes "/a", "/a//" becomes "/a/", and "/" stays
        // "/" because of the length check.
        return if (trimmed.length > 1 && trimmed.endsWith("/")) trimmed.dropLast(1) else trimmed
    }
}
