package com.veltatix.base.router.degrade

import android.content.Context
import com.veltatix.base.router.config.RouterConfig
import com.veltatix.base.router.model.RouterRequest
import com.veltatix.base.router.model.RouterResult

/**
 * 路由降级处理器接口。
 */
fun interface RouterDegradeHandler {
    /**
     * 执行降级处理。
     *
     * @param context 触发降级的上下文
     * @param request 原始路由请求
     * @param cause 原始失败结果
     * @param config 当前路由配置
     */
    fun onDegrade(
        context: Context,
        request: RouterRequest,
        cause: RouterResult,
        config: RouterConfig
    ): RouterResult
}
