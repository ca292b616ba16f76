/*
 * Lists the intents handled: loading content details for given ids, and starting or stopping the
 * limited-time animation.
 */
package com.dorvilio.ai.ui.player.wink.mvi_viewmodel

import com.veltatix.base.mvidesign.intent.MviIntent

sealed interface WinkPlayIntent : MviIntent {
    /**
     * 加载内容详情
     */
    data class LoadContentDetails(val contentIds: List<String>) : WinkPlayIntent
    data class SetStartLimitedTimeAnimation(val isStart: Boolean) : WinkPlayIntent
}
