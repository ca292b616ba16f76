/*
 * Registers the content module's routes under the name "content". The content-play path is mapped
 * to PlayActivity so the app router can open it.
 */
package com.dorvilio.ai.ui.player.content.router

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi

import com.veltatix.base.router.model.RouteEntry
import com.veltatix.base.router.path.AppRouter
import com.dorvilio.ai.router.RouteTable
import com.dorvilio.ai.ui.player.content.PlayActivity

object ContentRouteTable : RouteTable {
    override val name: String = "content"
    @OptIn(UnstableApi::class)
    override fun entries(): List<RouteEntry> {
        return listOf(
            RouteEntry(AppRouter.ContentPlay.ContentPlayActivity.path, PlayActivity::class.java),
        )
    }


}
