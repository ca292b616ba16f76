/*
 * Bundles three lists (asset data, strategy item details and feed items) into one immutable value,
 * each empty by default.
 */
package com.dorvilio.ai.ui.player.wink.mvi_viewmodel

import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.StrategyItemDetail
import com.dorvilio.ai.ui.player.wink.model.WinkPlayFeedItem

data class GroupWinkPlayList(
    val playList: List<AiAssetsData> = emptyList(),
    val strategyDetailList: List<StrategyItemDetail> = emptyList(),
    val feedList: List<WinkPlayFeedItem> = emptyList()
)
