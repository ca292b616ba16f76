/*
 * Immutable state for the reward screen. The defaults describe an idle screen with no items, no
 * error, an empty invitation code and toasts on.
 */
package com.dorvilio.ai.ui.reward.mviviewmodel

import com.veltatix.base.mvidesign.state.MviUiState
import com.dorvilio.ai.ui.reward.model.RewardInvitationItem

data class RewardUiState(
    val isLoading: Boolean = false,
    val list: List<RewardInvitationItem> = emptyList(),
    val error: String? = null,
    val invitationRefreshing: Boolean = false,
    val invitationCode: String = "",
    val isShowToast: Boolean = true
) : MviUiState
