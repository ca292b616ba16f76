/*
 * Holds one integer count of available credits for a reward list item.
 */
package com.dorvilio.ai.ui.reward.model

data class RewardItemAvailableCreditsModel(
    val availableCredits:Int
)
