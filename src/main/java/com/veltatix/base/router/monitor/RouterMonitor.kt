package com.veltatix.base.router.monitor

import com.veltatix.base.router.model.RouterRequest
import com.veltatix.base.router.model.RouterResult

/**
 * 路由监控器接口。
 *
 * 通过此接口可以捕获路由请求的结果。
 */
fun interface RouterMonitor {

    /**
     * 路由请求结果回调。
     *
     * @param request 原始路由请求
     * @param result  路由执行结果
     */
    fun onRouteResult(request: RouterRequest, result: RouterResult)

    /**
     * Shared monitor that ignores every result, for when nothing should be reported.
     */
    companion object {
        /** 空实现，不执行任何操作 */
        val NO_OP = RouterMonitor { _, _ -> }
    }
}
