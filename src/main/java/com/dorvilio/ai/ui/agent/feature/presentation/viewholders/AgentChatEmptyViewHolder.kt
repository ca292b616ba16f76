/*
 * Renders chat list items of the unknown kind as a placeholder layout that shows no data. The
 * nested delegate claims every ConversationUiItem.UnknownItem under the empty-view type id. It
 * creates the holder by inflating the layout against the parent and forwards each bind to
 * bindData, which does nothing.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.databinding.AgentChatItemEmptyBinding
import com.dorvilio.ai.ui.agent.feature.domain.model.AgentChatContentType
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationUiItem
import com.dorvilio.ai.ui.agent.feature.presentation.viewmodel.AgentChatViewModel

/**
 * 聊天的空内容占位项显示器（Empty View Holder）。
 *
 * <p>用于展示未知类型（UnknownItem）的列表项，不绑定任何数据。
 *
 * @property viewModel 聊天页的 ViewModel
 * @property binding 空占位布局的 Binding
 */
class AgentChatEmptyViewHolder(
    val viewModel: AgentChatViewModel,
    val binding: AgentChatItemEmptyBinding,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * position and item are unused here; the signature matches the event holder's bindData so that
     * delegates call both the same way.
     */
    fun bindData(
        position: Int,
        item: ConversationUiItem,
    ) {
        // Nothing to bind
    }

    /**
     * 未知类型的兜底 Delegate。
     */
    class AgentChatEmptyViewHolderDelegate(
        val type: Int = AgentChatContentType.TYPE_EMPTY_VIEW.first,
    ) : BaseAgentChatItemDelegate<AgentChatEmptyViewHolder>(type) {
        override fun onBind(
            holder: AgentChatEmptyViewHolder,
            item: ConversationUiItem,
            position: Int,
        ) {
            holder.bindData(position, item)
        }

        /**
         * Only the subtype check decides, so position never affects the match.
         */
        override fun isForViewType(
            item: ConversationUiItem,
            position: Int,
        ): Boolean = item is ConversationUiItem.UnknownItem

        /**
         * attachToRoot is false because RecyclerView attaches item views itself. parent is still
         * passed so that the root's layout params are resolved against it.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewModel: AgentChatViewModel,
        ): RecyclerView.ViewHolder =
            AgentChatEmptyViewHolder(
                viewModel,
                AgentChatItemEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            )
    }
}
