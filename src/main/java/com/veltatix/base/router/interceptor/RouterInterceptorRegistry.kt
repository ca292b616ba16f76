/*
 * Holds the app-wide interceptors and, for each request, merges them with the matched route's own
 * interceptors, runs them in ascending priority and stops at the first non-null Intercepted
 * result.
 */
package com.veltatix.base.router.interceptor

import com.veltatix.base.router.model.RouteEntry
import com.veltatix.base.router.model.RouterRequest
import com.veltatix.base.router.model.RouterResult
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 拦截器注册表，管理全局拦截器执行链。
 */
internal object RouterInterceptorRegistry {

    /**
     * This is a copy-on-write list, so intercept can iterate over it while another thread
     * registers or clears interceptors.
     */
    private val globalInterceptors = CopyOnWriteArrayList<RouterInterceptor>()

    /**
     * 注册全局拦截器，重复类型会自动跳过。
     *
     * @param interceptor 待注册的拦截器
     */
    fun registerGlobal(interceptor: RouterInterceptor) {
        // Entries are deduplicated by runtime class, so a second instance of an already registered
        // class is ignored even if it is configured differently.
        if (globalInterceptors.none { it.javaClass == interceptor.javaClass }) {
            globalInterceptors.add(interceptor)
        }
    }

    /**
     * 清空已注册的全局拦截器。
     */
    fun clearGlobal() {
        globalInterceptors.clear()
    }

    /**
     * 按优先级执行拦截器，返回第一个命中的中断结果。
     *
     * @param request 当前路由请求
     * @param entry 命中的路由定义，可能为 null
     */
    fun intercept(
        request: RouterRequest,
        entry: RouteEntry? = null
    ): RouterResult.Intercepted? {
        // sortedBy is stable, so interceptors with equal priority keep their order: global ones in
        // registration order, then the entry's own.
        val allInterceptors = buildList {
            addAll(globalInterceptors)
            addAll(entry?.interceptors ?: emptyList())
        }.sortedBy { it.priority }

        for (interceptor in allInterceptors) {
            val blocked = interceptor.intercept(request)
            if (blocked != null) {
                return blocked
            }
        }
        return null
    }
}
