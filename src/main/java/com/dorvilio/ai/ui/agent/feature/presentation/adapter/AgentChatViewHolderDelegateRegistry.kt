/*
 * Maps conversation items to view types, and view types back to their delegates. The Builder
 * collects delegates in registration order, and build copies that list, so later register calls do
 * not affect a registry that is already built.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.adapter

import com.dorvilio.ai.ui.agent.feature.domain.model.AgentChatContentType
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationUiItem

internal class AgentChatViewHolderDelegateRegistry private constructor(
    private val delegates: List<AgentChatViewHolderItemDelegate>
) {
    companion object {
        private const val TAG = "AgentChatDelegateRegistry"
    }

    /**
     * If two delegates share a viewType, associateBy keeps the last one, while getItemViewType
     * scans the list and returns the first match.
     */
    private val delegateMap = delegates.associateBy { it.viewType }

    fun getItemViewType(
        item: ConversationUiItem,
        position: Int
    ): Int = delegates.firstOrNull { it.isForViewType(item, position) }?.viewType
        ?: AgentChatContentType.TYPE_EMPTY_VIEW.first

    /**
     * An unknown viewType also falls back to the empty delegate. The !! throws if no delegate with
     * that type was registered.
     */
    fun getDelegateByViewType(viewType: Int): AgentChatViewHolderItemDelegate = delegateMap[viewType]
        ?: delegateMap[AgentChatContentType.TYPE_EMPTY_VIEW.first]!!

    class Builder {
        private val delegates = mutableListOf<AgentChatViewHolderItemDelegate>()

        fun register(delegate: AgentChatViewHolderItemDelegate): Builder {
            delegates.add(delegate)
            return this
        }

        fun build(): AgentChatViewHolderDelegateRegistry {
            return AgentChatViewHolderDelegateRegistry(delegates.toList())
        }
    }
}
