/*
 * Supplies the RecyclerView row for a BusinessAsset marked successful, binding
 * ItemHistoryAssetsBinding. Each bind cancels earlier Glide work, clears the images and shows the
 * skeleton. It then sets the type flag from contentType and the number of sub-assets. Finally it
 * loads the cover of the first successful sub-asset that has a cover URL. The Glide listener hides
 * the skeleton on success and picks FIT_CENTER or CENTER_CROP by aspect ratio. On failure, or when
 * no cover is found, the skeleton stays up. Taps report the row view, the bound asset and its
 * position to the OnViewItemClickListener passed in.
 */
package com.dorvilio.ai.ui.mine.business

import android.content.Context
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.OptIn
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible
import androidx.media3.common.util.UnstableApi
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemHistoryAssetsBinding
import com.dorvilio.ai.listener.OnViewItemClickListener
import com.dorvilio.ai.network.bean.BusinessAsset
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.toImageUrl
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory

@StabilityInferred(parameters = 0)
class BusinessItemSuccessFactory(private val onItemClickListener: OnViewItemClickListener) :
    AssemblyRecyclerItemFactory<BusinessItemSuccessFactory.MyItem>() {

    override fun createAssemblyItem(parent: ViewGroup?): MyItem? {
        val binding = ItemHistoryAssetsBinding.inflate(
            LayoutInflater.from(parent?.context), parent, false)
        return MyItem(binding)
    }

    /**
     * Unlike the failed factory, this makes no subAssets check, so a successful asset with no
     * sub-assets still gets this row.
     */
    override fun isTarget(data: Any?): Boolean {
        // 只处理 Success 状态
        return data is BusinessAsset && data.isSuccess
    }

    inner class MyItem(val binding: ItemHistoryAssetsBinding)
        : AssemblyRecyclerItem<BusinessAsset>(binding.root){

        override fun onSetData(position: Int, data: BusinessAsset) {
            with(binding) {
                // 重置图片状态
                Glide.with(imgVideo.context).clear(imgVideo)
                // Clearing the request above and the drawables here keeps a late result or
                // leftover image from a previous asset off this recycled row.
                imgVideo.setImageDrawable(null)
                imgVideoBg.setImageDrawable(null)
                imgVideo.scaleType = ImageView.ScaleType.FIT_CENTER
                // 重置骨架屏状态为显示（准备加载）
                skeletonView.isVisible = true

                // 根据 contentType 和 subAssets 数量控制 flagVideo 显示
                val contentType = data.contentType
                // contentType is matched as exact lowercase strings. For example, "image" with
                // three sub-assets shows the image flag, while one sub-asset or null subAssets
                // hides it.
                when (contentType) {
                    "video" -> {
                        // contentType 为 video 时，总是显示 flagVideo
                        flagVideo.isVisible = true
                        flagVideo.setImageResource(R.mipmap.ic_video_flag_with_shadow)
                    }

                    "image" -> {
                        // contentType 为 image 时，只有当 subAssets.size > 1 时才显示 flagVideo
                        val shouldShow = (data.subAssets?.size ?: 0) > 1
                        flagVideo.isVisible = shouldShow
                        flagVideo.setImageResource(R.mipmap.ic_image_flag_with_shadow)
                    }

                    else -> {
                        // 其他情况（包括 contentType 为 null 或其他值），不显示 flagVideo
                        flagVideo.isVisible = false
                    }
                }

                // 加载第一个成功的 SubAsset 的封面图
                val firstSuccessSubAsset = data.subAssets?.firstOrNull {
                    // Sub-assets that did not succeed or lack a cover URL are skipped, so the
                    // cover comes from the first usable one in list order.
                    it.isSuccess && !it.media?.coverUrl.isNullOrEmpty()
                }

                // If no sub-asset qualifies, nothing is loaded and the skeleton stays visible over
                // an empty imgVideo.
                firstSuccessSubAsset?.let { subAsset ->
                    val coverUrl = subAsset.media?.coverUrl
                    // Requested at 500x666 pixels, close to the 3:4 ratio checked below.
                    Glide.with(imgVideo.context)
                        .load(coverUrl.toImageUrl())
                        .override(500, 666)
                        .listener(object : RequestListener<Drawable?> {
                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable?>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // 图片加载成功，隐藏骨架屏
                                skeletonView.isVisible = false

                                val intrinsicWidth = resource.intrinsicWidth
                                val intrinsicHeight = resource.intrinsicHeight
                                if (intrinsicHeight == 0) {
                                    imgVideo.scaleType = ImageView.ScaleType.FIT_CENTER
                                    return false
                                }
                                // A 1080x1920 cover gives 0.5625, below 0.75, so it is cropped to
                                // fill; 1920x1080 gives about 1.78 and is fitted whole. Returning
                                // false lets Glide set the drawable.
                                val ratio = intrinsicWidth.toFloat() / intrinsicHeight.toFloat()
                                if (ratio >= 3f / 4f) {
                                    imgVideo.scaleType = ImageView.ScaleType.FIT_CENTER
                                } else {
                                    imgVideo.scaleType = ImageView.ScaleType.CENTER_CROP
                                }
                                return false
                            }

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable?>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // The skeleton is left showing, and returning false lets Glide's
                                // usual failure handling run.
                                return false
                            }
                        })
                        .into(imgVideo)
                }
            }
        }

        @OptIn(UnstableApi::class)
        override fun onConfigViews(context: Context?) {
            // data and bindingAdapterPosition are read at tap time, so a recycled view reports the
            // asset it currently shows.
            binding.root.clickWithTrigger {
                onItemClickListener.onClickListener(
                    binding.root, data, bindingAdapterPosition)
            }

            // Android 12+ 支持模糊效果
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Blur needs API 31, where RenderEffect was added; earlier versions keep the
                // background unblurred.
                binding.imgVideoBg.setRenderEffect(
                    RenderEffect.createBlurEffect(25f, 25f, Shader.TileMode.CLAMP)
                )
            }
        }

    }

}
