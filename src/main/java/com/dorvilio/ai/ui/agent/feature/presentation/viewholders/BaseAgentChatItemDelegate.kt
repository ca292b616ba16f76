/*
 * Adapts the untyped AgentChatViewHolderItemDelegate to a concrete holder type VH. Its final
 * onBindViewHolder overrides cast the holder to VH and forward to onBind. The payload variant
 * falls back to a full bind unless a subclass overrides it.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewholders

import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationUiItem
import com.dorvilio.ai.ui.agent.feature.presentation.adapter.AgentChatViewHolderItemDelegate

abstract class BaseAgentChatItemDelegate<VH : RecyclerView.ViewHolder>(
    final override val viewType: Int
) : AgentChatViewHolderItemDelegate {

    /**
     * Bind data to ViewHolder.
     */
    abstract fun onBind(holder: VH, item: ConversationUiItem, position: Int)

    /**
     * Subclasses override this to apply partial updates from payloads; otherwise payloads are
     * ignored.
     */
    open fun onBind(holder: VH, item: ConversationUiItem, position: Int, payloads: List<Any?>) {
        onBind(holder, item, position)
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ConversationUiItem, position: Int) {
        // The cast to VH is not checked here, so a holder of the wrong class fails only once the
        // subclass's onBind receives it.
        @Suppress("UNCHECKED_CAST")
        onBind(holder as VH, item, position)
    }

    final override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        item: ConversationUiItem,
        position: Int,
        payloads: List<Any?>
    ) {
        @Suppress("UNCHECKED_CAST")
        onBind(holder as VH, item, position, payloads)
    }
}
