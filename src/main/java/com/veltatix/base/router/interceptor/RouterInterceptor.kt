package com.veltatix.base.router.interceptor

import com.veltatix.base.router.model.RouterRequest
import com.veltatix.base.router.model.RouterResult

/**
 * 路由拦截器接口。
 * 拦截器可以在导航执行前拦截请求，返回非 null 的 [RouterResult.Intercepted] 则中断路由。
 */
interface RouterInterceptor {

    /**
     * 拦截器名称，用于日志。
     */
    val name: String
        get() = this::class.java.simpleName

    /**
     * 执行顺序，数字越小越先执行。
     */
    val priority: Int
        get() = 0

    /**
     * 执行拦截逻辑，默认不拦截。
     *
     * @param request 当前路由请求
     * @return 非 null 表示中断跳转；null 表示继续后续流程
     */
    fun intercept(request: RouterRequest): RouterResult.Intercepted? = null
}
