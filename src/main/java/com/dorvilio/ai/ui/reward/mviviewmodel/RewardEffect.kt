/*
 * One-shot effects of the reward screen, as a sealed hierarchy of MviEffect, so an exhaustive when
 * over RewardEffect must handle every case; payload-free signals are objects, and effects that
 * carry values are data classes.
 */
package com.dorvilio.ai.ui.reward.mviviewmodel

import com.veltatix.base.mvidesign.effect.MviEffect

sealed class RewardEffect : MviEffect {
    object GoLogin : RewardEffect()
    object InvitationQuestionClick : RewardEffect()
    /**
     * Paired with EndInvitationRefresh to mark the start and end of an invitation refresh.
     */
    object StartInvitationRefresh : RewardEffect()
    object EndInvitationRefresh : RewardEffect()
    object RequestTradeInfo : RewardEffect()

    /**
     * 播放广告
     */
    data class WatchAD(
        val taskId: String,
        val credits: String
    ) :
        RewardEffect()

    data class ShowErrorToast(val msg: String) : RewardEffect()
    data class ShowCreditsDialog(
        val credits: Int
    ) : RewardEffect()

    /**
     * Only showError is required; message defaults to empty and isShowToast to true.
     */
    data class IsShowError(
        val showError: Boolean,
        val message: String = "",
        val isShowToast: Boolean = true
    ) : RewardEffect()

    /**
     * Carries the same taskId and credits as WatchAD.
     */
    data class OpenADRetryDialog(val taskId: String, val credits: String) : RewardEffect()

    /**
     * pageName defaults to "reward", and toFirebase to true.
     */
    data class TrackClickEvent(
        val eventId: String,
        val pageName: String = "reward",
        val customParams: Map<String, String> = emptyMap(),
        val withFrom: Boolean = false,
        val toFirebase: Boolean = true,
    ) : RewardEffect()
    data class ShowShareDialog(
        val text: String,
        val link: String
    ) : RewardEffect()
    /**
     * Unlike TrackClickEvent, parameter values may be of Any type, and there is no pageName or
     * toFirebase field.
     */
    data class TrackClickEvent2(
        val eventId: String,
        val customParams: Map<String, Any> = emptyMap(),
        val withFrom: Boolean = false,
    ) : RewardEffect()
}
