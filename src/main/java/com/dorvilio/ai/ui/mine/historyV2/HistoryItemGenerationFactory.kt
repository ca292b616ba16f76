/*
 * Supplies RecyclerView rows for history entries that are still pending or have failed, for an
 * assembly-style adapter. The factory claims an item only when it is a HistoriesVo with at least
 * one sub-asset, and either some sub-asset is generating or queued or the entry itself is failed.
 * Each MyItem holder resets its views on bind and loads a cover and a blurred backdrop from the
 * first params image. It then shows a failed, queued or generating state. While generating, a
 * runnable that re-posts itself on tvLoading polls a shared progress converter; attaching the row
 * restarts it and detaching stops it.
 */
package com.dorvilio.ai.ui.mine.historyV2

import android.content.Context
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemHistoryGenerationBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.GenerationTaskProgressConverter
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.toImageUrl
import jp.wasabeef.glide.transformations.BlurTransformation
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.floor

class HistoryItemGenerationFactory(private val onItemClickListener: OnItemClickListener) :
    AssemblyRecyclerItemFactory<HistoryItemGenerationFactory.MyItem>() {

    override fun isTarget(data: Any?): Boolean {
        // An entry with null or empty subAssets is never claimed, even when isFailed is true.
        return (data is HistoriesVo && !data.subAssets.isNullOrEmpty() && (data.subAssets?.any { it.isGenerating || it.isInQueue } == true || data.isFailed))
    }

    override fun createAssemblyItem(parent: ViewGroup): MyItem {
        return MyItem(ItemHistoryGenerationBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class MyItem(val binding: ItemHistoryGenerationBinding) :
        AssemblyRecyclerItem<HistoriesVo>(binding.root) {
        private var progressRunnable: Runnable? = null
        /**
         * The polling loop keeps running only while this is true, and stopScheduleRunnable clears
         * it.
         */
        private val isRunningProgressConverter = AtomicBoolean(false)
        /**
         * The id the current loop polls for. onSetData nulls it, so a recycled row never matches
         * an old loop and always restarts polling.
         */
        private var historyId: String? = null

        override fun onConfigViews(context: Context?) {
            binding.root.clickWithTrigger {
                // Reads data and bindingAdapterPosition at click time, so the callback gets the
                // row's current binding.
                onItemClickListener.onClickListener(data, bindingAdapterPosition)
            }
            // From Android 12 the platform blurs the backdrop view. Below that,
            // loadBlurredBackground blurs the bitmap with Glide instead, so keep the two paths in
            // step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                binding.imgVideoBg.setRenderEffect(
                    RenderEffect.createBlurEffect(
                        25f, 25f, Shader.TileMode.CLAMP
                    )
                )
            }
        }

        override fun onViewHolderAttached(holder: RecyclerView.ViewHolder?) {
            super.onViewHolderAttached(holder)
            // Reattaching does not always rebind, and detaching stopped polling. The generating
            // state (spinner, polling, VIP icon) is therefore restored here.
            if (data.isGenerating) {
                binding.loadingVideo.visibility = View.VISIBLE
                binding.loadingVideo.start()
                // Polling needs a non-empty id and a nonzero processSeconds. With zero seconds the
                // reschedule delay would be 0 ms.
                if (!data.historyId.isNullOrEmpty() && (data.process?.processSeconds ?: 0) != 0) {
                    startUpdateProgressRunnable(data.historyId!!, data.process!!.processSeconds)
                }
                if (AppConfig.isVip()) {
                    binding.iconSpeedUp.visibility = View.VISIBLE
                }
            }
        }

        override fun onViewHolderDetached(holder: RecyclerView.ViewHolder?) {
            super.onViewHolderDetached(holder)
            // Stops polling so an off-screen row does not keep posting callbacks.
            stopScheduleRunnable()
        }

        override fun onSetData(position: Int, data: HistoriesVo) {
            // Holders are recycled, so every view is reset first. Otherwise text, spinner, icon or
            // images from a previous entry could show through.
            binding.skeletonView.visibility = View.VISIBLE
            binding.tvLoading.text = ""
            binding.loadingVideo.visibility = View.GONE
            binding.loadingVideo.stop()
            binding.ivFailed.visibility = View.GONE
            binding.iconSpeedUp.visibility = View.GONE
            binding.imgVideo.setImageDrawable(null)
            binding.imgVideoBg.setImageDrawable(null)
            binding.imgVideo.scaleType = ImageView.ScaleType.FIT_CENTER

            historyId = null

            // Both the cover and the backdrop come from the first params image. A missing list or
            // element gives null, which leads to the no-url layer.
            loadCoverImage(data.params?.images?.getOrNull(0))
            loadBlurredBackground(data.params?.images?.getOrNull(0))

            // Failed wins over generating. An entry that is neither is shown as queued, with the
            // spinner running but no polling.
            if (data.isFailed) {
                stopScheduleRunnable()
                binding.ivFailed.visibility = View.VISIBLE
                binding.tvLoading.text = binding.root.context?.getString(R.string.task_failed)
            } else {
                if (data.isGenerating) {
                    binding.loadingVideo.visibility = View.VISIBLE
                    binding.loadingVideo.start()

                    if (!data.historyId.isNullOrEmpty() && (data.process?.processSeconds ?: 0) != 0) {
                        startUpdateProgressRunnable(data.historyId!!, data.process!!.processSeconds)
                    }
                    if (AppConfig.isVip()) {
                        binding.iconSpeedUp.visibility = View.VISIBLE
                    }
                } else {
                    binding.loadingVideo.visibility = View.VISIBLE
                    binding.loadingVideo.start()
                    stopScheduleRunnable()
                    binding.tvLoading.text = binding.root.context?.getString(R.string.in_queue)
                }
            }
        }

        override fun onSetDataWithPayload(position: Int, data: HistoriesVo?, payloads: List<Any>?) {
            // With null payloads or payloads lacking this marker, only the speed-up icon is
            // refreshed from VIP status and nothing is rebound. Only with the marker does the
            // superclass handle the call.
            if (!(payloads ?: emptyList()).contains("show_fast_generationg_icon")) {
                binding.iconSpeedUp.visibility = if (AppConfig.isVip()) View.VISIBLE else View.GONE
                return
            }
            super.onSetDataWithPayload(position, data, payloads)
        }

        private fun loadBlurredBackground(imageUrl: String?) {
            binding.imgVideoBg.visibility = View.VISIBLE
            // Decodes at just 20x27 pixels. That is about the same ratio as the 500x666 cover
            // request and keeps the blurred source cheap.
            val imgRequest = Glide.with(binding.imgVideoBg)
                .load(imageUrl.toImageUrl())
                .override(20, 27)
            // Android 12 以下仍需使用 Glide 的模糊
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                // Uses radius 25, the same value as the platform blur in onConfigViews, so old and
                // new devices look alike.
                imgRequest.transform(BlurTransformation(25, 10))
            }
            imgRequest.into(binding.imgVideoBg)
        }

        private fun loadCoverImage(imageUrl: String?) {
            // A blank or null URL cancels any earlier load into this view before the no-url layer
            // is shown.
            if (imageUrl.isNullOrBlank()) {
                Glide.with(binding.imgVideo).clear(binding.imgVideo)
                toggleNoUrlLayer(true)
                return
            }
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
                        // Shows the cover group and hides both the skeleton and the no-url layer.
                        toggleNoUrlLayer(false)
                        // 计算长宽比
                        val intrinsicWidth = resource.intrinsicWidth
                        val intrinsicHeight = resource.intrinsicHeight
                        // Avoids a division by zero when the drawable has no height.
                        if (intrinsicHeight == 0) {
                            binding.imgVideo.scaleType = ImageView.ScaleType.FIT_CENTER
                            return false
                        }
                        val aspectRatio = intrinsicWidth.toFloat() / intrinsicHeight

                        // Example: 600x800 gives 0.75 and stays FIT_CENTER. 540x960 gives 0.5625
                        // and switches to CENTER_CROP, so tall images fill the frame.
                        if (aspectRatio >= 3f / 4f) {
                            binding.imgVideo.scaleType = ImageView.ScaleType.FIT_CENTER
                        } else {
                            binding.imgVideo.scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                        // Returning false lets Glide still place the drawable into imgVideo.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        toggleNoUrlLayer(true)
                        // Returning false leaves normal failure handling to Glide.
                        return false
                    }
                })
                .into(binding.imgVideo)
        }

        /**
         * Synchronized on the holder, together with stopScheduleRunnable, so start and stop do not
         * interleave.
         */
        @Synchronized
        private fun startUpdateProgressRunnable(historyId: String, processSeconds: Int) {
            // Polling the same id again is a no-op. Any other id first stops the old loop.
            if (isRunningProgressConverter.get() && this.historyId == historyId) return
            stopScheduleRunnable()
            isRunningProgressConverter.set(true)
            binding.tvLoading.text = ""
            this.historyId = historyId
            progressRunnable = object : Runnable {
                override fun run() {
                    // Once stopped, or once tvLoading leaves the window, run neither updates nor
                    // re-posts, which ends the loop.
                    if (isRunningProgressConverter.get() && binding.tvLoading.isAttachedToWindow) {
                        val progress = GenerationTaskProgressConverter.getInstance().getProgress(historyId)
                        // A null result after a percentage was shown ends polling and leaves the
                        // last percentage on screen. Before any percentage, null is written and
                        // polling continues.
                        if (progress == null) {
                            if (binding.tvLoading.text?.endsWith("%") == true) {
                                stopScheduleRunnable()
                                return
                            }
                        }
                        binding.tvLoading.text = progress
                        // Waits processSeconds/100 seconds, so one tick covers one percent of the
                        // expected time. For example, 60 seconds gives 600 ms and 5 seconds gives
                        // 50 ms.
                        binding.tvLoading.postDelayed(this, floor(processSeconds.toFloat() / 100f * 1000L).toLong())
                    }
                }
            }
            // The first tick runs on the view's next message-queue turn rather than inline.
            binding.tvLoading.post(progressRunnable!!)
        }

        @Synchronized
        fun stopScheduleRunnable() {
            // Removes only the pending post. A run already in progress re-checks the flag cleared
            // below.
            progressRunnable?.let {
                binding.tvLoading.removeCallbacks(it)
            }
            isRunningProgressConverter.set(false)
        }

        fun toggleNoUrlLayer(show: Boolean) {
            // The skeleton is hidden either way. The cover group and the no-url layer are always
            // shown one at a time.
            binding.skeletonView.visibility = View.GONE
            binding.noUrlLayer.visibility = if (show) View.VISIBLE else View.GONE
            binding.groupCover.visibility = if (!show) View.VISIBLE else View.GONE
        }
    }
}
