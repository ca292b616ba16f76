package com.dorvilio.ai.ui.reward.mviviewmodel

import android.app.Activity

/**
 * Hands the repository to BaseRewardViewModel unchanged.
 */
class RewardViewModel(repository: RewardRepository) : BaseRewardViewModel(repository) {
    override fun watchAD(activity: Activity, taskId: String, credits: String) {
        // The build has no ad SDK, so every rewarded ad is refused and the retry sheet shows.
        openADRetryDialog(taskId, credits)
    }

}
