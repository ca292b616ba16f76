/*
 * Shows the user's available credits in a reward list row as an animated ticker and opens the
 * credit bills screen when the bottom bar is tapped. bindData seeds currentCredits from the item,
 * and two event bus collectors change it later. A RewardEvent adds its amount to the value on
 * screen and asks the view model for fresh trade info. An UpdateRewardEvent replaces the value
 * outright.
 */
package com.dorvilio.ai.ui.reward.viewholders

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.coroutineeventbus.event.reward.RewardEvent
import com.veltatix.base.coroutineeventbus.event.reward.UpdateRewardEvent
import com.veltatix.base.utils.orZero
import com.veltatix.third.selectorhelper.ShapeHelper
import com.robinhood.ticker.TickerUtils
import com.robinhood.ticker.TickerView
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.RewardItemAvailableCreditsBinding
import com.dorvilio.ai.ui.pay.CreditBillsActivity
import com.dorvilio.ai.ui.reward.model.RewardInvitationItem
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardViewModel
import com.dorvilio.ai.util.dpf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The context of the binding's root is cast to LifecycleOwner, so this holder can only be built
 * inside a screen whose context is one, or construction throws.
 */
class RewardAvailableCreditsViewHolder(val viewModel: RewardViewModel, val binding: RewardItemAvailableCreditsBinding): RecyclerView.ViewHolder(binding.root) {

    private val context = binding.root.context

    /**
     * Holds the number last sent to the ticker and is the base that RewardEvent amounts are added
     * to.
     */
    private var currentCredits: Int = 0

    init {
        initView()

        // 监听奖励点数增加事件
        (context as LifecycleOwner).lifecycleScope.launch {
            // Both collectors run in the screen's lifecycleScope, so they end with the screen whose
            // views they update rather than outliving it in the view model.
            CoroutineEventBus.eventFlow.collect {
                if (it is RewardEvent) {
                    // The sum uses currentCredits as it stands when the event arrives and stores it.
                    // For example, 120 + 30 shows 150 and currentCredits becomes 150 until an
                    // UpdateRewardEvent or bindData replaces it.
                    val targetCore = currentCredits + it.core
                    currentCredits = targetCore
                    // The ticker update and requestTradeInfo are posted to the view's queue 2 ms
                    // later, from a coroutine in the view model's scope.
                    viewModel.viewModelScope.launch(Dispatchers.Main.immediate) {
                        binding.creditsCore.postDelayed({
                            binding.creditsCore.setText(targetCore.toString(), true)

                            viewModel.requestTradeInfo()
                        }, 2L)
                    }
                }
            }
        }
        // 点数变更事件
        (context as LifecycleOwner).lifecycleScope.launch {
            CoroutineEventBus.eventFlow.collect {
                if (it is UpdateRewardEvent) {
                    // Unlike RewardEvent this overwrites the total instead of adding to it, so it
                    // also resets any sums built from earlier RewardEvents.
                    currentCredits = it.currentCredits
                    binding.creditsCore.setText(currentCredits.toString(), true)
                }
            }
        }
    }

    private fun initView() {
        Glide.with(context)
            .load(R.drawable.reward_available_credits_background)
            .into(binding.bigBackground)

        binding.bottomBarBackground.background = ShapeHelper.getInstance().shape(0)
            .solidColor(R.color.black_36_alpha).cornerRadius(15f.dpf).create() as GradientDrawable
        binding.bottomBarBackground.setOnClickListener {
            val intent = Intent(context, CreditBillsActivity::class.java)
            intent.putExtra("", "/page/reward")
            context.startActivity(intent)
        }

        binding.creditsIconBackground.background = ShapeHelper.getInstance().shape(1)
            .solidColor(R.color.white_24).create() as GradientDrawable
        binding.creditsTitle.text = context.getString(R.string.reward_credits_title)
        binding.creditsDesc.text = context.getString(R.string.reward_credits_desc)

        // The ticker starts at "0" without animation, so the first bindData scrolls up from zero
        // to the real total.
        binding.creditsCore.setCharacterLists(TickerUtils.provideNumberList())
        binding.creditsCore.setPreferredScrollingDirection(TickerView.ScrollingDirection.UP)
        binding.creditsCore.setText("0", false)
    }

    fun bindData(position: Int, item: RewardInvitationItem) {
        currentCredits = item.data?.current_credits.orZero()
        // Duration and interpolator stay set on the view, so later event-driven setText calls also
        // animate over 600 ms with deceleration.
        binding.creditsCore.animationDuration = 600L
        binding.creditsCore.animationInterpolator = DecelerateInterpolator()
        binding.creditsCore.setText(currentCredits.toString(), true)
    }

}
