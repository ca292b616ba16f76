/*
 * Supplies the pages of a RecyclerView-backed pager, each showing one LocalMediaItem in a single
 * image view. Images load straight from a drawable resource. Videos load an animated WebP from the
 * app assets through Glide, using the item's first-frame drawable as placeholder and error image,
 * or plain black when it has none. When checkGlideContext rejects the context or the load call
 * throws, the same fallback image is set directly. On recycling, the holder clears the Glide
 * request and resets the view to black, so a reused page starts from black.
 */
package com.dorvilio.ai.ui.splash

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorvilio.ai.bean.LocalMediaItem
import com.dorvilio.ai.databinding.LayoutSplashWelcomePagerItemBinding
import com.dorvilio.ai.util.checkGlideContext

class LocalMediaPagerAdapter(
    private val items: List<LocalMediaItem>
) : RecyclerView.Adapter<LocalMediaPagerAdapter.MediaViewHolder>() {
    var currentPage = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val binding = LayoutSplashWelcomePagerItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return MediaViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Runs when a page goes to the recycle pool; releasing here stops any Glide load still bound
     * to its view.
     */
    override fun onViewRecycled(holder: MediaViewHolder) {
        super.onViewRecycled(holder)
        holder.release()
    }

    override fun getItemCount(): Int = items.size

    inner class MediaViewHolder(
        private val binding: LayoutSplashWelcomePagerItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: LocalMediaItem) {
            when (item) {
                is LocalMediaItem.Image -> binding.ivImage.setImageResource(item.drawableResId)
                is LocalMediaItem.Video -> {
                    val context = binding.root.context
                    val color = ColorDrawable(Color.BLACK)
                    if (checkGlideContext(context)) {
                        try {
                            val builder = Glide.with(context)
                                .load("file:///android_asset/${item.assetWebpPath}")

                            //先设置占位图
                            item.firstFrameResId?.let {
                                // Placeholder and error are set on the builder before into(), so
                                // the first frame shows while decoding and stays if decoding
                                // fails.
                                builder.placeholder(it).error(it)
                            } ?: (builder.placeholder(color).error(color))
                            builder.into(binding.ivImage)
                        } catch (_: Exception) {
                            item.firstFrameResId?.let {
                                binding.ivImage.setImageResource(it)
                            } ?: run {
                                binding.ivImage.setImageDrawable(color)
                            }
                        }
                    } else{
                        item.firstFrameResId?.let {
                            binding.ivImage.setImageResource(it)
                        } ?: run {
                            binding.ivImage.setImageDrawable(color)
                        }
                    }
                }
            }
        }

        /**
         * The Glide clear is skipped when checkGlideContext rejects the context, and any exception
         * from it is ignored, but the black drawable is set either way.
         */
        fun release() {
            val context = binding.root.context

            if (checkGlideContext(context)) {
                try {
                    Glide.with(context).clear(binding.ivImage)
                } catch (_: Exception) { }
            }
            binding.ivImage.setImageDrawable(ColorDrawable(Color.BLACK))
        }
    }
}
