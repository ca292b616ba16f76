/*
 * Supplies ViewModelProvider with a RewardViewModel built on the given repository, and rejects any
 * other class.
 */
package com.dorvilio.ai.ui.reward.mviviewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class RewardViewModelFactory(
    private val repository: RewardRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes when modelClass is RewardViewModel or one of its supertypes, so the cast to
        // T holds.
        if (modelClass.isAssignableFrom(RewardViewModel::class.java)) {
            return RewardViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: $modelClass")
    }
}
