package com.veltatix.base.router.registry

import com.veltatix.base.router.model.RouteEntry

import java.util.concurrent.ConcurrentHashMap

/**
 * 自定义路由注册表。
 *
 * 存储运行时手动注册的路由条目，支持按路径或目标类查找。
 */
object CustomRouteRegistry {

    /** 路由路径 → RouteEntry 的并发映射，key=规范化后的路径，value=路由条目 */
    private val routeMap = ConcurrentHashMap<String, RouteEntry>()

    /** 目标类名 → RouteEntry 的并发映射，用于反向查找 */
    private val destinationMap = ConcurrentHashMap<String, RouteEntry>()

    /**
     * 注册单个路由条目。
     * 默认覆盖同一路径已存在的条目。
     * @param entry 待注册的路由条目
     * @param override 是否覆盖已存在同路径的条目
     * @return 是否注册成功（false 表示已存在且不允许覆盖）
     */
    @JvmOverloads
    fun register(entry: RouteEntry, override: Boolean = true): Boolean {
        val paths = entry.allPaths().map { normalize(it) }
        // Every alias is checked before any is written, so a refused entry leaves both maps
        // unchanged.
        if (!override && paths.any { routeMap.containsKey(it) }) return false
        paths.forEach { routeMap[it] = entry }
        // Keyed by class name, so a later entry for the same destination replaces this one even
        // when override is false.
        destinationMap[entry.destination.name] = entry
        return true
    }

    /**
     * 批量注册路由条目。
     * @param entries 待注册的路由条目列表
     * @param override 是否覆盖已存在的条目
     * @return 成功注册的数量
     */
    @JvmOverloads
    fun registerAll(entries: Iterable<RouteEntry>, override: Boolean = true): Int {
        // A refused entry does not stop the rest; earlier ones stay registered.
        return entries.count { register(it, override) }
    }

    /**
     * 清除所有已注册的自定义路由。
     */
    fun clear() {
        routeMap.clear()
        destinationMap.clear()
    }

    /**
     * 通过路径精确查找自定义路由条目。
     * 路径标准化：统一前缀 `/`、去除末尾 `/`。
     * @param path 路由路径，如 "example", "/example", "example/"
     * @return 匹配的 RouteEntry，未找到返回 null
     */
    fun find(path: String): RouteEntry? {
        return routeMap[normalize(path)]
    }

    /**
     * 通过目标类查找自定义路由条目。
     * @param destination 目标类
     * @return 匹配的 RouteEntry，未找到返回 null
     */
    fun findByDestination(destination: Class<*>): RouteEntry? {
        return destinationMap[destination.name]
    }

    /**
     * 获取所有已注册条目的快照。
     * 已去重（同一条目可能有多个路径指向它）。
     */
    fun snapshot(): List<RouteEntry> {
        // Relies on RouteEntry equality to collapse aliases that point to one entry.
        return routeMap.values.toSet().toList()
    }

    /**
     * 移除指定路径的路由。
     * @param path 路由路径
     * @return 是否移除成功
     */
    fun unregister(path: String): Boolean {
        // Only this path is removed; other aliases and the destination lookup still return the
        // entry.
        return routeMap.remove(normalize(path)) != null
    }

    /**
     * 路径标准化：统一前缀、去除末尾斜杠。
     */
    private fun normalize(path: String): String {
        // Examples: "" → "/", "a/" → "/a", "/" stays "/". Only one trailing slash is dropped:
        // "a//" → "/a/".
        if (path.isBlank()) return "/"
        val withSlash = if (path.startsWith("/")) path else "/$path"
        return if (withSlash.length > 1 && withSlash.endsWith("/")) {
            withSlash.dropLast(1)
        } else {
            withSlash
        }
    }
}
