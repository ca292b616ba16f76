/*
 * Draws one numbered slot in a strip of chosen media. An empty slot shows a placeholder with a
 * plus sign and its 1-based number, styled brighter when the slot is active. A filled slot shows
 * its thumbnail with remove and crop buttons. Taps report the slot index to the Listener. equals
 * returns false for every argument, even the item itself, so the adapter never matches two slot
 * items. hashCode is the index.
 */
package com.dorvilio.ai.ui.template.item

import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemSelectedSlotBinding
import com.dorvilio.ai.network.bean.SelectionSlot
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

/**
 * Flexible 适配器项，用于展示已选素材槽位，包含占位符与移除按钮。
 */
class SelectedSlotFlexibleItem(
    val slot: SelectionSlot,
    private val listener: Listener
) : AbstractFlexibleItem<SelectedSlotFlexibleItem.SlotViewHolder>() {

    override fun getLayoutRes(): Int = R.layout.item_selected_slot

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): SlotViewHolder = SlotViewHolder(ItemSelectedSlotBinding.bind(view))

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: SlotViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) = holder.bind(slot, listener)

    override fun equals(other: Any?): Boolean = false

    override fun hashCode(): Int = slot.index

    interface Listener {
        fun onSlotClicked(index: Int)
        fun onSlotRemove(index: Int)
        fun onSlotCrop(index: Int)
    }

    class SlotViewHolder(
        val binding: ItemSelectedSlotBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(slot: SelectionSlot, listener: Listener) {
            val slotIndex = slot.index
            // The index starts at 0 and is shown plus one, so index 0 displays "1".
            binding.tvIndex.text = (slotIndex + 1).toString()
            // hasMedia drives the five visibility switches below. A filled slot hides the
            // placeholder and the number and shows the thumbnail, remove and crop. An empty slot
            // does the reverse.
            val hasMedia = slot.media != null

            binding.layoutPlaceholder.visibility = if (hasMedia) View.GONE else View.VISIBLE
            binding.imgThumb.visibility = if (hasMedia) View.VISIBLE else View.GONE
            binding.flRemove.visibility = if (hasMedia) View.VISIBLE else View.GONE
            binding.flCrop.visibility = if (hasMedia) View.VISIBLE else View.GONE
            binding.tvIndex.visibility = if (hasMedia) View.GONE else View.VISIBLE

            val context = binding.root.context
            // Only the active flag picks the placeholder background and the plus colour; whether
            // media is present does not matter here.
            val placeholderBg = if (slot.isActive) R.drawable.bg_slot_placeholder_active else R.drawable.bg_slot_placeholder_inactive
            binding.layoutPlaceholder.background = ContextCompat.getDrawable(context, placeholderBg)

            // The plus sign is drawn in #D4FF00 on an active slot and in white on any other.
            val iconColor = if (slot.isActive) "#D4FF00" else "#FFFFFF"
            binding.tvPlus.setTextColor(Color.parseColor(iconColor))

            // The badge takes the active style with black text when the slot is active or filled,
            // and white text otherwise. A filled slot hides the number anyway.
            val indexBgRes = if (slot.isActive || hasMedia) R.drawable.bg_slot_index_active else R.drawable.bg_slot_index_inactive
            binding.tvIndex.background = ContextCompat.getDrawable(context, indexBgRes)
            binding.tvIndex.setTextColor(
                if (slot.isActive || hasMedia) ContextCompat.getColor(context, android.R.color.black) else ContextCompat.getColor(context, android.R.color.white)
            )

            // The thumbnail loads only for a filled slot. An empty slot just hides imgThumb and
            // leaves its old drawable in place.
            if (hasMedia) {
                val path = slot.media?.originPath ?: ""
                val sourcePath: Any = slot.media?.cropBitmap ?: if (path.startsWith("content://")) {
                    Uri.parse(path)
                } else {
                    path
                }
                Glide.with(binding.imgThumb.context)
                    .load(sourcePath)
                    .centerCrop()
                    .placeholder(R.color.color_1b1b1b)
                    .into(binding.imgThumb)
            }

            // hasMedia is captured at bind time, so a tap on the body of a filled slot does
            // nothing. Only empty slots report onSlotClicked.
            binding.flAll.setOnClickListener {
                if (!hasMedia) listener.onSlotClicked(slot.index)
            }
            // Remove and crop are visible only on filled slots, so in practice only filled slots
            // send these events.
            binding.flRemove.setOnClickListener {
                listener.onSlotRemove(slot.index)
            }
            binding.flCrop.setOnClickListener { listener.onSlotCrop(slot.index) }
        }
    }
}
