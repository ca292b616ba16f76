/*
 * Shows a chosen media thumbnail in a square list slot, with buttons that ask to remove or crop
 * it. Bind picks the image source in order: the cropped bitmap, then originPath as a content Uri,
 * then originPath as a plain string. Each button passes the bound position to the Listener. equals
 * and hashCode both use mediaData.path, so two items with the same path count as the same item.
 */
package com.dorvilio.ai.ui.generation.item

import android.net.Uri
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.veltatix.base.bean.CropMediaData
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemSelectedTxtToBinding
import com.dorvilio.ai.util.clickWithTrigger

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class SelectedTxtToFlexibleItem(
    val mediaData: CropMediaData,
    private val itemHeight: Int,
    private val listener: Listener
) : AbstractFlexibleItem<SelectedTxtToFlexibleItem.SlotViewHolder>() {

    interface Listener {
        fun onSlotRemove(index: Int)
        fun onSlotCrop(index: Int)
    }

    /**
     * Two items whose paths are both null are equal, which matches both hashing to 0 below.
     */
    override fun equals(other: Any?): Boolean {
        // 如果是同一个对象，直接返回 true
        if (this === other) return true
        
        // 如果类型不匹配，返回 false
        if (other !is SelectedTxtToFlexibleItem) return false
        
        // 比较 path 字段
        return this.mediaData.path == other.mediaData.path
    }

    override fun getLayoutRes(): Int = R.layout.item_selected_txt_to

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): SlotViewHolder {
        val binding = ItemSelectedTxtToBinding.bind(view)
        // The slot is made square, using itemHeight for both sides.
        binding.root.layoutParams = binding.root.layoutParams.apply {
            height = itemHeight
            width = itemHeight
        }
        return SlotViewHolder(binding)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: SlotViewHolder,
        position: Int,
        payloads: MutableList<Any?>?
    ) {
        holder.bind(mediaData, position, listener)
    }

    class SlotViewHolder(val binding: ItemSelectedTxtToBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(mediaData: CropMediaData, position: Int, listener: Listener) {
            val originPath = mediaData.originPath ?: ""
            val data = mediaData.cropBitmap ?: if (originPath.startsWith("content://")) Uri.parse(originPath) else originPath
            // centerCrop fills the square slot, cutting off whatever overflows the longer side.
            Glide.with(binding.imgThumb.context).load(data).centerCrop().into(binding.imgThumb)
            // Remove and crop both report the position captured at this bind.
            binding.imgRemove.clickWithTrigger {
                listener.onSlotRemove(position)
            }
            binding.imgCrop.clickWithTrigger {
                listener.onSlotCrop(position)
            }
        }
    }

    override fun hashCode(): Int {
        // Hashes only the path, with null mapping to 0, to stay consistent with equals.
        return mediaData.path?.hashCode() ?: 0
    }
}
