/*
 * Shows share targets as rows, each with a text and an icon, and reports the tapped item to the
 * callback given at construction. ListAdapter diffs each submitted list with DiffCallback.
 * onCreateViewHolder inflates a row binding and hands it the callback, and onBindViewHolder fills
 * that row with the item at its position.
 */
package com.dorvilio.ai.ui.reward.share

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.databinding.RewardItemShareBottomSheetBinding
import com.dorvilio.ai.network.bean.ShareData

class RewardShareAdapter(
    private val onItemClick: (ShareData) -> Unit
) :
    ListAdapter<ShareData, RewardShareAdapter.ShareViewHolder>(DiffCallback) {

    companion object {
        /**
         * Both checks use equality, so a changed item counts as a removal plus an insertion rather
         * than an in-place update. areContentsTheSame is only reached for items that are already
         * equal.
         */
        private val DiffCallback = object : DiffUtil.ItemCallback<ShareData>() {
            override fun areItemsTheSame(
                oldItem: ShareData,
                newItem: ShareData
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: ShareData,
                newItem: ShareData
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    class ShareViewHolder(
        private val binding: RewardItemShareBottomSheetBinding,
        private val onItemClick: (ShareData) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ShareData) {
            binding.tvShareText.text = item.shareText
            binding.ivIcon.setImageResource(item.icon)
            // The listener is set again on every bind, so a recycled row reports its current item,
            // not the one it showed before.
            binding.root.setOnClickListener {
                onItemClick(item)
            }
        }
    }

    override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ShareViewHolder {
        val binding = RewardItemShareBottomSheetBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ShareViewHolder(binding, onItemClick)
    }
}
