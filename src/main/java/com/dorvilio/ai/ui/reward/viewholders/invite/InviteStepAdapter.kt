/*
 * Renders each RewardDetail step as a cell with its people count, its credit reward, a baseline
 * whose corners depend on whether the cell is first, last or in between, and a progress fill plus
 * dot driven by invitationCount. List changes go through ListAdapter diffing with DiffCallback.
 * Count changes go through updateInvitationCount, which stores the count and issues a
 * PAYLOAD_PROGRESS change over every item. Each bind asks the view model's findStepPosition for a
 * reached index and an isLast flag computed from the whole current list and the count, so every
 * cell must be rebound whenever the count changes.
 */
package com.dorvilio.ai.ui.reward.viewholders.invite

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.databinding.RewardItemInviteStepBinding
import com.dorvilio.ai.ui.reward.model.RewardDetail
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardViewModel

/**
 * The view model is used only for findStepPosition during binding.
 */
class InviteStepAdapter(private val viewModel: RewardViewModel
) : ListAdapter<RewardDetail, InviteStepAdapter.StepViewHolder>(DiffCallback) {
    
    companion object {
        /**
         * Tag sent by updateInvitationCount and looked for in the three-argument onBindViewHolder.
         */
        private const val PAYLOAD_PROGRESS = "progress"
        
        /**
         * Both callbacks compare with ==, which calls equals, so any changed field makes DiffUtil
         * treat the item as removed and reinserted rather than updated in place; invitationCount
         * is not part of the item and never causes a diff.
         */
        private val DiffCallback = object : DiffUtil.ItemCallback<RewardDetail>() {
            override fun areItemsTheSame(oldItem: RewardDetail, newItem: RewardDetail): Boolean {
                return oldItem == newItem
            }
            
            override fun areContentsTheSame(oldItem: RewardDetail, newItem: RewardDetail): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Last value passed to updateInvitationCount, starting at 0; only that method writes it, so
     * every bind reads the same count.
     */
    var invitationCount = 0
        private set

    // 预构建填充状态的胶囊形状（复用，减少对象创建）
    private val emptyLeftShape = SideCapsuleProgressDrawable(
        fillColor = 0xFFFFD3FB.toInt(),
        roundLeft = true,
        roundRight = true,
    ).apply { setFillFraction(0.2f) }
    /**
     * Backgrounds used only when findStepPosition returns -1: the first cell gets emptyLeftShape
     * and every other cell gets this one. They are not changed after creation here, so one
     * instance each serves all binds.
     */
    private val emptyBottomShape = SideCapsuleProgressDrawable(
        fillColor = 0x00000000,  // 完全透明
        roundLeft = false,
        roundRight = false,
    ).apply { setFillFraction(1f) }

    inner class StepViewHolder(private val binding: RewardItemInviteStepBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        
        /**
         * size is the adapter's item count and position is the cell's adapter position; both
         * choose the corner rounding and the progress state below.
         */
        fun bind(item: RewardDetail, size: Int, position: Int) {
            binding.apply {
                tvPeople.text = item.nums.toString()
                tvReward.text = "+${item.credits}"

                // 根据位置圆角
                if (position == 0) {
                    // In a one-item list position 0 is also size - 1, but this branch is checked
                    // first, so the single baseline keeps a square right end.
                    startHolder.isVisible = true
                    endHolder.isVisible = false
                    viewBaseline.applyShapeBgWithLR(roundLeft = true, roundRight = false)
                } else if (position == size - 1) {
                    startHolder.isVisible = false
                    endHolder.isVisible = true
                    viewBaseline.applyShapeBgWithLR(roundLeft = false, roundRight = true)
                } else {
                    startHolder.isVisible = false
                    endHolder.isVisible = false
                    viewBaseline.applyShapeBgWithLR(roundLeft = false, roundRight = false)
                }

                val list = currentList
                // Every cell gets the same index and isLast because the whole list is passed in;
                // -1 selects the prebuilt shapes, and any other index is compared with this cell's
                // position.
                val (index, isLast) = viewModel.findStepPosition(list, invitationCount)

                if (index == -1) {
                    // 使用预构建的填充状态形状
                    val drawable = if (position==0)emptyLeftShape else emptyBottomShape
                    viewBottomBaseline.background = drawable
                    dot.isVisible = true
                    dotYes.isVisible = false
                } else {

                    // The reached step is also the final item, so it is fully filled and, being
                    // the last cell, has its right end rounded.
                    if (position == index && list.size-1 == index) {
                        val drawable = SideCapsuleProgressDrawable(
                            fillColor = 0xFFFFD3FB.toInt(),
                            roundLeft = position == 0,
                            roundRight = position == list.size - 1,
                        ).apply { setFillFraction(1f) }
                        viewBottomBaseline.background = drawable
                    } else if (position == index) {
                        // isLast halves the fill and keeps the right edge square, otherwise the
                        // fill is full with a rounded right edge; e.g. index 2 with isLast true
                        // draws cell 2 at 0.5 with a square right side.
                        val drawable = SideCapsuleProgressDrawable(
                            fillColor = 0xFFFFD3FB.toInt(),
                            roundLeft = position == 0,
                            roundRight = !isLast,
                        ).apply { setFillFraction(if (isLast) 0.5f else 1f) }
                        viewBottomBaseline.background = drawable
                    } else if (position < index) {
                        // 锁定状态，已经过去的
                        val drawable = SideCapsuleProgressDrawable(
                            fillColor = 0xFFFFD3FB.toInt(),
                            roundLeft = position == 0,
                            roundRight = false,
                        ).apply { setFillFraction(1f) }
                        viewBottomBaseline.background = drawable
                    } else {
                        // 未解锁的
                        val drawable = SideCapsuleProgressDrawable(
                            fillColor = 0x00000000,  // 完全透明
                            roundLeft = false,
                            roundRight = false,
                        ).apply { setFillFraction(1f) }
                        viewBottomBaseline.background = drawable
                    }

                    // Cells at or before index show dotYes and later cells show dot; e.g. index 1
                    // in a four-item list marks cells 0 and 1.
                    if (index >= position) {
                        dot.isVisible = false
                        dotYes.isVisible = true
                    } else {
                        dot.isVisible = true
                        dotYes.isVisible = false
                    }

                }
            }
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepViewHolder {
        val binding = RewardItemInviteStepBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return StepViewHolder(binding)
    }
    
    override fun onBindViewHolder(holder: StepViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only updateInvitationCount sends this payload, and it runs the same full bind; any other
        // payload list goes to super, which calls the two-argument overload.
        if (payloads.contains(PAYLOAD_PROGRESS)) {
            // 只更新进度条相关
            holder.bind(getItem(position), itemCount, position)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }
    
    override fun onBindViewHolder(holder: StepViewHolder, position: Int) {
        holder.bind(getItem(position), itemCount, position)
    }
    
    /**
     * 更新邀请人数并刷新进度条
     */
    fun updateInvitationCount(newCount: Int) {
        // Skipping an unchanged count avoids rebinding every item for nothing.
        if (invitationCount == newCount) return
        invitationCount = newCount
        // The whole range is marked because any cell's fill or dot can change with the new index;
        // with itemCount 0 the range is empty and nothing rebinds.
        notifyItemRangeChanged(0, itemCount, PAYLOAD_PROGRESS)
    }
}
