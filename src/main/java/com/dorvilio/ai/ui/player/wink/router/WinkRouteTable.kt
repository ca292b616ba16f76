/*
 * Registers the wink player screen with the app router: entries() returns a single route that maps
 * the WinkPlay path to WinkPlayActivity, under the table name wink.
 */
package com.dorvilio.ai.ui.player.wink.router

import androidx.media3.common.util.UnstableApi
import com.veltatix.base.router.model.RouteEntry
import com.veltatix.base.router.path.AppRouter
import com.dorvilio.ai.router.RouteTable
import com.dorvilio.ai.ui.player.wink.WinkPlayActivity

object WinkRouteTable : RouteTable {
    override val name: String = "wink"

    @OptIn(UnstableApi::class)
    override fun entries(): List<RouteEntry> {
        return listOf(
                RouteEntry(
                    AppRouter.WinkPlay.WinkPlayActivity.path,
                    WinkPlayActivity::class.java
                )
        )
    }
}
