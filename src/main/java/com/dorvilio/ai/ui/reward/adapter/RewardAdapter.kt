/*
 * Builds the reward screen list from RewardInvitationItem values, choosing one of six row layouts
 * for each item by its order field. getItemViewType turns order into a view type,
 * onCreateViewHolder inflates the matching binding and holder, and onBindViewHolder casts the
 * holder back to that same class before calling bindData with the position and item. Every holder
 * receives the shared RewardViewModel. Updates go through ListAdapter, which diffs each submitted
 * list against the current one with DIFF on a background thread.
 */
package com.dorvilio.ai.ui.reward.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.databinding.RewardItemAdBinding
import com.dorvilio.ai.databinding.RewardItemAvailableCreditsBinding
import com.dorvilio.ai.databinding.RewardItemBottomLineBinding
import com.dorvilio.ai.databinding.RewardItemEmptyBinding
import com.dorvilio.ai.databinding.RewardItemInvitationBinding
import com.dorvilio.ai.databinding.RewardItemTaskBinding
import com.dorvilio.ai.ui.reward.model.RewardInvitationItem
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardViewModel
import com.dorvilio.ai.ui.reward.viewholders.RewardADViewHolder
import com.dorvilio.ai.ui.reward.viewholders.RewardAvailableCreditsViewHolder
import com.dorvilio.ai.ui.reward.viewholders.RewardBottomLineViewHolder
import com.dorvilio.ai.ui.reward.viewholders.RewardEmptyViewHolder
import com.dorvilio.ai.ui.reward.viewholders.RewardInvitationViewHolder
import com.dorvilio.ai.ui.reward.viewholders.RewardTaskViewHolder

class RewardAdapter(val viewModel: RewardViewModel) : ListAdapter<RewardInvitationItem, RecyclerView.ViewHolder>(
    DIFF
) {
    companion object {
        /**
         * Also returned for any order value not mapped to another type.
         */
        const val VIEW_TYPE_EMPTY = -1
        const val VIEW_TYPE_AVAILABLE_CREDITS = 0
        const val VIEW_TYPE_INVITATION = 1
        const val VIEW_TYPE_AD = 2
        const val VIEW_TYPE_TASK = 3
        /**
         * Equals the order value 998 recognised in getItemViewType.
         */
        const val VIEW_TYPE_BOTTOM_GAP = 998

        /**
         * areItemsTheSame needs equal class and equal data, so an item whose fields change counts
         * as a new item and is removed and inserted rather than updated in place;
         * areContentsTheSame then only sees items that are already equal.
         */
        private val DIFF = object : DiffUtil.ItemCallback<RewardInvitationItem>() {
            override fun areContentsTheSame(oldItem: RewardInvitationItem, newItem: RewardInvitationItem): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: RewardInvitationItem, newItem: RewardInvitationItem): Boolean {
                return oldItem.javaClass == newItem.javaClass && oldItem == newItem
            }
        }
    }

    /**
     * Any order outside 0, 1, 2, 3 and 998 falls to VIEW_TYPE_EMPTY; for example order 998 yields
     * 998, while order 7 or -1 yields -1.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The item's order value maps directly onto the view type
        return when (item.order) {
            1 -> VIEW_TYPE_INVITATION
            0 -> VIEW_TYPE_AVAILABLE_CREDITS
            2 -> VIEW_TYPE_AD
            3 -> VIEW_TYPE_TASK
            998 -> VIEW_TYPE_BOTTOM_GAP
            else -> VIEW_TYPE_EMPTY
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = getItem(position)
        // Each cast relies on onCreateViewHolder having built that holder class for the same view
        // type; changing one mapping without the other throws ClassCastException here.
        when (getItemViewType(position)) {
            VIEW_TYPE_EMPTY -> (holder as RewardEmptyViewHolder).bindData(position, itemData)
            VIEW_TYPE_INVITATION -> (holder as RewardInvitationViewHolder).bindData(position, itemData)
            VIEW_TYPE_AVAILABLE_CREDITS -> (holder as RewardAvailableCreditsViewHolder).bindData(position, itemData)
            VIEW_TYPE_AD -> (holder as RewardADViewHolder).bindData(position, itemData)
            VIEW_TYPE_TASK -> (holder as RewardTaskViewHolder).bindData(position, itemData)
            VIEW_TYPE_BOTTOM_GAP -> (holder as RewardBottomLineViewHolder).bindData(position, itemData)
        }
    }


    /**
     * Inflates with attachToRoot false so RecyclerView attaches the row itself; unknown view
     * types, including VIEW_TYPE_EMPTY, get the empty row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_INVITATION -> {
                val binding = RewardItemInvitationBinding.inflate(inflater, parent, false)
                RewardInvitationViewHolder(viewModel,binding)
            }

            VIEW_TYPE_AVAILABLE_CREDITS -> {
                val binding = RewardItemAvailableCreditsBinding.inflate(inflater, parent, false)
                RewardAvailableCreditsViewHolder(viewModel,binding)
            }


            VIEW_TYPE_AD -> {
                val binding = RewardItemAdBinding.inflate(inflater, parent, false)
                RewardADViewHolder(viewModel,binding)
            }
            VIEW_TYPE_TASK -> {
                val binding = RewardItemTaskBinding.inflate(inflater, parent, false)
                RewardTaskViewHolder(viewModel,binding)
            }
            VIEW_TYPE_BOTTOM_GAP -> {
                val binding = RewardItemBottomLineBinding.inflate(inflater, parent, false)
                RewardBottomLineViewHolder(viewModel,binding)
            }
            else -> {
                val binding = RewardItemEmptyBinding.inflate(inflater, parent, false)
                RewardEmptyViewHolder(viewModel,binding)
            }
        }
    }

}
