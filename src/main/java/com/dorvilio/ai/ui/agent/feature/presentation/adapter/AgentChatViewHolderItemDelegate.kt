/*
 * Defines the contract each content type implements. isForViewType claims items,
 * onCreateViewHolder builds holders with access to the view model, and the two onBindViewHolder
 * overloads fill them.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationUiItem
import com.dorvilio.ai.ui.agent.feature.presentation.viewmodel.AgentChatViewModel

internal interface AgentChatViewHolderItemDelegate {

    /**
     * Must be unique among registered delegates, because the registry keys its lookup map on this
     * value.
     */
    val viewType: Int

    fun isForViewType(
        item: ConversationUiItem,
        position: Int
    ): Boolean

    fun onCreateViewHolder(
        parent: ViewGroup,
        viewModel: AgentChatViewModel
    ): RecyclerView.ViewHolder

    fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        item: ConversationUiItem,
        position: Int
    )

    fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        item: ConversationUiItem,
        position: Int,
        payloads: List<Any?>
    ) {
        // By default payloads are ignored and a full bind runs. Only delegates that override this
        // method can apply partial updates such as AgentChatImageGroupPayload.
        onBindViewHolder(holder, item, position)
    }
}
