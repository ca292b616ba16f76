/*
 * Renders the picked images as rounded thumbnails, each with a close control that passes its item
 * to onRemoveClick and a root click that passes it to the optional onItemClick. Lists arrive
 * through ListAdapter's submitList. DiffCallback then decides which rows are kept, moved or
 * rebound, using a fallback identity key. HorizontalSpaceItemDecoration puts a fixed gap to the
 * right of every item except the last.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.adapter

import android.graphics.Rect
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.veltatix.base.bean.CropMediaData
import com.dorvilio.ai.databinding.AgentChatSelectedImageItemEmptyBinding
import com.dorvilio.ai.util.dp
import com.dorvilio.ai.widget.VariableStrokeDrawable

class SelectedImageAdapter(
    private val onRemoveClick: (CropMediaData) -> Unit,
    private val onItemClick: ((CropMediaData) -> Unit)? = null,
) :
    ListAdapter<CropMediaData, SelectedImageAdapter.SelectedImageViewHolder>(DiffCallback()) {

    inner class SelectedImageViewHolder(
        private val binding: AgentChatSelectedImageItemEmptyBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CropMediaData) {
            with(binding) {
                val input = item.originPath.orEmpty()
                val crop = item.cropBitmap
                val target = if (crop != null) {
                    crop
                } else if (input.startsWith("content://")) {
                    Uri.parse(input)
                } else {
                    input
                }
                // When neither a path nor a crop exists, the Glide request is cleared and the
                // drawable set to null, so a recycled holder does not keep showing the previous
                // item's image.
                if (input.isNotEmpty() || crop != null) {
                    Glide.with(ivImage)
                        .load(target)
                        .transform(CenterCrop(), RoundedCorners(14.dp))
                        .into(ivImage)
                } else {
                    Glide.with(ivImage).clear(ivImage)
                    ivImage.setImageDrawable(null)
                }
                clContent.background = VariableStrokeDrawable()

                // Listeners are set on every bind so they capture the item now shown, not one from
                // an earlier use of this recycled holder; a null onItemClick makes root clicks do
                // nothing.
                ivClose.setOnClickListener { onRemoveClick(item) }
                root.setOnClickListener { onItemClick?.invoke(item) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedImageViewHolder {
        val binding = AgentChatSelectedImageItemEmptyBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return SelectedImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SelectedImageViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class DiffCallback : DiffUtil.ItemCallback<CropMediaData>() {
        /**
         * Identity falls back from originId to cropId to originPath, so two items with all three
         * null count as the same item.
         */
        override fun areItemsTheSame(oldItem: CropMediaData, newItem: CropMediaData): Boolean {
            val oldKey = oldItem.originId ?: oldItem.cropId ?: oldItem.originPath
            val newKey = newItem.originId ?: newItem.cropId ?: newItem.originPath
            return oldKey == newKey
        }
        /**
         * cropBitmap is not compared, so a change to the bitmap alone does not rebind the row.
         */
        override fun areContentsTheSame(oldItem: CropMediaData, newItem: CropMediaData): Boolean {
            return oldItem.originPath == newItem.originPath &&
                oldItem.originId == newItem.originId &&
                oldItem.cropId == newItem.cropId &&
                oldItem.isCrop == newItem.isCrop
        }
    }

    class HorizontalSpaceItemDecoration(
        private val space: Int = 6.dp,
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // NO_POSITION, such as for a view being removed, gets no offset; every other item
            // except the last gets space on its right only, so the strip has no trailing gap.
            val position = parent.getChildAdapterPosition(view)
            val last = position == state.itemCount - 1
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            if (!last) {
                outRect.right = space
            }
        }
    }
}
