/*
 * Provides a header of zero or one row whose appearance follows UiState. HIDDEN means no row at
 * all. READY shows a tappable hint that calls onClickLoadPreviousPage. LOADING shows a spinner and
 * removes the click listener, so taps cannot start a second load while one is running. submitState
 * is the only way to change state, and it sends the RecyclerView the matching insert, change or
 * remove notification.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.databinding.AgentChatItemHistoryHeaderBinding

internal class AgentChatHistoryHeaderAdapter(
    private val onClickLoadPreviousPage: () -> Unit
) : RecyclerView.Adapter<AgentChatHistoryHeaderAdapter.HistoryHeaderViewHolder>() {

    enum class UiState {
        HIDDEN,
        READY,
        LOADING
    }

    /**
     * Starts HIDDEN, so getItemCount is 0 until submitState shows the row.
     */
    private var state: UiState = UiState.HIDDEN

    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryHeaderViewHolder {
        val binding = AgentChatItemHistoryHeaderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return HistoryHeaderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HistoryHeaderViewHolder, position: Int) {
        holder.bind(state, onClickLoadPreviousPage)
    }

    override fun getItemCount(): Int {
        return if (state == UiState.HIDDEN) 0 else 1
    }

    /**
     * A fixed id works here because this adapter never has more than one row.
     */
    override fun getItemId(position: Int): Long = Long.MIN_VALUE

    fun submitState(newState: UiState) {
        // Sending the same state again returns early, so no redundant rebind happens.
        if (state == newState) return

        val oldVisible = state != UiState.HIDDEN
        val newVisible = newState != UiState.HIDDEN

        // The state is set before notifying, so getItemCount and onBindViewHolder already see the
        // new value. For example, HIDDEN to READY inserts row 0, READY to LOADING rebinds it, and
        // LOADING to HIDDEN removes it.
        state = newState
        when {
            oldVisible && newVisible -> notifyItemChanged(0)
            !oldVisible && newVisible -> notifyItemInserted(0)
            oldVisible && !newVisible -> notifyItemRemoved(0)
        }
    }

    class HistoryHeaderViewHolder(
        private val binding: AgentChatItemHistoryHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(state: UiState, onClickLoadPreviousPage: () -> Unit) {
            // Each branch sets every property (spinner, hint text, clickability, listener),
            // because a reused holder may still carry the previous state's values.
            when (state) {
                UiState.HIDDEN -> {
                    binding.progressLoading.visibility = View.GONE
                    binding.tvHint.text = ""
                    binding.root.isClickable = false
                    binding.root.isFocusable = false
                    binding.root.setOnClickListener(null)
                }

                UiState.READY -> {
                    binding.progressLoading.visibility = View.GONE
                    binding.tvHint.text = "上滑或点击，加载更早消息"
                    binding.root.isClickable = true
                    binding.root.isFocusable = true
                    binding.root.setOnClickListener { onClickLoadPreviousPage() }
                }

                UiState.LOADING -> {
                    binding.progressLoading.visibility = View.VISIBLE
                    binding.tvHint.text = "正在加载更早消息..."
                    binding.root.isClickable = false
                    binding.root.isFocusable = false
                    binding.root.setOnClickListener(null)
                }
            }
        }
    }
}
