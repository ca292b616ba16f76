/*
 * Ad placement rule, defaulting to first position 5 and interval 10.
 */
package com.dorvilio.ai.ui.player.wink.model

data class AdRule(
    val firstPos: Int = 5,      // 第一次插入广告的位置
    val interval: Int = 10      // 后续广告间隔
)
