/*
 * Renders one text message of an agent chat inside a RecyclerView and styles it by role. User
 * messages align to the end in a filled bubble, while assistant replies align to the start as
 * markdown with no background. The nested delegate claims every ConversationUiItem.TextItem,
 * inflates the binding and passes each bind to bindData. For user messages, bindUserMessageState
 * combines messageUiState with the view model's shouldShowRetryAction to toggle the progress
 * indicator and a retry icon that calls retryTurn. The bubble drawable is built once per holder
 * and reused on every rebind.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewholders

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.third.selectorhelper.ShapeHelper
import com.dorvilio.ai.databinding.AgentChatItemTextBinding
import com.dorvilio.ai.ui.agent.feature.domain.model.AgentChatContentType
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationUiItem
import com.dorvilio.ai.ui.agent.feature.domain.model.MessageUiState
import com.dorvilio.ai.ui.agent.feature.domain.model.Role
import com.dorvilio.ai.ui.agent.feature.presentation.viewmodel.AgentChatViewModel
import com.dorvilio.ai.util.dp
import com.dorvilio.ai.util.dpf

class AgentChatTextViewHolder(
    val viewModel: AgentChatViewModel,
    val binding: AgentChatItemTextBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Created once per holder and shared across rebinds. Its corner radii are assigned in init
     * below.
     */
    private val userTextBackground: GradientDrawable = ShapeHelper.getInstance()
        .shape(GradientDrawable.RECTANGLE)
        .solidColor("#1B1B1B")
        .create() as GradientDrawable

    private val assistantTextBackground: GradientDrawable =
        (ShapeHelper.getInstance()
            .shape(GradientDrawable.RECTANGLE)
            .create() as GradientDrawable)
            .also { gradientDrawable ->
                gradientDrawable.shape = GradientDrawable.RECTANGLE
                gradientDrawable.orientation = GradientDrawable.Orientation.TL_BR
                gradientDrawable.colors = intArrayOf(
                    "#DFFE48".toColorInt(), // Start Color
                    "#85982B".toColorInt(), // End Color
                )
                gradientDrawable.cornerRadii = floatArrayOf(
                    0f, 0f, // top_left
                    20f.dpf, 20f.dpf, // top_right
                    20f.dpf, 20f.dpf, // bottom_right
                    20f.dpf, 20f.dpf // bottom_left
                )
            }

    init {
        // Eight values give an x and y radius for each corner, in the order top-left, top-right,
        // bottom-right, bottom-left, so only the top-right corner is square.
        userTextBackground.cornerRadii = floatArrayOf(
            20f.dpf, 20f.dpf, // top_left
            0f, 0f, // top_right
            20f.dpf, 20f.dpf, // bottom_right
            20f.dpf, 20f.dpf // bottom_left
        )
    }

    private fun bindUserMessageState(item: ConversationUiItem.TextItem) {
        val root = binding
        // Computed once before the branch and used by both the NONE and FAILED cases.
        val shouldShowRetryAction = viewModel.shouldShowRetryAction(item)
        when (item.messageUiState) {
            // NONE and FAILED behave the same. The spinner hides and retry appears only when the
            // view model allows it, so a FAILED item with shouldShowRetryAction false shows
            // neither.
            MessageUiState.NONE -> {
                root.progressLoading.isVisible = false
                if (shouldShowRetryAction) {
                    showRetryAction(item.turnId)
                } else {
                    hideRetryAction()
                }
            }

            // While a message is sending or streaming, the spinner shows and retry stays hidden,
            // so no retry can start on an in-flight turn.
            MessageUiState.SENDING,
            MessageUiState.STREAMING,
            -> {
                root.progressLoading.isVisible = true
                root.ivRetry.isVisible = false
                hideRetryAction()
            }

            MessageUiState.FAILED -> {
                root.progressLoading.isVisible = false
                if (shouldShowRetryAction) {
                    showRetryAction(item.turnId)
                } else {
                    hideRetryAction()
                }
            }
        }
    }

    private fun hideRetryAction() {
        val root = binding
        root.ivRetry.isVisible = false
        // The root click listener is cleared as well, so a recycled holder keeps no listener from
        // an earlier item.
        root.root.setOnClickListener(null)
        root.ivRetry.setOnClickListener(null)
    }

    private fun showRetryAction(turnId: String) {
        val root = binding
        root.ivRetry.isVisible = true
        root.ivRetry.setOnClickListener {
            // A blank turnId makes the click do nothing instead of calling retryTurn.
            if (turnId.isNotBlank()) {
                viewModel.retryTurn(turnId)
            }
        }
        root.ivRetry.setOnClickListener {
            if (turnId.isNotBlank()) {
                viewModel.retryTurn(turnId)
            }
        }
    }

    fun bindData(position: Int, item: ConversationUiItem.TextItem) {
        val root = binding
        // The cast requires the parent layout to use margin params. The params are changed in
        // place, and both branches set marginStart so a recycled view does not keep the other
        // role's margin.
        val layoutParams = root.tvTextMessage.layoutParams as ViewGroup.MarginLayoutParams
        when (item.getRole()) {
            Role.USER -> {
                root.root.gravity = Gravity.END
                root.tvTextMessage.apply {
                    background = userTextBackground
                    setTextColor(Color.parseColor("#D4FF00"))
                    text = item.text
                    setPadding(
                        14.dp,
                        12.dp,
                        14.dp,
                        12.dp,
                    )
                }

                layoutParams.marginStart = 10.dp

                bindUserMessageState(item)
            }

            Role.ASSISTANT -> {
                root.root.gravity = Gravity.START
                root.tvTextMessage.apply {
                    background = null
                    setTextColor(Color.parseColor("#CFCFCF"))
                    // Assistant text goes through setMarkdown, while user text is assigned as
                    // plain text.
                    setMarkdown(item.text)
                    // Padding is reset to zero because a recycled holder may still carry the user
                    // bubble's padding.
                    setPadding(
                        0.dp,
                        0.dp,
                        0.dp,
                        0.dp,
                    )
                }

                layoutParams.marginStart = 0.dp
                // bindUserMessageState runs only for user messages, so this branch hides the
                // spinner and retry icon itself in case the holder last showed them.
                root.progressLoading.isVisible = false
                root.ivRetry.isVisible = false
            }
        }
    }

    /**
     * The view type defaults to the first value of TYPE_TEXT_VIEW, and isForViewType matches only
     * text items.
     */
    class AgentChatTextViewHolderDelegate(
        val type: Int = AgentChatContentType.TYPE_TEXT_VIEW.first,
    ) : BaseAgentChatItemDelegate<AgentChatTextViewHolder>(type) {
        override fun onBind(
            holder: AgentChatTextViewHolder,
            item: ConversationUiItem,
            position: Int,
        ) {
            // Any other item type is ignored rather than cast.
            if (item !is ConversationUiItem.TextItem) return
            holder.bindData(position, item)
        }

        override fun isForViewType(
            item: ConversationUiItem,
            position: Int,
        ): Boolean {
            return item is ConversationUiItem.TextItem
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewModel: AgentChatViewModel,
        ): RecyclerView.ViewHolder {
            // attachToParent is false because RecyclerView attaches the view itself.
            val binding = AgentChatItemTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return AgentChatTextViewHolder(viewModel, binding)
        }
    }
}
