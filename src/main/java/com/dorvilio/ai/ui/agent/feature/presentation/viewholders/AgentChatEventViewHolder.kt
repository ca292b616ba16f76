/*
 * Binds an event row of the chat list, which shows either a buy-credits entry or a loading
 * animation depending on the item's eventAction. bindData first hides both groups and clears the
 * root click listener, then turns on only what the action needs. This means a recycled holder
 * never keeps the visibility or click handler of its previous item. The gradient background is
 * built once per holder and reused on every bind. The nested delegate matches EventItem rows,
 * inflates the layout and forwards to bindData.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewholders

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.AgentChatItemEventBinding
import com.dorvilio.ai.ui.agent.feature.domain.model.AgentChatContentType
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationEventAction
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationUiItem
import com.dorvilio.ai.ui.agent.feature.domain.model.Role
import com.dorvilio.ai.ui.agent.feature.presentation.viewmodel.AgentChatViewModel
import com.dorvilio.ai.util.dpf

/**
 * 聊天事件项的视图处理器（Event View Holder）。
 *
 * <p>处理 {@link ConversationUiItem.EventItem} 元素：
 * 1. BUY_CREDITS：显示带渐变背景的“购买积分”入口，点击后交给 ViewModel 处理。
 * 2. ASSISTANT_LOADING：显示加载中的 Lottie 动画和描述文字。
 *
 * @property viewModel 处理事件点击的 ViewModel
 * @property binding 事件项布局的 Binding
 */
class AgentChatEventViewHolder(
    val viewModel: AgentChatViewModel,
    val binding: AgentChatItemEventBinding,
) : RecyclerView.ViewHolder(binding.root) {
    private val context = binding.root.context
    /**
     * Created once per holder, and each BUY_CREDITS bind assigns this same instance, so the
     * drawable is not rebuilt while scrolling.
     */
    private val buyCreditsBackground = GradientDrawable().apply {
        shape=GradientDrawable.RECTANGLE
        orientation = GradientDrawable.Orientation.LEFT_RIGHT
        colors = intArrayOf(
            Color.parseColor("#DFFE48"),
            Color.parseColor("#D7F23F"),
            Color.parseColor("#85982B"),
        )
        val radius = 20f
        // cornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. Here the top-left corner stays square and the other three are rounded by
        // 20.dpf.
        cornerRadii = floatArrayOf(0f, 0f, radius.dpf, radius.dpf, radius.dpf, radius.dpf, radius.dpf, radius.dpf)
    }

    /**
     * Shows or hides the Lottie view and its description together. GONE removes them from layout
     * instead of leaving blank space.
     */
    private fun setLoadingGroupVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.statusLoadingLottie.visibility = visibility
        binding.statusLoadingDesc.visibility = visibility
    }

    private fun setTextGroupVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.buyCreditsLayout.visibility = visibility
    }

    fun bindData(
        position: Int,
        item: ConversationUiItem.EventItem,
    ) {
        val binding = binding

        // Default is invisible
        setLoadingGroupVisible(false)
        setTextGroupVisible(false)

        // Holders are reused, so without this a loading or NONE row could still call
        // onEventActionClick from an earlier buy-credits binding.
        binding.root.setOnClickListener(null)

        when (item.eventAction) {
            // NONE leaves both groups hidden, so the row shows nothing.
            ConversationEventAction.NONE -> {
            }

            // 购买积分入口
            ConversationEventAction.BUY_CREDITS -> {
                setLoadingGroupVisible(false)
                setTextGroupVisible(true)

                binding.buyCreditsLayout.background=buyCreditsBackground
                binding.buyCreditsText.setTextColor(Color.parseColor("#000000"))
                binding.buyCreditsText.text = context.getString(R.string.agent_chat_buy_more_credits)

                // In this branch item.eventAction is always BUY_CREDITS, so that is the action the
                // ViewModel receives.
                binding.root.setOnClickListener { viewModel.onEventActionClick(item.eventAction) }
            }

            ConversationEventAction.ASSISTANT_LOADING -> {
                setLoadingGroupVisible(true)
                setTextGroupVisible(false)
            }
        }

        // Both branches are empty, so the role has no effect on the bound row.
        when (item.getRole()) {
            Role.USER -> {}
            Role.ASSISTANT -> {}
        }
    }

    class AgentChatEventViewHolderDelegate(
        val type: Int = AgentChatContentType.TYPE_EVENT_VIEW.first,
    ) : BaseAgentChatItemDelegate<AgentChatEventViewHolder>(type) {
        override fun onBind(
            holder: AgentChatEventViewHolder,
            item: ConversationUiItem,
            position: Int,
        ) {
            // onBind receives the base item type, so the check is needed before the smart cast. A
            // non-event item is left unbound without error.
            if (item is ConversationUiItem.EventItem) {
                holder.bindData(position, item)
            }
        }

        /**
         * Matching uses the subtype only, so every EventItem lands here whatever its eventAction.
         */
        override fun isForViewType(
            item: ConversationUiItem,
            position: Int,
        ): Boolean = item is ConversationUiItem.EventItem

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewModel: AgentChatViewModel,
        ): RecyclerView.ViewHolder =
            AgentChatEventViewHolder(
                viewModel,
                AgentChatItemEventBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            )
    }
}
