/*
 * Carries a user's invitation status, link, code and credit totals, plus the reward tiers.
 */
package com.dorvilio.ai.ui.reward.model

/**
 * Property names are written in snake_case so they match the JSON keys without annotations.
 */
data class InvitationData(
    val current_credits: Int = 0,
    val invitation_credits: Int = 0,
    val invitation_id: String = "",
    val invitation_count: Int = 0,
    val not_receive_credits: Int = 0,
    val use_invitation: Boolean = false,
    val invitation_url: String = "",
    val reward_detail: List<RewardDetail> = emptyList(),
    val invitation_code: String = "",
)
