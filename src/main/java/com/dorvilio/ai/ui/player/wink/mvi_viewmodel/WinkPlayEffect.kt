/*
 * Defines the one-off effects: an error-display toggle with an optional message, and a tracking
 * event carrying custom parameters.
 */
package com.dorvilio.ai.ui.player.wink.mvi_viewmodel

import com.veltatix.base.mvidesign.effect.MviEffect

sealed class WinkPlayEffect : MviEffect {
    data class IsShowError(val showError: Boolean, val message: String = "") : WinkPlayEffect()

    //埋点统计事件,customParams为自定义参数
    data class TrackClickEvent(
        val eventId: String, val customParams: Map<String, String> = emptyMap(),
    ) : WinkPlayEffect()

}
