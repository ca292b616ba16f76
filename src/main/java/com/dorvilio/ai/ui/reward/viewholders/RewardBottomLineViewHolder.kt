/*
 * Wraps one reward list row, passing the binding's root to the ViewHolder base so the adapter can
 * recycle it.
 */
package com.dorvilio.ai.ui.reward.viewholders

import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.databinding.RewardItemBottomLineBinding
import com.dorvilio.ai.ui.reward.model.RewardInvitationItem
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardViewModel

class RewardBottomLineViewHolder(
    val viewModel:RewardViewModel,
    val binding: RewardItemBottomLineBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Reads neither argument, so the row shows its layout exactly as inflated.
     */
    fun bindData(
        position: Int,
        item: RewardInvitationItem
    ) {

    }
}
