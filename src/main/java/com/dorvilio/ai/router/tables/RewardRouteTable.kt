/*
 * Declares the route table named "reward", with one entry that maps the reward center path to
 * RewardActivity; AppRouteRegistrar registers it right after the main table.
 */
package com.dorvilio.ai.router.tables

import com.veltatix.base.router.model.RouteEntry
import com.veltatix.base.router.path.AppRouter
import com.dorvilio.ai.router.RouteTable
import com.dorvilio.ai.ui.reward.RewardActivity

/**
 * 领积分模块路由声明。
 */
object RewardRouteTable : RouteTable {
    override val name: String = "reward"

    override fun entries(): List<RouteEntry> = listOf(
        RouteEntry(
            path = AppRouter.Reward.RewardCenterActivity.path,
            destination = RewardActivity::class.java
        )
    )
}
