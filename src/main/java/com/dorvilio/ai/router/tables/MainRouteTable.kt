/*
 * Declares the route table named "main", which pairs four AppRouter paths with the activities they
 * open: the main page, the web view, plan recommendation and content playback.
 */
package com.dorvilio.ai.router.tables

import com.veltatix.base.router.model.RouteEntry
import com.veltatix.base.router.path.AppRouter
import com.dorvilio.ai.router.RouteTable
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.ui.WebViewActivity
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.player.content.PlayActivity

/**
 * 主模块/通用页面路由。
 */
object MainRouteTable : RouteTable {
    override val name: String = "main"

    /**
     * Builds a fresh list on every call, and AppRouteRegistrar calls it twice per table: once to
     * register the entries and once for the logged count.
     */
    override fun entries(): List<RouteEntry> = listOf(
        RouteEntry(
            path = AppRouter.Main.MainPage.path,
            destination = MainActivityV2::class.java
        ),
        RouteEntry(
            path = AppRouter.WebView.WebViewPage.path,
            destination = WebViewActivity::class.java
        ),
        RouteEntry(
            path = AppRouter.Pay.PlanRecommendActivity.path,
            destination = PlanRecommendActivity::class.java
        ),
        RouteEntry(
            path = AppRouter.ContentPlay.ContentPlayActivity.path,
            destination = PlayActivity::class.java
        )
    )
}
