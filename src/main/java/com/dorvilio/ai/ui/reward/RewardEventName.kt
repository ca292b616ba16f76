/*
 * Event name strings for the reward screen, kept as constants so senders share one spelling;
 * values need not match the constant names, as REWARD_INVITE_COPY_CLICK shows.
 */
package com.dorvilio.ai.ui.reward

object RewardEventName {
    const val REWARD_SHOW = "reward_show"
    const val REWARD_AD_CLICK = "reward_ad_click"
    const val REWARD_ENTER_CLAIM = "reward_enter_claim"
    const val REWARD_CRATEVIDEO_CLICK = "reward_cratevideo_click"
    const val REWARD_SHARECREATION_CLICK = "reward_sharecreation_click"
    const val REWARD_RATEAPP_CLICK = "reward_rateapp_click"
    const val REWARD_FRIEND_CLICK = "reward_friend_click"
    const val REWARD_INVITE_COPY_CLICK = "reward_invitecopy_click"
}
