/*
 * Supplies the RecyclerView row for a BusinessAsset that has sub-assets and is marked failed,
 * inflating ItemHistoryGenerationBinding for each row. Each bind resets the row to a placeholder
 * state. Because no cover URL is passed, the no-URL layer replaces the cover group, and the
 * failure icon and task_failed text are shown. Payload binds either go to the base handling or
 * only refresh the speed-up icon from AppConfig.isVip. Taps send the bound asset and its adapter
 * position to the OnItemClickListener passed in.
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
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemHistoryGenerationBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.BusinessAsset
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.toImageUrl
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory

@StabilityInferred(parameters = 0)
class BusinessItemFailedFactory(private val onItemClickListener: OnItemClickListener) :
    AssemblyRecyclerItemFactory<BusinessItemFailedFactory.MyItem>(){

    override fun createAssemblyItem(parent: ViewGroup): MyItem {
        val binding = ItemHistoryGenerationBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        return MyItem(binding)
    }

    /**
     * A failed asset with null or empty subAssets is rejected here, so it is left for any other
     * factory that accepts it.
     */
    override fun isTarget(data: Any?): Boolean {
        // 只处理 Failed 状态
        return data is BusinessAsset
                && !data.subAssets.isNullOrEmpty()
                && data.isFailed
    }

    inner class MyItem(val binding: ItemHistoryGenerationBinding)
        : AssemblyRecyclerItem<BusinessAsset>(binding.root){

        /**
         * Every view is reset first because rows are recycled and may still show an earlier
         * asset's loading animation, icons or image.
         */
        override fun onSetData(position: Int, data: BusinessAsset) {
            with(binding) {
                skeletonView.isVisible = true
                tvLoading.text = ""
                loadingVideo.isVisible = false
                loadingVideo.stop()
                ivFailed.isVisible = false
                iconSpeedUp.isVisible = false
                imgVideo.setImageDrawable(null)
                imgVideoBg.setImageDrawable(null)
                imgVideo.scaleType = ImageView.ScaleType.FIT_CENTER
                // 无封面地址，显示无图层
                loadCoverImage("")
                // For rows routed here by isTarget this is true, so the failure icon and text are
                // set.
                if (data.isFailed){
                    ivFailed.isVisible = true
                    tvLoading.text = root.context?.getString(R.string.task_failed)
                }
            }
        }

        override fun onSetDataWithPayload(position: Int, data: BusinessAsset?, payloads: List<Any?>?) {
            // If the payloads contain "show_fast_generationg_icon", the base class handles the
            // bind. Any other payload list, including null or empty, only re-reads AppConfig.isVip
            // to show or hide the speed-up icon, without a full rebind.
            if(payloads.orEmpty().contains("show_fast_generationg_icon")){
                super.onSetDataWithPayload(position, data, payloads)
                return
            }else{
                binding.iconSpeedUp.isVisible = AppConfig.isVip
            }
        }

        private fun loadCoverImage(imageUrl: String?) {
            // A null or blank URL skips Glide and shows the no-URL layer at once.
            if ( imageUrl.isNullOrBlank()) {
                toggleNoUrlLayer(true)
                return
            }
            // 500x666 is close to 3:4, the ratio the scale-type check below uses.
            Glide.with(binding.imgVideo)
                .load(imageUrl.toImageUrl())
                .override(500, 666)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        toggleNoUrlLayer(false)
                        val intrinsicWidth = resource.intrinsicWidth
                        val intrinsicHeight = resource.intrinsicHeight
                        // Guards the division below against a zero height.
                        if (intrinsicHeight == 0) {
                            binding.imgVideo.scaleType = ImageView.ScaleType.FIT_CENTER
                            return false
                        }
                        // Covers that are wider than 3:4, or exactly 3:4, are fitted whole, and
                        // taller ones are cropped. For example, 600x800 gives 0.75 and FIT_CENTER,
                        // while 450x800 gives 0.5625 and CENTER_CROP. Returning false lets Glide
                        // still set the drawable into imgVideo.
                        val ratio = intrinsicWidth.toFloat() / intrinsicHeight.toFloat()
                        if (ratio >= 3f / 4f) {
                            binding.imgVideo.scaleType = ImageView.ScaleType.FIT_CENTER
                        } else {
                            binding.imgVideo.scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // On failure the no-URL layer is shown, and returning false keeps Glide's
                        // normal failure handling.
                        toggleNoUrlLayer(true)
                        return false
                    }
                })
                .into(binding.imgVideo)
        }

        /**
         * The skeleton is hidden either way. true swaps the cover group for the no-URL layer, and
         * false does the reverse.
         */
        fun toggleNoUrlLayer(show: Boolean) {
            binding.skeletonView.isVisible = false
            binding.noUrlLayer.isVisible = show
            binding.groupCover.isVisible = !show
        }

        override fun onConfigViews(context: Context?) {
            // The lambda reads data and bindingAdapterPosition when tapped, so it reports the
            // asset currently bound to this recycled view.
            binding.root.clickWithTrigger {
                onItemClickListener.onClickListener(
                    data, bindingAdapterPosition)
            }
            // Android 12+ 支持模糊效果
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // RenderEffect exists only from API 31, so older devices keep the background
                // without blur.
                binding.imgVideoBg.setRenderEffect(
                    RenderEffect.createBlurEffect(25f, 25f, Shader.TileMode.CLAMP)
                )
            }
        }
    }
}
