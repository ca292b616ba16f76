/*
 * Supplies a list-item factory for a ViewPager2 history list. It claims HistoriesVo entries that
 * have any sub-asset generating or in queue, and binds them to a generating/queue layout.
 * HistoryItem's onSetData switches between a queue mode and a generating mode. Queue mode shows a
 * random queue count, a waiting animation and a delayed skip-queue button. Generating mode shows a
 * progress bar and a rotating text banner. It then loads the first non-blank input image as a
 * cover with a blurred copy behind it. Progress polling starts only on attach for generating data,
 * and detach stops it, pauses the animation and cancels the blur job.
 */
package com.dorvilio.ai.ui.player.content.history

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.veltatix.third.selectorhelper.ShapeHelper
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemImageSingleItemBinding
import com.dorvilio.ai.databinding.ItemPlayHistoryGeneratingBinding
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.player.content.VivaAssemblyRecyclerItem
import com.dorvilio.ai.ui.player.content.VivaAssemblyRecyclerItemFactory
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.formatWithCommas
import com.dorvilio.ai.util.fLoadValuableExt
import com.dorvilio.ai.util.getDp
import com.dorvilio.ai.util.getDpf
import com.dorvilio.ai.util.GenerationTaskProgressConverter
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.widget.RasterGradientStrokeDrawable
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Passes the pager, provider and click callback to every HistoryItem it creates, together with the
 * inherited onPageSelectedListener.
 */
class HistoryGeneratingFactory(
    val viewPager: ViewPager2,
    val historyViewHolderProvider: IHistoryViewHolderProvider,
    val onClickListener: (String, HistoriesVo, HistoryItem) -> Unit,
) : VivaAssemblyRecyclerItemFactory<HistoryGeneratingFactory.HistoryItem>() {
    override fun createAssemblyItem(parent: ViewGroup?): HistoryItem? {
        // Inflates without attaching to the parent, so the list itself adds the view.
        val binding = ItemPlayHistoryGeneratingBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return HistoryItem(
            viewPager = viewPager,
            onPageChangedListener = onPageSelectedListener,
            binding = binding,
            historyViewHolderProvider = historyViewHolderProvider,
            onClickListener = onClickListener
        )
    }

    override fun isTarget(data: Any?): Boolean {
        if (data !is HistoriesVo) {
            return false
        }
        // A null or empty subAssets list yields false, because `== true` maps a null result to
        // false.
        return data.subAssets?.any { it.isGenerating || it.isInQueue } == true
    }

    class HistoryItem(
        viewPager: ViewPager2,
        onPageChangedListener: VivaAssemblyRecyclerItemFactory.Companion.OnPageSelectedListener?,
        private val binding: ItemPlayHistoryGeneratingBinding,
        private val historyViewHolderProvider: IHistoryViewHolderProvider,
        private val onClickListener: (String, HistoriesVo, HistoryItem) -> Unit,
    ) : VivaAssemblyRecyclerItem<HistoriesVo>(viewPager, onPageChangedListener, binding) {
        /**
         * Built on first use, which onSetData always triggers through start() or stop(), so sizes
         * come from the item's resources.
         */
        private val skipQueueDrawable: RasterGradientStrokeDrawable by lazy {
            RasterGradientStrokeDrawable().apply {
                cornerRadius = binding.root.resources.getDimensionPixelSize(R.dimen.dp25).toFloat()
                setBgColors(intArrayOf(Color.parseColor("#FFFF00"), Color.parseColor("#FFFF00")))
                strokeColor = Color.WHITE
                strokeWidth = binding.root.resources.getDimensionPixelSize(R.dimen.dp2).toFloat()
                rasterWidth = binding.root.resources.getDimensionPixelSize(R.dimen.dp10).toFloat()
            }
        }
        /**
         * Binds the same root view, so the thumbnail views are part of this item's own layout.
         */
        private val thumbBinding = ItemImageSingleItemBinding.bind(binding.root)

        /**
         * Keeps a second polling loop from starting while one is active.
         */
        private var isRunningProgressConverter = false
        /**
         * Bumped on each start so that runnables from an older loop can recognise themselves and
         * quit.
         */
        private var progressRunId = 0
        private var showSkipQueueJob: Job? = null
        private var blurJob: Job? = null

        override fun onSetData(position: Int, data: HistoriesVo) {
            super.onSetData(position, data)
            binding.tvProgress.text = ""
            // VIP users get the yellow progress text, a selected progress bar and the speed-up
            // background, while non-VIP users see the get-VIP button instead.
            binding.tvProgress.setTextColor(binding.tvProgress.resources.getColor(if (AppConfig.isVip) R.color.color_f2ff00 else R.color.white))
            binding.pbGenerating.isSelected = AppConfig.isVip
            binding.bgSpeedUp.visibility = if (AppConfig.isVip) View.VISIBLE else View.GONE
            binding.getVipLayout.visibility = if (AppConfig.isVip) View.GONE else View.VISIBLE
            binding.getVipLayout.background =
                ShapeHelper.getInstance().shape(GradientDrawable.RECTANGLE)
                    .cornerRadius(getDpf(19f))
                    .solidColor("#F2FF00")
                    .create()
            // The VIP check inside the bundle runs at click time, so keySkipType is 3 for VIP and
            // 1 otherwise, whatever it was at bind.
            binding.getVipLayout.clickWithTrigger {
                binding.root.context.start(
                    PlanRecommendActivity::class.java,
                    Bundle().apply {
                        putInt(
                            "keySkipType",
                            if (AppConfig.isVip) 3 else 1
                        )
                        putBoolean("isGuide", false)
                        putString("bundle_key_from", "history_generate")
                    }
                )
            }
            val subAssets = data.subAssets
            // Queue mode wins whenever any sub-asset is queued, even if others are already
            // generating.
            if (subAssets != null && subAssets.any { it.isInQueue }) {
                showSkipQueueWithDelay()
                // The striped drawable animates only while the provider allows the speed-up
                // button.
                if (historyViewHolderProvider.showSpeedUpBtn()) skipQueueDrawable.start() else skipQueueDrawable.stop()
                binding.tvBanner.visibility = View.VISIBLE
                binding.tvBanner.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    this.topMargin = getDp(0)
                }

                binding.tvProgress.visibility = View.GONE
                binding.groupInQueue.visibility = View.VISIBLE
                binding.pbGenerating.isVisible = false
                binding.lottieWaiting.playAnimation()
                // Random.nextInt(1000, 3001) picks from 1000 to 3000 inclusive, and a new count is
                // drawn on every bind.
                binding.tvBanner.setDatas(
                    listOf(
                        binding.tvBanner.resources.getString(
                            R.string.queue_people_count,
                            Random.nextInt(1000, 3001).formatWithCommas()
                        )
                    )
                )
            } else {
                // Cancelling the pending reveal matters when a queued item is rebound as
                // generating, otherwise the skip button would appear two seconds later.
                showSkipQueueJob?.cancel()
                binding.layoutWaitingSkipQueue.visibility = View.GONE
                skipQueueDrawable.stop()
                binding.pbGenerating.isVisible = true
                binding.tvBanner.visibility = View.VISIBLE
                binding.tvProgress.visibility = View.VISIBLE

                binding.groupInQueue.visibility = View.GONE
                binding.lottieWaiting.pauseAnimation()
                binding.tvBanner.setDatas(binding.tvBanner.resources.getStringArray(R.array.array_generating_text_banner).toList())
            }
            // Null params or images leave the list empty, and blank URLs are dropped.
            val thumbs = mutableListOf<String>().apply {
                data.params?.images?.filter {
                    !it.isBlank()
                }?.let {
                    this.addAll(it)
                }
            }
            // With no input image, a placeholder fills the background and the method returns
            // before any image load.
            if (thumbs.isEmpty()) {
                thumbBinding.thumbBg.setImageResource(R.mipmap.bg_histroy_failed_large)
                thumbBinding.thumb.isVisible = false
                binding.coverDarkLayer.isVisible = false
                return
            }
            thumbBinding.thumb.isVisible = true
            binding.coverDarkLayer.isVisible = true

            fLoadValuableExt(
                thumbBinding.thumb,
                url = thumbs.first(),
                onResourceReady = { drawable ->
                    val intrinsicWidth = drawable.intrinsicWidth
                    val intrinsicHeight = drawable.intrinsicHeight
                    val aspectRatio = intrinsicWidth.toFloat() / intrinsicHeight
                    val viewAspectRatio = binding.root.let {
                        thumbBinding.thumbBg.width.toFloat() / thumbBinding.thumbBg.height.toFloat()
                    }
                    val (newWidth, newHeight) = if (aspectRatio > viewAspectRatio) {
                        val imageHeight = thumbBinding.thumbBg.height
                        val imageWidth = (imageHeight * aspectRatio).toInt()
                        Pair(imageWidth, imageHeight)
                    } else {
                        val imageWidth = thumbBinding.thumbBg.width
                        val imageHeight = (imageWidth / aspectRatio).toInt()
                        Pair(imageWidth, imageHeight)
                    }

                    val layoutParams = thumbBinding.thumb.layoutParams
                    layoutParams.width = newWidth
                    layoutParams.height = newHeight
                    thumbBinding.thumb.layoutParams = layoutParams
                    loadBlurredBackground(drawable)
                }
            )
        }

        /**
         * Only a BitmapDrawable with a bitmap produces a blurred background, and any other
         * drawable leaves the background view as it was, though visible.
         */
        private fun loadBlurredBackground(drawable: Drawable) {
            thumbBinding.thumbBg.isVisible = true
            blurJob?.cancel()  // 先取消之前的任务

            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                if (bitmap != null) {
                    // The scope is not tied to any lifecycle, so the job is cancelled here on the
                    // next call and in onViewHolderDetached.
                    blurJob = CoroutineScope(Dispatchers.Main).launch {
                        // 检查上下文是否仍然有效
                        val context = thumbBinding.thumbBg.context
                        // Glide rejects requests made for a destroyed activity, so the load is
                        // skipped in that case.
                        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                            return@launch
                        }

                        // Downsampling to 20x27 pixels and stretching the result into the view
                        // already softens it before any blur.
                        val requestBuilder = Glide.with(thumbBinding.thumbBg)
                            .load(bitmap)
                            .override(20, 27)

                        // 只在低版本上应用模糊效果
                        if (Build.VERSION.SDK_INT < 31) {
                            // BlurTransformation takes a radius of 25 and a sampling factor of 10.
                            // On API 31 and above, the RenderEffect set in onConfigViews does the
                            // blurring instead.
                            requestBuilder.transform(BlurTransformation(25, 10))
                        }

                        requestBuilder.into(thumbBinding.thumbBg)
                    }
                }
            }
        }

        /**
         * Hides the skip-queue layout at once, then shows it after two seconds if the view is
         * still attached and the provider allows it.
         */
        private fun showSkipQueueWithDelay() {
            showSkipQueueJob?.cancel()
            binding.layoutWaitingSkipQueue.visibility = View.GONE
            showSkipQueueJob = CoroutineScope(Dispatchers.Main.immediate).launch {
                delay(2000L)
                if (!binding.root.isAttachedToWindow) return@launch
                binding.layoutWaitingSkipQueue.visibility =
                    if (historyViewHolderProvider.showSpeedUpBtn()) View.VISIBLE else View.GONE
            }
        }

        /**
         * Only clears the flag, and a runnable that is already posted sees it on its next tick and
         * stops rescheduling.
         */
        private fun stopUpdateProgress() {
            isRunningProgressConverter = false
        }

        private fun tryStartUpdateProgress() {
            if (data.historyId.isNullOrEmpty()) return
            // Polling needs a history id and a positive processSeconds, and it never starts twice.
            if ((data.process?.processSeconds ?: 0) <= 0 || isRunningProgressConverter) return
            isRunningProgressConverter = true
            val runId = ++progressRunId

            // Reads text such as "42%" from the converter and sets the bar to 42. A null result
            // sets the bar to 0, unless a percentage was already shown, in which case polling
            // stops and the last text stays.
            fun setProgress() {
                val progress = GenerationTaskProgressConverter.getInstance().getProgress(data.historyId!!)
                if (progress == null && binding.tvProgress.text?.endsWith(
                        "%"
                    ) == true
                ) {
                    stopUpdateProgress()
                    return
                }
                binding.tvProgress.text = progress
                val newProgress = progress
                    ?.substringBefore("%")
                    ?.toInt() ?: 0
                binding.pbGenerating.progress = newProgress
            }
            setProgress()
            // The first tick comes after one second, and each later delay is processSeconds/100
            // seconds in milliseconds. For example, 60 seconds gives 600 ms, so about 100 ticks
            // span the expected duration.
            binding.tvProgress.postDelayed(object : Runnable {
                override fun run() {
                    // Quits when polling was stopped or a newer run has replaced this one.
                    if (!isRunningProgressConverter || runId != progressRunId) return
                    setProgress()
                    binding.tvProgress.postDelayed(
                        this,
                        Math.floor((data.process!!.processSeconds / 100f * 1000).toDouble())
                            .toFloat()
                            .toLong()
                    )
                }
            }, 1000L)
        }

        override fun notifyAssemblyRecyclerItemUnVisible() {
            super.notifyAssemblyRecyclerItemUnVisible()
        }

        /**
         * Logs a result_detail_show event with type "waiting" or "doing", depending on the data's
         * waiting state.
         */
        override fun notifyAssemblyRecyclerItemVisible() {
            super.notifyAssemblyRecyclerItemVisible()
            if (data.isWaiting) {
                EventUploadUtil.registerEvent(
                    "result_detail_show",
                    "result_detail",
                    mapOf(
                        "type" to "waiting",
                        "effect_name" to ""
                    )
                )
            } else {
                EventUploadUtil.registerEvent(
                    "result_detail_show",
                    "result_detail",
                    mapOf(
                        "type" to "doing",
                        "effect_name" to ""
                    )
                )
            }
        }

        override fun onConfigViews(context: Context?) {
            // The click listener reads data when clicked, so it always passes the currently bound
            // entry.
            binding.layoutWaitingSkipQueue.clickWithTrigger {
                onClickListener.invoke(CLICK_SKIP_QUEUE, data, this)
            }
            // Consuming every touch keeps the user from dragging the progress bar. With splitTrack
            // off, the track is drawn through the thumb.
            binding.pbGenerating.setOnTouchListener { view, event -> true }
            binding.pbGenerating.splitTrack = false
            // On API 31 and above, the background view is blurred by the platform with radius 25,
            // which replaces the Glide transformation.
            if (Build.VERSION.SDK_INT >= 31) {
                thumbBinding.thumbBg.setRenderEffect(
                    RenderEffect.createBlurEffect(
                        25f,
                        25f,
                        Shader.TileMode.CLAMP
                    )
                )
            }
        }

        override fun onViewHolderAttached(holder: RecyclerView.ViewHolder?) {
            super.onViewHolderAttached(holder)
            // Only generating data starts polling, so queued items show no percentage.
            if (data.isGenerating) {
                tryStartUpdateProgress()
            }
        }

        override fun onViewHolderDetached(holder: RecyclerView.ViewHolder?) {
            // Stops polling and the waiting animation when the view leaves the list, so nothing
            // keeps updating an off-screen holder.
            stopUpdateProgress()
            binding.lottieWaiting.pauseAnimation()
            super.onViewHolderDetached(holder)

            // 取消模糊处理任务
            blurJob?.cancel()
        }

        companion object {
            /**
             * Action key passed to onClickListener when the skip-queue layout is clicked.
             */
            const val CLICK_SKIP_QUEUE = "click_skip_queue"
        }
    }
}
