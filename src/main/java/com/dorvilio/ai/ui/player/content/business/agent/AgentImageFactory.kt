/*
 * Builds the player pages for image-type BusinessAsset entries shown in an outer ViewPager2. Each
 * page, a BusinessItem, holds a nested ViewPager2 whose adapter is built over the asset's
 * sub-assets, with one BusinessImageItem per sub-asset. Clicks on an inner page go through
 * BusinessImageItemFactory's callback and reach the outer onClickListener with the parent asset
 * and its BusinessItem. Payloads sent to the outer item go down to the inner pages. The watermark
 * payload is sent to every page and each page checks the content id. notifyItemRemoved edits the
 * asset's own sub-asset list and diffs it against the shared subAssets copy the inner adapter
 * reads from.
 */
package com.dorvilio.ai.ui.player.content.business.agent

import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemAgentImagePlayItemBinding
import com.dorvilio.ai.databinding.ItemAgentPlayHistoryImageBinding
import com.dorvilio.ai.network.bean.BusinessAsset
import com.dorvilio.ai.network.bean.BusinessSubAsset
import com.dorvilio.ai.ui.player.content.ContentPlayFactory
import com.dorvilio.ai.ui.player.content.VivaAssemblyRecyclerItemFactory.Companion.OnPageSelectedListener
import com.dorvilio.ai.ui.player.content.VivaImageAssemblyRecyclerItem
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.fLoadThumbValuableExt
import com.dorvilio.ai.util.toImageUrl
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.widget.StrokeAnimationDrawable
import kotlinx.coroutines.Job
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min

/**
 * selectedSubId picks which inner page each bound item opens on. onClickListener gets an event
 * name, the parent asset and the BusinessItem that raised it.
 */
class AgentImageFactory(
    val viewPager: ViewPager2,
    val selectedSubId: String? = null,
    onClickListener: (String, BusinessAsset, BusinessItem) -> Unit
) : ContentPlayFactory<BusinessAsset, AgentImageFactory.BusinessItem>(onClickListener) {

    class BusinessItem(
        viewPager: ViewPager2,
        val selectedSubId: String? = null,
        onPageSelectedListener: OnPageSelectedListener?,
        private val binding: ItemAgentPlayHistoryImageBinding,
        private val onClickListener: (String, BusinessAsset, BusinessItem) -> Unit,
    ) : VivaImageAssemblyRecyclerItem<BusinessAsset>(viewPager, onPageSelectedListener, binding) {
        private val animationList = CopyOnWriteArrayList<ValueAnimator>()
        /**
         * The same list instance the inner adapter was built over. notifyItemRemoved refills it in
         * place and the page callback reads its size, so it must never be swapped for a new list.
         */
        private val subAssets = CopyOnWriteArrayList<BusinessSubAsset>()
        override fun onSetData(position: Int, data: BusinessAsset) {
            super.onSetData(position, data)

            // A null or empty sub-asset list skips all of this, and the inner pager is left as it
            // was.
            data.subAssets?.takeIf { it.isNotEmpty() }?.let {
                val dataList = ArrayList<BusinessSubAsset>()
                dataList.addAll(it)
                // Keeps every page created. Three sub-assets give a limit of 3. The value is at
                // least 1 here because the list is not empty.
                binding.viewPager2.offscreenPageLimit = dataList.size

                subAssets.clear()
                subAssets.addAll(dataList)
                // A new adapter and item factory are made on each bind, wrapped around the
                // refilled subAssets.
                val adapter = AssemblyRecyclerAdapter(subAssets)
                adapter.addItemFactory(
                    BusinessImageItemFactory { event, _, _ ->
                        when (event) {
                            "HISTORY_IMAGE_CLICK_MAKE_VIDEO" -> {
                                onClickListener.invoke(event, data, this)
                            }

                            "click_event_remove_watermark" -> {
                                onClickListener.invoke(event, data, this)
                            }

                            else -> {
                                if (VivaLog.getLogLevel() <= Log.ERROR) {
                                    Log.e("VivaLog", "HistoryImagePlayFactory onConfigViews: unknown event $event")
                                }
                            }
                        }
                    }
                )

                // Registered on each bind and removed in onViewHolderDetached.
                binding.viewPager2.registerOnPageChangeCallback(viewPager2Listener)
                binding.viewPager2.adapter = adapter
                // Opens on the sub-asset whose contentId matches selectedSubId, with no scroll
                // animation. For example, a match on the third sub-asset gives index 2, and no
                // match falls back to page 0.
                val index = subAssets.indexOfFirst { subAsset -> subAsset.contentId == selectedSubId }
                binding.viewPager2.setCurrentItem(if (index == -1) 0 else index, false)
                binding.viewPager2.post {
                    // Posted so it runs after the adapter is attached and the current item is set.
                    // It targets the selected page.
                    adapter.notifyItemChanged(binding.viewPager2.currentItem, "payload_play_make_video_animation")
                }
            }
        }

        override fun onSetDataWithPayload(
            position: Int,
            data: BusinessAsset?,
            payloads: List<Any?>?
        ) {
            // Matches by prefix on toString because the payload string carries a content id after
            // the prefix. It is sent unchanged to pages 0 until itemCount, and each page compares
            // the id itself. If this payload is present, the other payloads in the list are not
            // passed to super.
            val payload = (payloads ?: emptyList()).firstOrNull { it.toString().startsWith("payload_hide_watermark_visibility") }
            if (payload != null) {
                // Forward the watermark payload to every image page
                binding.viewPager2.adapter?.takeIf { it.itemCount > 0 }
                    ?.notifyItemRangeChanged(0, binding.viewPager2.adapter?.itemCount ?: 0, payload)
                return
            }
            super.onSetDataWithPayload(position, data, payloads)
        }

        override fun onConfigViews(context: Context?) {
            // The asset is read when the click happens, so it follows whatever data is bound then.
            binding.bgDownload.clickWithTrigger {
                onClickListener.invoke("click_event_download", data, this)
            }
        }

        class BusinessImageItemFactory(val onClickListener: (String, BusinessSubAsset, BusinessImageItem) -> Unit) :  AssemblyRecyclerItemFactory<BusinessImageItemFactory.BusinessImageItem>() {
            class BusinessImageItem(
                val binding: ItemAgentImagePlayItemBinding,
                val onClickListener: (String, BusinessSubAsset, BusinessImageItem) -> Unit
            ) : AssemblyRecyclerItem<BusinessSubAsset>(binding.root) {
                /**
                 * Background for the make-video layout. When its stroke animation ends, the
                 * make-video label is hidden.
                 */
                private val bgMakeVideo: StrokeAnimationDrawable =
                    StrokeAnimationDrawable(
                        binding.root.context.getColor(R.color.black_55),
                        Color.WHITE,
                        binding.root.context.resources.getDimension(R.dimen.dp1),
                        binding.root.context.resources.getDimension(R.dimen.dp20)
                    ).apply {
                        setStrokeAnimationListener(object : StrokeAnimationDrawable.StrokeAnimationListener {
                            override fun onAnimationEnd() {
                                binding.tvMakeVideo.isGone = true
                            }
                        })
                    }
                private var blurJob: Job? = null
                /**
                 * Reset on each bind and read inside the image-load callback, so the watermark
                 * group shows only what the latest state says.
                 */
                private var showWatermark: Boolean = false

                override fun onSetData(position: Int, data: BusinessSubAsset) {
                    // Until the image loads, the skeleton shows and the watermark and make-video
                    // layout stay hidden.
                    binding.skeletonView.isVisible = true
                    binding.groupWatermark.isGone = true
                    showWatermark = false
                    binding.layoutMakeVideo.isGone = true

                    val imgUrl = data.media?.mainUrl?.toImageUrl()
                    val thumbUrl = data.media?.coverUrl?.toImageUrl()
                    // Loads the main URL with the cover as thumbnail. The callback sizes the view
                    // to the drawable before showing it.
                    fLoadThumbValuableExt(binding.thumb, imgUrl, thumbUrl, null, { drawable ->
                        val whRatio = drawable.intrinsicWidth / drawable.intrinsicHeight.toFloat()

                        // These are measured sizes, so a view not yet laid out reports 0 and the
                        // target size comes out as 0.
                        val maxWidth = binding.thumb.width
                        val maxHeight = binding.layoutParent.height

                        val targetHeight = min((maxWidth / whRatio).toInt(), maxHeight)
                        val targetWidth = (targetHeight * whRatio).toInt()

                        binding.thumb.updateLayoutParams<ViewGroup.LayoutParams> {
                            width = targetWidth
                            height = targetHeight
                        }

                        binding.thumb.setImageDrawable(drawable)

                        binding.skeletonView.isGone = true
                        binding.groupWatermark.isVisible = showWatermark
                        binding.layoutMakeVideo.isVisible = false
                    })
                }

                override fun onSetDataWithPayload(
                    position: Int,
                    data: BusinessSubAsset?,
                    payloads: List<Any?>?
                ) {
                    // The make-video animation payload is checked first. A watermark payload
                    // changes only the page whose content id matches. Anything else goes to the
                    // default handling.
                    when {
                        (payloads ?: emptyList()).contains("payload_play_make_video_animation") -> {
                            startMakeVideoAnimation()
                        }

                        else -> {
                            val payload = payloads?.firstOrNull { it.toString().startsWith("payload_hide_watermark_visibility") }?.toString()
                            if (payload == null) {
                                super.onSetDataWithPayload(position, data, payloads)
                            } else {
                                // The text after the prefix is the content id, so
                                // "payload_hide_watermark_visibility42" gives "42". Pages with a
                                // different id stay unchanged.
                                val contentId = payload.substringAfter("payload_hide_watermark_visibility")
                                if (data?.contentId == contentId) {
                                    showWatermark = false
                                    binding.groupWatermark.isVisible = showWatermark
                                }
                            }
                        }
                    }
                }

                /**
                 * Posted so it runs after the current layout pass. The listener is added before
                 * the label is made visible, so it catches the transition that this visibility
                 * change starts. With no LayoutTransition on the layout, the label shows but the
                 * stroke animation is never started.
                 */
                fun startMakeVideoAnimation() {
                    binding.layoutMakeVideo.post {
                        binding.layoutMakeVideo.layoutTransition?.apply {
                            addTransitionListener(object : LayoutTransition.TransitionListener {
                                override fun startTransition(
                                    transition: LayoutTransition?,
                                    container: ViewGroup?,
                                    view: View?,
                                    transitionType: Int
                                ) {
                                }

                                override fun endTransition(
                                    transition: LayoutTransition?,
                                    container: ViewGroup?,
                                    view: View?,
                                    transitionType: Int
                                ) {
                                    // Removes itself after one transition. Without this, each
                                    // later call would stack another listener and start the stroke
                                    // animation again for unrelated transitions.
                                    transition?.removeTransitionListener(this)
                                    bgMakeVideo.startAnimation(2000)
                                }
                            })
                        }
                        binding.tvMakeVideo.isVisible = true
                    }
                }

                /**
                 * The sub-asset is read when the click happens. The watermark icon and its close
                 * button send the same event.
                 */
                override fun onConfigViews(context: Context?) {
                    binding.layoutMakeVideo.background = bgMakeVideo
                    binding.layoutMakeVideo.clickWithTrigger {
                        onClickListener.invoke(
                            "HISTORY_IMAGE_CLICK_MAKE_VIDEO",
                            data,
                            this
                        )
                    }
                    binding.icWatermark.clickWithTrigger {
                        onClickListener.invoke(
                            "click_event_remove_watermark",
                            data,
                            this
                        )
                    }
                    binding.ivWatermarkClose.clickWithTrigger {
                        onClickListener.invoke(
                            "click_event_remove_watermark",
                            data,
                            this
                        )
                    }
                }

                override fun onViewHolderDetached(holder: RecyclerView.ViewHolder?) {
                    // Stops the stroke animation when the page leaves the window, so its end
                    // listener does not fire on a detached view.
                    bgMakeVideo.cancelAnimation()
                    super.onViewHolderDetached(holder)
                    blurJob?.cancel()
                }
            }

            /**
             * Accepts any BusinessSubAsset. Only this factory is added to the inner adapter.
             */
            override fun isTarget(data: Any?): Boolean {
                return data is BusinessSubAsset
            }

            /**
             * Inflated without attaching to the parent, as RecyclerView adds the view itself. The
             * shared click callback is handed to each item.
             */
            override fun createAssemblyItem(parent: ViewGroup?): BusinessImageItem? {
                return BusinessImageItem(
                    ItemAgentImagePlayItemBinding.inflate(
                        LayoutInflater.from(parent?.context),
                        parent,
                        false
                    ),
                    onClickListener
                )
            }
        }

        /**
         * Image pages have no autoplay, so both hooks do nothing.
         */
        override fun startAutoPlay() {
        }

        override fun stopAutoPlay() {
        }

        override fun onViewHolderDetached(holder: RecyclerView.ViewHolder?) {
            // Removes the callback registered in onSetData, so a recycled item does not report
            // page changes for old data.
            binding.viewPager2.unregisterOnPageChangeCallback(viewPager2Listener)
            animationList.forEach {
                it.cancel()
            }
            animationList.clear()
            super.onViewHolderDetached(holder)
        }

        override fun getSelectedPosition(): Int {
            // Reports the inner pager's page, not this item's position in the outer pager.
            return binding.viewPager2.currentItem
        }

        /**
         * Does nothing without an inner adapter, or when the index is out of range or the list is
         * null or empty. Otherwise it removes the entry from the asset's own subAssets, so the
         * bound data itself changes.
         */
        fun notifyItemRemoved(index: Int) {
            binding.viewPager2.adapter ?: return
            data.subAssets?.takeIf { it.isNotEmpty() && index >= 0 && index < it.size }?.apply {
                removeAt(index)
            } ?: return

            val dataList = ArrayList<BusinessSubAsset>()
            dataList.addAll(data.subAssets!!)
            // Kept at 1 or more because ViewPager2 rejects a limit of 0, which removing the last
            // sub-asset would produce.
            binding.viewPager2.offscreenPageLimit = dataList.size.coerceAtLeast(1)

            // The snapshot is taken before subAssets is cleared, so the diff can compare the old
            // contents with the new.
            val oldList = ArrayList<BusinessSubAsset>()
            oldList.addAll(subAssets)

            subAssets.clear()
            subAssets.addAll(dataList)
            // Items match by contentId and contents by equals. Removing index 1 from three items
            // is sent to the adapter as a single removal at position 1.
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = oldList.size

                override fun getNewListSize(): Int = subAssets.size

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    oldList[oldItemPosition].contentId == subAssets[newItemPosition].contentId

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    oldList[oldItemPosition] == subAssets[newItemPosition]
            }, true)
            diffResult.dispatchUpdatesTo(binding.viewPager2.adapter!!)
        }

        private val viewPager2Listener = object : ViewPager2.OnPageChangeCallback() {
            // Starts at -1 so the first selection, including page 0, always gets through. After
            // that, repeated callbacks for the same page are ignored.
            private var lastPosition = -1

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (VivaLog.getLogLevel() <= Log.VERBOSE) {
                    Log.v(
                        "VivaLog",
                        "HistoryImagePlayFactory onPageScrollStateChanged: state $state"
                    )
                }
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        if (binding.viewPager2.adapter != null) {
                            getSelectedPosition()
                        }
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (lastPosition == position) return
                lastPosition = position
                if (VivaLog.getLogLevel() <= Log.VERBOSE) {
                    Log.v(
                        "VivaLog",
                        "HistoryImagePlayFactory onPageSelected: $position"
                    )
                }
                // The detail-shown event is recorded only when there is at most one sub-asset.
                if (subAssets.size <= 1) {
                    EventUploadUtil.registerEvent(
                        "result_detail_show",
                        "result_detail",
                        mapOf("type" to "finish", "effect_name" to "")
                    )
                }
            }
        }
    }

    override fun createAssemblyItem(parent: ViewGroup): BusinessItem? {
        // Each item gets the outer pager, the preselected sub-asset id, the page-selected listener
        // and the factory's click callback.
        return BusinessItem(
            viewPager, selectedSubId, onPageSelectedListener,
            ItemAgentPlayHistoryImageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), onClickListener
        )
    }

    override fun isTarget(data: Any?): Boolean {
        // Claims only BusinessAsset entries whose contentType is "image". Other content types are
        // left to other factories.
        return data is BusinessAsset && data.contentType == "image"
    }

}
