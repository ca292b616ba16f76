/*
 * One selectable thumbnail cell in a FlexibleAdapter grid. Its selection state changes only
 * through updateSelectionState and reaches the view on the next bind, so callers must update the
 * item and then have the adapter rebind it. An item with an order number shows a numbered badge
 * and stays tappable even when selection is closed. Other items are dimmed and disabled while they
 * can't be selected. Equality and hash are based on the media path.
 */
package com.dorvilio.ai.ui.template.item

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veltatix.base.bean.CropMediaData
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemImageSelectBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class ImageSelectFlexibleItem(
    val mediaData: CropMediaData,
    private val listener: OnItemListener? = null
) : AbstractFlexibleItem<ImageSelectFlexibleItem.ImageSelectViewHolder>() {

    /**
     * Null means the item is not selected. Any other value is the number shown on the badge.
     */
    private var selectionOrder: Int? = null
    private var selectable: Boolean = true

    override fun getLayoutRes(): Int = R.layout.item_image_select

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): ImageSelectViewHolder {
        return ImageSelectViewHolder(ItemImageSelectBinding.bind(view))
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: ImageSelectViewHolder, position: Int, payloads: MutableList<Any>?) {
        val binding = holder.binding
        // When a cropped bitmap exists it is loaded in place of the origin path.
        val bitmap = mediaData.cropBitmap
        Glide.with(binding.iv.context)
            .load(bitmap ?: resolveSource(mediaData.originPath))
            .centerCrop()
            .placeholder(R.color.color_1b1b1b)
            .into(binding.iv)

        // The position captured at bind time is what onItemClick receives.
        binding.rly.setOnClickListener {
            // This repeats the isEnabled rule below. For example, selectable false with order 2
            // lets the click through, while selectable false with a null order drops it.
            if (selectable || selectionOrder != null) {
                listener?.onItemClick(position, mediaData)
            }
        }
        // The magnifier button works whatever the selection state.
        binding.ivShow.setOnClickListener { listener?.onItemAmplifierClick(mediaData) }

        binding.rlySelect.visibility = if (selectionOrder != null) View.VISIBLE else View.GONE
        binding.tv.visibility = if (selectionOrder != null) View.VISIBLE else View.GONE
        selectionOrder?.let { binding.tv.text = it.toString() }
        // Example: selectable false with a null order gives a disabled cell at alpha 0.4. Any
        // non-null order gives an enabled cell at alpha 1.
        binding.rly.isEnabled = selectable || selectionOrder != null
        binding.rly.alpha = if (selectable || selectionOrder != null) 1f else 0.4f
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageSelectFlexibleItem) return false
        return mediaData.path == other.mediaData.path
    }

    override fun hashCode(): Int {
        // A null path hashes to 0. This matches equals, which treats two null paths as equal.
        return mediaData.path?.hashCode() ?: 0
    }

    /**
     * This only stores the values; nothing is redrawn until the item is bound again.
     */
    fun updateSelectionState(order: Int?, canSelect: Boolean) {
        selectionOrder = order
        selectable = canSelect
    }

    inner class ImageSelectViewHolder(val binding: ItemImageSelectBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemListener {
        fun onItemClick(position: Int, mediaData: CropMediaData)
        fun onItemAmplifierClick(mediaData: CropMediaData)
    }

    private fun resolveSource(path: String?): Any? {
        return when {
            path.isNullOrEmpty() -> null
            path.startsWith("content://") -> Uri.parse(path)
            else -> path
        }
    }
}
