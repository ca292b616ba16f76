/*
 * Passes each request's path, source and extra keys to RouterLogger.d and never blocks, always
 * returning null; its priority of Int.MIN_VALUE sorts it first in the registry's chain.
 */
package com.veltatix.base.router.interceptor

import com.veltatix.base.router.core.RouterLogger
import com.veltatix.base.router.model.RouterRequest
import com.veltatix.base.router.model.RouterResult

/**
 * 默认日志拦截器，用于打印路由意图信息，占用最高优先级。
 */
internal class LoggingRouterInterceptor : RouterInterceptor {

    override val priority: Int = Int.MIN_VALUE

    /**
     * 打印当前路由请求的路径、来源和携带参数。
     *
     * @param request 当前路由请求
     */
    override fun intercept(request: RouterRequest): RouterResult.Intercepted? {
        RouterLogger.d(
            "intercept path=${request.path}, source=${request.source}, extras=${request.extras.keySet().joinToString()}"
        )
        return null
    }
}
