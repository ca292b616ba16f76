package com.dorvilio.ai.ui.player.wink.model

data class AdConfig(
    val enabled: Boolean,            // 是否启用广告
    val enableA: Boolean = true,     // AdUnit A 是否可用
    val enableB: Boolean = true,     // AdUnit B 是否可用
    val adUnitIdA: String = "",      // AdUnit A 的 ID
    val adUnitIdB: String = "",      // AdUnit B 的 ID
    val firstPos: Int = 5,           // 第一个广告位置
    val interval: Int = 10           // 广告间隔
) {
    companion object {
        /**
         * Ads are disabled and both unit IDs are empty; firstPos and interval keep their defaults,
         * 5 and 10.
         */
        val EMPTY = AdConfig(enabled = false, adUnitIdA = "", adUnitIdB = "")
    }
}
