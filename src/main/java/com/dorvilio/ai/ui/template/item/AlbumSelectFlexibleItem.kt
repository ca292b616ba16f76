/*
 * Binds one album row in a FlexibleAdapter list: the album name, the item count and a cover
 * thumbnail. It also shows a selection marker and passes clicks to an optional callback. Selection
 * is fixed when the item is built, so showing a different selection needs a new item. Equality and
 * hash use only the album name, so the adapter treats two albums with the same name as the same
 * entry.
 */
package com.dorvilio.ai.ui.template.item

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemAlbumSelectBinding
import com.dorvilio.ai.network.bean.AlbumInfo
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class AlbumSelectFlexibleItem(
    val info: AlbumInfo,
    private val listener: ((AlbumInfo) -> Unit)? = null,
    private val isSelected: Boolean = false,
) : AbstractFlexibleItem<AlbumSelectFlexibleItem.AlbumViewHolder>() {

    override fun getLayoutRes(): Int = R.layout.item_album_select

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): AlbumViewHolder {
        return AlbumViewHolder(ItemAlbumSelectBinding.bind(view))
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: AlbumViewHolder, position: Int, payloads: MutableList<Any>?) {
        holder.bind(info, listener, isSelected)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlbumSelectFlexibleItem) return false
        // Name-only identity must stay in step with hashCode below. The listener and the selected
        // flag play no part in it.
        return info.name == other.info.name
    }

    override fun hashCode(): Int = info.name.hashCode()

    class AlbumViewHolder(private val binding: ItemAlbumSelectBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(album: AlbumInfo, click: ((AlbumInfo) -> Unit)?, selected: Boolean) {
            // An empty name shows the literal text "Unnamed"; the count is shown as a plain
            // number.
            binding.tvAlbumName.text = album.name.ifEmpty { "Unnamed" }
            binding.tvAlbumCount.text = album.count.toString()
            
            val coverMedia = album.coverMedia
            if (coverMedia != null) {
                val path = coverMedia.originPath ?: ""
                val sourcePath: Any = if (path.startsWith("content://")) {
                    Uri.parse(path)
                } else {
                    path
                }
                Glide.with(binding.imgCover.context)
                    .load(sourcePath)
                    .centerCrop()
                    .placeholder(R.color.color_1b1b1b)
                    .into(binding.imgCover)
            } else {
                // With no cover media, Glide is skipped and the cover is set straight to the
                // placeholder colour.
                binding.imgCover.setImageResource(R.color.color_1b1b1b)
            }
            
            // Handle selection state
            binding.rlySelect.visibility = if (selected) View.VISIBLE else View.GONE
            
            // The listener is set again on every bind, so the closure always holds the album from
            // the latest bind. With a null callback, a tap does nothing.
            binding.root.setOnClickListener { click?.invoke(album) }
        }
    }
}
