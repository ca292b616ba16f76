/*
 * Draws a row of ad-watching steps as a segmented progress bar, one item per step, each with a
 * credits label and either a dot or a check mark. Callers push progress through updateStep, which
 * stores currentStep and rewardDetail and then rebinds every row with a progress payload. Each
 * bind works out that row's corner rounding, baseline fill and marker from currentStep, the row
 * position and the list size. Rows are bound only through bind, so the full path and the payload
 * path give the same result.
 */
package com.dorvilio.ai.ui.reward.viewholders.ad

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.databinding.RewardItemAdStepBinding
import com.dorvilio.ai.ui.reward.model.RewardInvitationItem
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardViewModel
import com.dorvilio.ai.ui.reward.viewholders.invite.SideCapsuleProgressDrawable
import com.dorvilio.ai.ui.reward.viewholders.invite.applyShapeBgWithLR

class AdStepAdapter(
    private val viewModel: RewardViewModel
) : ListAdapter<Int, AdStepAdapter.StepViewHolder>(DiffCallback) {


    companion object {
        private const val PAYLOAD_PROGRESS = "progress"

        /**
         * Items are compared by value, so equal ints in a submitted list count as the same item.
         */
        private val DiffCallback = object : DiffUtil.ItemCallback<Int>() {
            override fun areItemsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem
            override fun areContentsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem
        }
    }


    /**
     * The number of completed steps; 0 means none, and the row at index i counts as done when i is
     * less than currentStep.
     */
    var currentStep: Int = 0
        private set

    var rewardDetail: RewardInvitationItem? = null
        private set

    // 空进度底（进度0时用）
    private val emptyLeftShape = SideCapsuleProgressDrawable(
        fillColor = 0xFFFFD3FB.toInt(), roundLeft = true, roundRight = true
    ).apply { setFillFraction(0.2f) }

    /**
     * Both empty shapes are single instances, reused as the background of every row bound while no
     * step is done. The first row gets the left shape, with rounded ends and a 0.2 fill; every
     * other row gets the transparent one.
     */
    private val emptyBottomShape = SideCapsuleProgressDrawable(
        fillColor = Color.TRANSPARENT, roundLeft = false, roundRight = false
    ).apply { setFillFraction(1f) }


    // updateStep 以进度 payload 刷新，不做全量重绑定
    fun updateStep(newCount: Int, rewardDetail: RewardInvitationItem?) {
        // A new detail with the step unchanged still notifies, so the rows show its credits.
        val detailChanged = this.rewardDetail != rewardDetail
        this.rewardDetail = rewardDetail
        // The notify is skipped only when neither the step nor the detail changed; the detail
        // check uses !=, so RewardInvitationItem's equality decides it.
        if (currentStep == newCount && !detailChanged) return
        currentStep = newCount
        // Every row is rebound, because a step change moves the fully filled rows, the half-filled
        // row and the check marks.
        notifyItemRangeChanged(0, itemCount, PAYLOAD_PROGRESS)  // 以进度 payload 通知全部 item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepViewHolder {
        val binding = RewardItemAdStepBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The holder keeps the list that is current when it is created and uses its size to detect
        // the final step.
        return StepViewHolder(currentList, binding)  // 传入 currentList
    }

    // onBindViewHolder 支持 payloads，处理部分刷新
    override fun onBindViewHolder(holder: StepViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.contains(PAYLOAD_PROGRESS)) {
            // The payload path calls the same bind as a full bind, so text, corners and progress
            // all refresh; credits fall back to 20 when the detail, its adData or its credits are
            // null.
            holder.bind(getItem(position), itemCount, position, rewardDetail?.adData?.credits?:20)
        } else {
            // Without the progress payload, the base implementation forwards to the two-argument
            // onBindViewHolder.
            super.onBindViewHolder(holder, position, payloads)  // 文字相关走完整绑定
        }
    }

    override fun onBindViewHolder(holder: StepViewHolder, position: Int) {

        holder.bind(getItem(position), itemCount, position,rewardDetail?.adData?.credits?:20)
    }

    inner class StepViewHolder(
        private val list: List<Int>,
        private val binding: RewardItemAdStepBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Int, size: Int, position: Int, credits:Int) {

            binding.tvReward.text = "+$credits"

            // 圆角（每次都刷新，部分刷新时位置也要对）
            if (position == 0) {
                // Edge rows show the start or end holder and round the baseline on their outer
                // side; in a one-item list the first branch wins.
                binding.startHolder.visibility = View.VISIBLE
                binding.endHolder.visibility = View.GONE
                binding.viewBaseline.applyShapeBgWithLR(roundLeft = true, roundRight = false)
            } else if (position == size - 1) {
                binding.startHolder.visibility = View.GONE
                binding.endHolder.visibility = View.VISIBLE
                binding.viewBaseline.applyShapeBgWithLR(roundLeft = false, roundRight = true)
            } else {
                binding.startHolder.visibility = View.GONE
                binding.endHolder.visibility = View.GONE
                binding.viewBaseline.applyShapeBgWithLR(roundLeft = false, roundRight = false)
            }

            // 最后一个已完成 item 的下标，-1 表示尚无进度
            val completedItemCount = currentStep - 1
            // This is derived from currentStep, not completedItemCount. In the branch where
            // position equals completedItemCount, currentStep is at least 1, so this value is true
            // there and that row gets a half fill with a square right end.
            val areAllCompleted = currentStep > -1

            when {
                // When currentStep is 0, the first row shows the 0.2 stub and the other rows stay
                // empty, each with a plain dot; the return skips the marker block below.
                completedItemCount == -1 -> {
                    val shape = if (position == 0) emptyLeftShape else emptyBottomShape

                    binding.viewBottomBaseline.background = shape
                    binding.dot.visibility = View.VISIBLE
                    binding.dotYes.visibility = View.GONE
                    return
                }
                // The last row when all steps are done gets a full fill rounded on the right; for
                // example, 5 rows with currentStep 5 give completedItemCount 4.
                position == completedItemCount && list.size - 1 == completedItemCount -> {

                    val isLeft = position == 0
                    val isRight = position == list.size - 1
                    val shape = SideCapsuleProgressDrawable(
                        fillColor = 0xFFFFD3FB.toInt(),
                        roundLeft = isLeft,
                        roundRight = isRight
                    ).apply { setFillFraction(1f) }
                    binding.viewBottomBaseline.background = shape
                }
                // This is the latest completed row when it is not the last one. For example, with
                // 5 rows and currentStep 3, rows 0 and 1 fill fully, row 2 fills half, and rows 3
                // and 4 stay transparent.
                position == completedItemCount -> {
                    val isLeft = position == 0
                    val shape = SideCapsuleProgressDrawable(
                        fillColor = 0xFFFFD3FB.toInt(),
                        roundLeft = isLeft,
                        roundRight = !areAllCompleted
                    ).apply { setFillFraction(if (areAllCompleted) 0.5f else 1f) }
                    binding.viewBottomBaseline.background = shape
                }
                position < completedItemCount -> {
                    val isLeft = position == 0
                    val shape = SideCapsuleProgressDrawable(
                        fillColor = 0xFFFFD3FB.toInt(),
                        roundLeft = isLeft,
                        roundRight = false
                    ).apply { setFillFraction(1f) }
                    binding.viewBottomBaseline.background = shape
                }
                else -> {
                    // Rows past the latest completed one get a transparent full-width shape.
                    val shape = SideCapsuleProgressDrawable(
                        fillColor = Color.TRANSPARENT,
                        roundLeft = false,
                        roundRight = false
                    ).apply { setFillFraction(1f) }
                    binding.viewBottomBaseline.background = shape
                }
            }

            // dot / dotYes
            if (completedItemCount >= position) {
                // Rows up to and including the latest completed one show the check mark; later
                // rows show the plain dot.
                binding.dot.visibility = View.GONE
                binding.dotYes.visibility = View.VISIBLE
            } else {
                binding.dot.visibility = View.VISIBLE
                binding.dotYes.visibility = View.GONE
            }
        }
    }
}
