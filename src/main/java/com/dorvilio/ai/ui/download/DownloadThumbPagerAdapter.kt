/*
 * Displays download thumbnails in a RecyclerView, loading each cover with Glide and showing a
 * selected or unselected indicator icon from the item's selected flag. Tapping a card reports its
 * position and item through onClick. Tapping the indicator flips that item's selected flag in
 * place and reports it through onSelectedChange, but only while at least one item is already
 * selected. Assigning a new list rebinds every row.
 */
package com.dorvilio.ai.ui.download

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veltatix.third.selectorhelper.ShapeHelper
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemThumbDownloadDialogBinding
import com.dorvilio.ai.util.getDp

class DownloadThumbPagerAdapter(
    private val onSelectedChange: ((index: Int, item: DownloadThumbItem) -> Unit)? = null,
    private val onClick: ((index: Int, item: DownloadThumbItem) -> Unit)? = null,
    ) : RecyclerView.Adapter<DownloadThumbPagerAdapter.ThumbViewHolder>() {
    inner class ThumbViewHolder(private val binding: ItemThumbDownloadDialogBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // bindingAdapterPosition is NO_POSITION while the holder is being removed or the
                // data is changing, so the check keeps items from being indexed with -1.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onClick?.invoke(position, items[position])
                }
            }
            binding.ivThumbSelectedIndicator.setOnClickListener {
                // Selection can only be toggled once at least one item is already selected
                if (checkAnySelected()) {
                    val position = bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        // The flag is flipped before the callback runs, so onSelectedChange
                        // receives the item with its new state.
                        setSelectedIndex(position)
                        onSelectedChange?.invoke(position, items[position])
                    }
                }
            }
        }

        /**
         * Scans the adapter's whole list, not just this row, so any selected item anywhere enables
         * indicator toggling; an empty list yields false.
         */
        private fun checkAnySelected(): Boolean {
            if (items.isEmpty()) {
                return false
            }
            return items.any { it.selected }
        }

        fun bind(item: DownloadThumbItem, position: Int) {
            // The same white drawable with 4dp corners is used as Glide's placeholder and error
            // image, so a slow or failed cover load shows a plain rounded tile.
            val itemDrawable = ShapeHelper.getInstance()
                .cornerRadius(4.getDp())
                .solidColor(R.color.white)
                .create()
            Glide.with(binding.root.context)
                .load(item.data.media?.coverUrl)
                .placeholder(itemDrawable)
                .error(itemDrawable)
                .fitCenter()
                .into(binding.ivThumb)
            binding.ivThumbSelectedIndicator.setImageResource(
                if (item.selected) {
                    R.drawable.ic_thumb_download_selected
                } else {
                    R.drawable.ic_thumb_download_unselected
                }
            )
        }
    }

    /**
     * Only reassigning the list notifies the RecyclerView; changes made inside the list elsewhere
     * are not redrawn unless rebound.
     */
    var items: List<DownloadThumbItem> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbViewHolder {
        val binding = ItemThumbDownloadDialogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ThumbViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ThumbViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Mutates the shared item object and rebinds just that row; for example, index 2 with selected
     * true becomes false and row 2 redraws with the unselected icon.
     */
    private fun setSelectedIndex(index: Int) {
        items[index].selected = !items[index].selected
        notifyItemChanged(index)
    }
}
