package com.dorvilio.ai.ui.player.wink.model

import com.dorvilio.ai.network.bean.AiAssetsData

/**
 * 播放页 Feed 模型：内容与广告交错排列。
 */
sealed class WinkPlayFeedItem {
    /** 视频/图片内容 */
    data class Content(val data: AiAssetsData, val contentIndex: Int) : WinkPlayFeedItem()

    /** 原生广告位。 */
    data class Ad(
        val slotId: String,
        val adUnitId: String,
        val source: String,
        val placementType: String
    ) : WinkPlayFeedItem()
}
