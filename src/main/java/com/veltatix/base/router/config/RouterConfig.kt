package com.veltatix.base.router.config

import androidx.compose.runtime.internal.StabilityInferred

import com.veltatix.base.router.degrade.DefaultRouterDegradeHandler
import com.veltatix.base.router.degrade.RouterDegradeHandler
import com.veltatix.base.router.monitor.RouterMonitor
import com.veltatix.base.router.path.AppRouter

/**
 * 全局路由配置：
 * - 白名单协议/域名控制
 * - 降级目标与 Toast 文案
 * - 外链探测键位
 * - 失败处理与监控钩子
 */
@StabilityInferred(parameters = 0)
data class RouterConfig(
    val allowedSchemes: Set<String>,
    val httpsHosts: Set<String>,
    val customHosts: Set<String>,
    val degradePath: String = AppRouter.Main.MainPage.path,
    // 降级时要打开的主页 tab
    val degradeMainTab: String? = "discover",
    val probeBundleNames: List<String> = listOf("bundle", "BUNDLE"),
    val showToastWhenDegrade: Boolean = true,
    val degradeToast: String = "页面暂不可用",
    val degradeHandler: RouterDegradeHandler = DefaultRouterDegradeHandler(),
    val monitor: RouterMonitor = RouterMonitor.NO_OP
)
