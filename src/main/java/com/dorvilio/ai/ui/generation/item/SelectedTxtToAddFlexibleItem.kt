/*
 * Builds an empty square slot in a FlexibleAdapter list that invites the user to add media at that
 * position. The slot's side is itemHeight. When isImage is false the slot shows a tip group and
 * labels itself first frame at position 0 or last frame elsewhere. Tapping the slot passes its
 * position to Listener.onAdd.
 */
package com.dorvilio.ai.ui.generation.item

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemSelectedTxtToAddBinding
import com.dorvilio.ai.util.getDpf
import com.dorvilio.ai.widget.VariableStrokeDrawable

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class SelectedTxtToAddFlexibleItem(
     private val itemHeight: Int,
    private val isImage: Boolean,
    private val listener: Listener
) : AbstractFlexibleItem<SelectedTxtToAddFlexibleItem.SlotViewHolder>() {

    interface Listener {
        fun onAdd(index: Int)
    }

    /**
     * Every comparison returns false, even with the same instance.
     */
    override fun equals(other: Any?): Boolean = false

    override fun getLayoutRes(): Int = R.layout.item_selected_txt_to_add

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): SlotViewHolder {
        val binding = ItemSelectedTxtToAddBinding.bind(view)
        // The outline drawable is set up once per created holder, not on each bind.
        binding.root.background = VariableStrokeDrawable().apply {
            strokeMaxWidth = getDpf(0.2)
            normalBgColor = Color.TRANSPARENT
            normalStrokeColor = Color.WHITE
            cornerRadius = view.resources.getDimensionPixelSize(R.dimen.dp14).toFloat()
            positionArray = floatArrayOf(0.1f, 0.5f, 0.5f, 0.9f)
        }
        // Size and tip visibility are applied at creation, so a recycled holder keeps the values
        // of the item that created it.
        binding.root.layoutParams = binding.root.layoutParams.apply {
            height = itemHeight
            width = itemHeight
        }
        binding.groupTip.visibility = if (isImage) View.GONE else View.VISIBLE
        return SlotViewHolder(binding)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: SlotViewHolder,
        position: Int,
        payloads: MutableList<Any?>?
    ) {
        holder.bind(position, listener)
    }

    class SlotViewHolder(val binding: ItemSelectedTxtToAddBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int, listener: Listener) {
            // The listener gets the position captured at this bind, not a position looked up when
            // the tap happens.
            binding.rlAll.setOnClickListener { listener.onAdd(position) }
            // Only position 0 is labelled first frame; position 1 or any higher position gets last
            // frame.
            binding.tv2.text = if (position == 0) binding.root.context.getString(R.string.first_frame) else binding.root.context.getString(R.string.last_frame)
        }
    }
}
