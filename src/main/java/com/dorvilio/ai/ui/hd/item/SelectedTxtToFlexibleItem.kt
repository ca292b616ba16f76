/*
 * Shows one selected image as a thumbnail with a remove button in a FlexibleAdapter list.
 * bindViewHolder passes the item's CropMediaData and position to the holder, which loads the image
 * with Glide. It also routes taps on imgRemove to Listener.onSlotRemove. Items are identified only
 * by mediaData.path, which equals and hashCode both follow.
 */
package com.dorvilio.ai.ui.hd.item

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veltatix.base.bean.CropMediaData
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemSelectedTxtToBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class SelectedTxtToFlexibleItem(
    val mediaData: CropMediaData,
    private val listener: Listener
) : AbstractFlexibleItem<SelectedTxtToFlexibleItem.SlotViewHolder>() {

    class SlotViewHolder(
        val binding: ItemSelectedTxtToBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            mediaData: CropMediaData,
            position: Int,
            listener: Listener
        ) {
            // A null originPath becomes an empty string, so the check below never dereferences
            // null.
            val originPath = mediaData.originPath ?: ""

            Glide.with(binding.imgThumb.context)
                .load(mediaData.cropBitmap ?: if (originPath.startsWith("content://")) Uri.parse(
                    originPath
                ) else originPath)
                .centerCrop()
                .into(binding.imgThumb)

            binding.imgRemove.setOnClickListener {
                // The index is the adapter position captured at bind time.
                listener.onSlotRemove(position)
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_selected_txt_to
    }

    interface Listener {

        fun onSlotRemove(index: Int)
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder?>?>
    ): SlotViewHolder {
        return SlotViewHolder(ItemSelectedTxtToBinding.bind(view))
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder?>?>,
        holder: SlotViewHolder,
        position: Int,
        payloads: MutableList<Any?>?
    ) {
        holder.bind(mediaData, position, listener)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectedTxtToFlexibleItem) return false

        // cropBitmap and originPath are ignored here, and two items whose paths are both null
        // compare equal.
        return mediaData.path == other.mediaData.path
    }

    override fun hashCode(): Int {
        // A null path hashes to 0, which stays consistent with equals treating null paths as
        // equal.
        return mediaData.path?.hashCode() ?: 0
    }
}
