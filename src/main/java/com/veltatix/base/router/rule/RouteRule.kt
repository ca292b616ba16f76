package com.veltatix.base.router.rule

import com.veltatix.base.router.param.ParamSpec

/**
 * 单条路由规则。
 *
 * @param externalPath 外部统一 path
 * @param internalPath 转换后内部使用的 path
 * @param params 参数约束（兼容字段、类型、默认值等）
 */
data class RouteRule(
    val externalPath: String,
    val internalPath: String,
    val params: List<ParamSpec> = emptyList(),
)
