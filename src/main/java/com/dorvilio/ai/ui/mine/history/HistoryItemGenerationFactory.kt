/*
 * Builds the history-list rows for generations that are still running or have failed. The factory
 * takes every GeneratingStatusSubTaskResult and any AiAssetsData whose status is not a success.
 * Each bind resets the recycled row, works out a cover URL and loads it. It then shows one of
 * three states: failed, queued, or a progress text. The progress text is refreshed by a Runnable
 * that re-posts itself on tvLoading. That Runnable shares subTaskId, progressRunnable and the
 * running flag with the stop routine, which is called on rebinds and when the holder detaches.
 */
package com.dorvilio.ai.ui.mine.history

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.OptIn
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorvilio.ai.R
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.ItemMineHistoryGenerationBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.GeneratingStatusSubTaskResult
import com.dorvilio.ai.util.GenerationTaskProgressConverter
import com.dorvilio.ai.util.fLoad
import com.dorvilio.ai.util.toImageUrl
import jp.wasabeef.glide.transformations.BlurTransformation
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.floor

class HistoryItemGenerationFactory(
    private val onItemClickListener: OnItemClickListener
) : AssemblyRecyclerItemFactory<HistoryItemGenerationFactory.MyItem>() {

    override fun createAssemblyItem(viewGroup: ViewGroup): MyItem {
        val binding = ItemMineHistoryGenerationBinding.inflate(
            LayoutInflater.from(viewGroup.context), viewGroup, false
        )
        return MyItem(binding)
    }

    /**
     * Decides which list items this factory renders; anything not matched here is left for other
     * factories of the adapter.
     */
    override fun isTarget(o: Any): Boolean {
        return when (o) {
            is GeneratingStatusSubTaskResult -> {
                true
            }

            is AiAssetsData -> {
                // Assets whose status counts as a success are not taken here, so every
                // AiAssetsData bound by this row is shown as failed.
                !Constant.isAiAssetsSuccess(o.metadata?.status)
            }

            else -> false
        }
    }

    inner class MyItem(
        val binding: ItemMineHistoryGenerationBinding
    ) : AssemblyRecyclerItem<Any>(binding.root) {

        /**
         * Task whose progress loop is currently posted; together with the running flag it stops
         * the same task from starting a second loop.
         */
        private var subTaskId: String? = null

        private var mContext: Context? = null

        private var progressRunnable: Runnable? = null

        /**
         * Read by the Runnable on every tick, so clearing it ends the loop even when a post is
         * already queued.
         */
        var isRunningProgressConverter = AtomicBoolean(false)

        @OptIn(UnstableApi::class)
        override fun onConfigViews(context: Context) {
            mContext = context
            binding.coverDarkLayer.isClickable = false
            binding.coverDarkLayer.isFocusable = false

            // Reads data and adapterPosition at click time, so the callback gets whatever item is
            // bound now rather than the one bound at setup.
            binding.root.setOnClickListener {
                onItemClickListener.onClickListener(
                    data, adapterPosition, "CLICK_GENERATION_ITEM"
                )
            }
        }

        @SuppressLint("SetTextI18m", "SetTextI18n")
        @OptIn(UnstableApi::class)
        override fun onSetData(position: Int, result: Any) {
            // data bindings
            binding.apply {
                // Holders are recycled, so every visual state a previous item left behind is
                // cleared before the new one is applied.
                skeletonView.isVisible = true
                loadingVideo.stop()
                loadingVideo.isVisible = false
                loadingVideo.stop()
                ivFailed.isVisible = false
                imgVideo.setImageDrawable(null)
                imgVideoBg.setImageDrawable(null)

                // Because this is cleared on every bind, the duplicate check in
                // startUpdateProgressRunnable never matches after a rebind, and the loop for a
                // loading task is restarted each time.
                subTaskId = null

                val coverImageUrl = when (result) {
                    is AiAssetsData -> {
                        // Prefers the first non-blank entry of gen_params.images; otherwise it
                        // parses the images array out of the raw params JSON.
                        result.gen_params?.images?.firstOrNull()?.takeIf { it.isNotBlank() } ?: kotlin.run {
                            var resultUrl = ""
                            try {
                                val paramsJson =
                                    JSONObject(result.gen_params?.params?.toJsonString() ?: "{}")
                                val imageArray = paramsJson.optJSONArray("images")
                                if (imageArray != null && imageArray.length() > 0) {
                                    val imageList = mutableListOf<String>()
                                    for (i in 0 until imageArray.length()) {
                                        val imageUrl = imageArray.optString(i, "").ifEmpty { "" }
                                        imageList.add(imageUrl)
                                    }
                                    // Writes the parsed list back onto the item, so a later bind
                                    // of the same object takes the fast path when its first entry
                                    // is non-blank.
                                    result.gen_params?.images =
                                        imageList as MutableList<String?>?
                                    resultUrl = imageArray.optString(0) ?: ""
                                }
                            } catch (e: Exception) {
                                // malformed params leave the cover url empty
                            }
                            // Stays empty when params has no images array or cannot be parsed,
                            // which makes loadCoverImage show the no-URL layer.
                            resultUrl
                        }
                    }

                    is GeneratingStatusSubTaskResult -> {
                        result.historiesItemData?.params?.images?.firstOrNull().toImageUrl()
                    }

                    else -> return
                }

                //show image
                loadCoverImage(coverImageUrl)

                // Stops any progress loop inherited from the recycled row before showing the
                // failure state.
                if (result is AiAssetsData) {
                    stopScheduleRunnable()
                    loadingVideo.isVisible = false
                    loadingVideo.stop()
                    ivFailed.isVisible = true
                    tvLoading.text = root.context?.getString(R.string.task_failed)
                    return
                }

                if (result is GeneratingStatusSubTaskResult) {
                    when {
                        Constant.isGenerationTaskWait(result.taskStatus) -> {
                            stopScheduleRunnable()
                            loadingVideo.isVisible = true
                            loadingVideo.start()
                            ivFailed.isVisible = false
                            tvLoading.text = root.context?.getString(R.string.in_queue)
                        }

                        Constant.isGenerationTaskError(result.taskStatus) -> {
                            stopScheduleRunnable()
                            loadingVideo.isVisible = false
                            loadingVideo.stop()
                            ivFailed.isVisible = true
                            tvLoading.text = root.context?.getString(R.string.task_failed)
                        }

                        Constant.isGenerationTaskLoading(result.taskStatus) -> {
                            loadingVideo.isVisible = true
                            loadingVideo.start()
                            // A loop is started only when process_seconds is positive and the
                            // sub-task id is non-blank. For example, process_seconds of 0 or null
                            // clears the text and leaves the loop stopped.
                            val validTaskId =
                                result.takeIf { it.historiesItemData?.process_seconds ?: 0 > 0 }
                                    ?.let { subData ->
                                        subData.subTaskId.takeIf { taskId -> !taskId.isNullOrBlank() }
                                    }
                            if (validTaskId != null) {
                                // The double-bang reads only run after validTaskId passed, which
                                // required process_seconds to be non-null and above zero.
                                startUpdateProgressRunnable(
                                    validTaskId, result.historiesItemData!!.process_seconds!!
                                )
                            } else {
                                stopScheduleRunnable()
                                tvLoading.text = ""
                            }
                        }

                        else -> {
                            // Unrecognised statuses only stop the loop; the other views keep the
                            // values reset at the top of the bind.
                            stopScheduleRunnable()
                        }
                    }
                    return
                }
            }
        }

        /**
         * Ticks every processSeconds/100 seconds, so about 100 ticks span the processing time. For
         * example, processSeconds 50 gives floor(0.5 × 1000) = 500 ms between updates.
         */
        @Synchronized
        private fun startUpdateProgressRunnable(taskIds: String, processSeconds: Int) {
            if (isRunningProgressConverter.get() && subTaskId == taskIds) return
            stopScheduleRunnable()
            isRunningProgressConverter.set(true)
            subTaskId = taskIds
            progressRunnable = object : Runnable {
                override fun run() {
                    // The loop stops rescheduling itself once the flag is cleared or the text view
                    // leaves the window.
                    if (isRunningProgressConverter.get() && binding.tvLoading.isAttachedToWindow) {
                        val progressStr =
                            GenerationTaskProgressConverter.getInstance().getProgress(taskIds)
                        binding.tvLoading.text = progressStr
                        binding.tvLoading.postDelayed(
                            this, floor(processSeconds / 100.0F * 1000).toLong()
                        )
                    }
                }
            }
            // The first tick is posted rather than run directly, so it runs on the view's message
            // queue like the later ticks.
            binding.tvLoading.post(progressRunnable)
        }

        /**
         * Removes the pending tick and clears the flag. A tick that is already executing still
         * sees the flag and does not re-post.
         */
        @Synchronized
        private fun stopScheduleRunnable() {
            if (progressRunnable != null) {
                binding.tvLoading.removeCallbacks(progressRunnable!!)
            }
            isRunningProgressConverter.set(false)
        }

        private fun loadCoverImage(url: String?) {
            // A null or blank URL goes straight to the no-URL layer without starting a load.
            if (url.isNullOrBlank()) {
                toggleNoUrlLayer(true)
                return
            }

            // Requests the image at 500×666. On error the no-URL layer is shown instead of the
            // cover.
            binding.imgVideo.fLoad(
                url = url, intArrayOf(500, 666), callback = { drawable ->
                    binding.imgVideo.setImageDrawable(drawable)
                    toggleNoUrlLayer(false)
                    if (drawable.intrinsicWidth
                            .toFloat() / drawable.intrinsicHeight.toFloat() == 0.75F
                    ) {
                        // A drawable that is exactly 3:4 (e.g. 600×800 gives 0.75) fills the
                        // frame, so the blurred backdrop is hidden. Any other ratio, such as
                        // 1024×1024, gets one.
                        binding.imgVideoBg.isVisible = false
                    } else {
                        loadBlurredBackground(url)
                    }
                }, errorCallback = {
                    toggleNoUrlLayer(true)
                })

        }


        /**
         * The skeleton is hidden in both outcomes. INVISIBLE keeps the cover group's layout space
         * when the no-URL layer is not shown.
         */
        private fun toggleNoUrlLayer(isShow: Boolean) {
            binding.apply {
                skeletonView.isGone = true
                noUrlLayer.isVisible = isShow
                groupCover.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
            }
        }

        /**
         * Loads the same URL at a small 100×133 size with blur radius 25 and sampling 3, to fill
         * the space around covers that are not 3:4.
         */
        private fun loadBlurredBackground(url: String?) {
            binding.imgVideoBg.isVisible = true
            Glide.with(binding.imgVideoBg.context).load(url).override(
                100, 133
            ).transform(
                BlurTransformation(25, 3)
            ).into(binding.imgVideoBg)
        }

        override fun onViewHolderAttached(holder: RecyclerView.ViewHolder?) {
            super.onViewHolderAttached(holder)
        }

        /**
         * Ends the progress loop when the row leaves the screen, so no ticks keep posting to a
         * detached view.
         */
        override fun onViewHolderDetached(holder: RecyclerView.ViewHolder) {
            stopScheduleRunnable()
            super.onViewHolderDetached(holder)
        }
    }
}
