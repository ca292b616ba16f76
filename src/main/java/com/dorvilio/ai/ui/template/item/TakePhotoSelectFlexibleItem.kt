/*
 * Supplies one FlexibleAdapter list cell, inflated from item_image_take_photo, that reports taps
 * to an optional listener. createViewHolder binds the inflated view once per holder, and
 * bindViewHolder then attaches the click handler on every bind.
 */
package com.dorvilio.ai.ui.template.item

import android.view.View

import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemImageTakePhotoBinding

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

import androidx.recyclerview.widget.RecyclerView

class TakePhotoSelectFlexibleItem(
    private val listener: OnItemListener? = null
) : AbstractFlexibleItem<TakePhotoSelectFlexibleItem.ImageSelectViewHolder>() {
    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: ImageSelectViewHolder,
        position: Int,
        payloads: MutableList<Any?>?
    ) {
        // The position is captured when the cell is bound, so the listener receives that value
        // as-is. With no listener set, the tap does nothing.
        holder.binding.rly.setOnClickListener {
            listener?.onItemClick(position)
        }
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): ImageSelectViewHolder {
        val binding = ItemImageTakePhotoBinding.bind(view)
        return ImageSelectViewHolder(binding)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val inItem = other is TakePhotoSelectFlexibleItem
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_image_take_photo
    }

    inner class ImageSelectViewHolder(val binding: ItemImageTakePhotoBinding) :
        RecyclerView.ViewHolder(binding.root)

    interface OnItemListener {
        fun onItemClick(position: Int)
    }
}
