/*
 * Shows conversation items in a RecyclerView by handing each item to one of several
 * per-content-type delegates held in a registry. ListAdapter diffs each submitted list with DIFF.
 * getItemViewType asks the registry which delegate claims an item. That view type then picks the
 * delegate again in onCreateViewHolder and in both bind paths. When an image group changes, a
 * marker payload travels through the partial bind path, so the delegate can update the holder in
 * place instead of doing a full rebind.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationUiItem
import com.dorvilio.ai.ui.agent.feature.presentation.viewholders.AgentChatAudioViewHolder
import com.dorvilio.ai.ui.agent.feature.presentation.viewholders.AgentChatEmptyViewHolder
import com.dorvilio.ai.ui.agent.feature.presentation.viewholders.AgentChatEventViewHolder
import com.dorvilio.ai.ui.agent.feature.presentation.viewholders.AgentChatImageViewHolder
import com.dorvilio.ai.ui.agent.feature.presentation.viewholders.AgentChatTextViewHolder
import com.dorvilio.ai.ui.agent.feature.presentation.viewholders.AgentChatVideoViewHolder
import com.dorvilio.ai.ui.agent.feature.presentation.viewmodel.AgentChatViewModel

internal class AgentChatAdapter(
    val viewModel: AgentChatViewModel,
) : ListAdapter<ConversationUiItem, RecyclerView.ViewHolder>(DIFF) {

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<ConversationUiItem>() {
            // Identity is itemId, so an item whose content changes keeps its row and is rebound
            // rather than removed and inserted.
            override fun areItemsTheSame(oldItem: ConversationUiItem, newItem: ConversationUiItem): Boolean =
                oldItem.itemId == newItem.itemId

            // Relies on ConversationUiItem's own equals; any field difference counts as changed
            // content.
            override fun areContentsTheSame(oldItem: ConversationUiItem, newItem: ConversationUiItem): Boolean =
                oldItem == newItem

            // Only asked when itemIds match but contents differ. If both sides are image groups,
            // the marker makes the payload list non-empty. Any other pair returns null, which
            // leads to a full bind.
            override fun getChangePayload(oldItem: ConversationUiItem, newItem: ConversationUiItem): Any? {
                return if (oldItem is ConversationUiItem.ImageGroupItem && newItem is ConversationUiItem.ImageGroupItem) {
                    AgentChatImageGroupPayload
                } else {
                    null
                }
            }
        }
    }

    /**
     * Order matters: the registry gives an item to the first delegate whose isForViewType matches.
     * The empty delegate must be registered because the registry falls back to its view type.
     */
    private val delegateRegistry = AgentChatViewHolderDelegateRegistry.Builder()
        .register(AgentChatEmptyViewHolder.AgentChatEmptyViewHolderDelegate())
        .register(AgentChatTextViewHolder.AgentChatTextViewHolderDelegate())
        .register(AgentChatAudioViewHolder.AgentChatAudioViewHolderDelegate())
        .register(AgentChatImageViewHolder.AgentChatImageViewHolderDelegate())
        .register(AgentChatVideoViewHolder.AgentChatVideoViewHolderDelegate())
        .register(AgentChatEventViewHolder.AgentChatEventViewHolderDelegate())
        .build()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        delegateRegistry.getDelegateByViewType(getItemViewType(position))
            .onBindViewHolder(holder, item!!, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // RecyclerView delivers an empty payload list when it wants a full bind, so this defers to
        // the two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }

        // The delegate's default payload overload ignores the payloads and binds fully, unless
        // that delegate overrides it.
        val contentType = getItemViewType(position)
        delegateRegistry.getDelegateByViewType(contentType)
            .onBindViewHolder(holder, getItem(position), position, payloads)
    }

    override fun getItemViewType(position: Int): Int =
        delegateRegistry.getItemViewType(getItem(position), position)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return delegateRegistry.getDelegateByViewType(viewType)
            .onCreateViewHolder(parent, viewModel)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Only audio holders get an extra recycle hook; all other holders get only the base
        // behaviour.
        if (holder is AgentChatAudioViewHolder) {
            holder.onViewRecycled()
        }
    }
}
