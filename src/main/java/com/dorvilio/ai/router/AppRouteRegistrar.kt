/*
 * Collects the module route tables into one list, hands each table's entries to the shared route
 * registry, and logs the table name and entry count. It then adds a global logging interceptor and
 * marks the work done.
 */
package com.dorvilio.ai.router

import com.veltatix.base.router.core.RouterLogger
import com.veltatix.base.router.interceptor.LoggingRouterInterceptor
import com.veltatix.base.router.interceptor.RouterInterceptorRegistry
import com.veltatix.base.router.registry.CustomRouteRegistry
import com.dorvilio.ai.router.tables.MainRouteTable
import com.dorvilio.ai.router.tables.RewardRouteTable
import com.dorvilio.ai.ui.player.content.router.ContentRouteTable
import com.dorvilio.ai.ui.player.wink.router.WinkRouteTable

object AppRouteRegistrar {

    @Volatile
    private var registered = false

    /**
     * 注册所有模块路由表，并注册全局日志拦截器。
     *
     * 说明：
     * - 按 path+class 注册，已存在的路由会被覆盖。
     * - 只注册一次，重复调用直接返回。
     */
    fun registerAll() {
        if (registered) {
            return
        }
        val tables = listOf(
            MainRouteTable,
            RewardRouteTable,
            WinkRouteTable,
            ContentRouteTable
        )
        tables.forEach { table ->
            CustomRouteRegistry.registerAll(table.entries(), true)
            RouterLogger.d("register route table=${table.name}, count=${table.entries().size}")
        }
        RouterInterceptorRegistry.registerGlobal(LoggingRouterInterceptor())
        // Set only after every table and the interceptor are registered, so a call that throws
        // midway leaves the flag false and a later call starts over.
        registered = true
    }
}
