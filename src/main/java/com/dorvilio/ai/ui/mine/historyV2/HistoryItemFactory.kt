/*
 * Supplies the history row type for an AssemblyAdapter-backed RecyclerView. isTarget claims only
 * HistoriesVo entries whose isSuccess is true, and createAssemblyItem inflates
 * ItemHistoryAssetsBinding into a MyItem. onConfigViews sets up the holder's views: it wires the
 * click, which forwards the bound data and adapter position to the listener given to the factory,
 * and on Android 12 and later it adds a blur to the background image. onSetData resets the
 * recycled row, shows a type flag and loads the first successful sub-asset's cover. When that
 * cover arrives, it hides the skeleton, fills the blurred background and picks a scale type from
 * the aspect ratio.
 */
package com.dorvilio.ai.ui.mine.historyV2

import android.content.Context
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.OptIn
import androidx.compose.runtime.internal.StabilityInferred
import androidx.media3.common.util.UnstableApi
import com.bumptech.glide.Glide
import com.dorvilio.ai.R
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.ItemHistoryAssetsBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.fLoadValuableExt
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory

@StabilityInferred(parameters = 0)
class HistoryItemFactory(private val onItemClickListener: OnItemClickListener) :
    AssemblyRecyclerItemFactory<HistoryItemFactory.MyItem?>() {

    override fun createAssemblyItem(parent: ViewGroup?): MyItem? {
        val binding = ItemHistoryAssetsBinding.inflate(
            LayoutInflater.from(parent?.context),
            parent, false
        )
        return MyItem(binding)
    }

    /**
     * Returning false for other data, or for unsuccessful entries, leaves those items to any other
     * factory registered with the adapter.
     */
    override fun isTarget(data: Any): Boolean {
        if (data is HistoriesVo) {
            return data.isSuccess
        }
        return false
    }

    /**
     * Declared inner so the click handler can reach the factory's onItemClickListener.
     */
    inner class MyItem(private val binding: ItemHistoryAssetsBinding) :
        AssemblyRecyclerItem<HistoriesVo>(binding.getRoot()) {

        @OptIn(UnstableApi::class)
        override fun onConfigViews(context: Context?) {
            with(binding) {
                root.clickWithTrigger {
                    // data and bindingAdapterPosition are read when the click happens, so they
                    // match the row currently bound rather than the one bound when the listener
                    // was set.
                    onItemClickListener.onClickListener(data, bindingAdapterPosition)
                }
                // Blurred background only where RenderEffect is available
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Blurs with a radius of 25 in both directions; CLAMP repeats the edge pixels.
                    imgVideoBg.setRenderEffect(
                        RenderEffect.createBlurEffect(
                            25f,
                            25f,
                            Shader.TileMode.CLAMP
                        )
                    )
                }
            }
        }

        override fun onSetData(position: Int, data: HistoriesVo) {
            // Views are recycled, so the previous row's request, image and scale type are cleared.
            // The skeleton stays visible until the new cover loads.
            Glide.with(binding.imgVideo.context).clear(binding.imgVideo)
            binding.imgVideo.setImageDrawable(null)
            binding.imgVideoBg.setImageDrawable(null)
            binding.imgVideo.scaleType = ImageView.ScaleType.FIT_CENTER

            binding.skeletonView.visibility = View.VISIBLE
            // The corner image stays hidden until a cover has loaded.
            binding.cornerImageView.visibility = View.GONE

            // Video rows always show the video flag; image rows show the image flag only for more
            // than one asset (3 assets show it, 1 hides it); any other type shows none.
            if (data.mediaType == "video") {
                binding.flagVideo.visibility = View.VISIBLE
                binding.flagVideo.setImageResource(R.mipmap.ic_video_flag_with_shadow)
            } else if (data.mediaType == "image") {
                // subAiAssets is used only when subAssets is null; an empty subAssets list still
                // wins and counts as 0.
                val imgAssets = data.subAssets ?: data.subAiAssets
                val imgSize = imgAssets?.size ?: 0
                binding.flagVideo.visibility = if (imgSize > 1) View.VISIBLE else View.GONE
                binding.flagVideo.setImageResource(R.mipmap.ic_image_flag_with_shadow)
            } else {
                binding.flagVideo.visibility = View.GONE
            }

            // If no sub-asset is successful with a non-empty cover URL, nothing is loaded and the
            // skeleton stays visible.
            data.subAssets?.firstOrNull {
                it.isSuccess && !it.media?.coverUrl.isNullOrEmpty()
            }?.let {
                binding.imgVideo.fLoadValuableExt(
                    it.media?.coverUrl,
                    onResourceReady = { bitmapDrawable ->
                        binding.cornerImageView.visibility = if (Constant.isFlavorEvnevik()) View.VISIBLE else View.GONE
                        binding.skeletonView.visibility = View.GONE
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // The background gets its own Drawable built from the shared constant
                            // state, falling back to the same drawable when there is none.
                            binding.imgVideoBg.setImageDrawable(bitmapDrawable.constantState?.newDrawable() ?: bitmapDrawable)
                        }
                        val imageWidth = bitmapDrawable.intrinsicWidth
                        val imageHeight = bitmapDrawable.intrinsicHeight
                        if (imageHeight == 0) {
                            binding.imgVideo.scaleType = ImageView.ScaleType.FIT_CENTER
                            return@fLoadValuableExt
                        }
                        val widthHeightRatio = imageWidth.toFloat() / imageHeight.toFloat()
                        if (widthHeightRatio >= 0.75f) {
                            binding.imgVideo.scaleType = ImageView.ScaleType.FIT_CENTER
                        } else {
                            binding.imgVideo.scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                    })
            }
        }
    }
}
