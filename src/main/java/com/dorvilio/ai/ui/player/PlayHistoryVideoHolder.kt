/*
 * Holder for a history play item; it stores itself in the root view's tag.
 */
package com.dorvilio.ai.ui.player

import androidx.recyclerview.widget.RecyclerView

import com.dorvilio.ai.databinding.ItemHistoryPlayBinding

class PlayHistoryVideoHolder(val binding: ItemHistoryPlayBinding) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.root.tag = this
    }
}
