package com.dorvilio.ai.router

import com.veltatix.base.router.model.RouteEntry

/**
 * 路由表声明：每个模块（或子模块）维护自己的一组 RouteEntry。
 *
 * 说明：
 * - 这里只做“收敛入口”的声明式注册表，不直接注册到 Router。
 * - 注册动作在 AppRouteRegistrar 中统一完成。
 */
interface RouteTable {
    val name: String
    /**
     * The implementations shown build a new list on every call, so callers may call this more than
     * once.
     */
    fun entries(): List<RouteEntry>
}
