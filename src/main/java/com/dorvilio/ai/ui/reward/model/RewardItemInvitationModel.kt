/*
 * Wraps a single invitation code string as an immutable reward item.
 */
package com.dorvilio.ai.ui.reward.model

data class RewardItemInvitationModel(
    val invitationCode: String,
)
