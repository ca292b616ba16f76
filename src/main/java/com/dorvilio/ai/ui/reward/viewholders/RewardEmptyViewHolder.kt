/*
 * Wraps the reward list's empty-state row, giving its binding's root view to RecyclerView's
 * ViewHolder base.
 */
package com.dorvilio.ai.ui.reward.viewholders

import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.databinding.RewardItemEmptyBinding
import com.dorvilio.ai.ui.reward.model.RewardInvitationItem
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardViewModel

class RewardEmptyViewHolder(
    val viewModel: RewardViewModel,
    val binding: RewardItemEmptyBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Binding changes no view, so this row looks the same at any position.
     */
    fun bindData(
        position: Int,
        item: RewardInvitationItem
    ) {

    }
}
