/*
 * Sealed set of intents for the reward screen: a visible or silent refresh, the invitation refresh
 * flag, and a new invitation code.
 */
package com.dorvilio.ai.ui.reward.mviviewmodel

import com.veltatix.base.mvidesign.intent.MviIntent

sealed class RewardIntent : MviIntent {
    data object Refreshing : RewardIntent()
    data object SilentRefreshing : RewardIntent()
    data class SetInvitationRefreshing(val refreshing: Boolean) : RewardIntent()
    data class SetInvitationCode(val code: String) : RewardIntent()
}
