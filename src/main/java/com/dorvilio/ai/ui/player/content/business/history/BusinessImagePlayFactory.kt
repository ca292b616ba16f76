/*
 * Shows an image-type history entry as one outer pager page whose body is an inner ViewPager2
 * carousel of the entry's sub-assets. BusinessItem pads the sub-asset list with a copy of the last
 * item in front and a copy of the first at the end, so swiping wraps around, and it jumps off
 * those copies when a scroll settles. Each inner page is a BusinessImageItem, which fits the
 * thumbnail, blurs a backdrop and passes its clicks up through BusinessItem to the listener given
 * to the outer factory. Payload strings carry the Make Video animation start and watermark hiding
 * from the outer item down to the inner pages.
 */
package com.dorvilio.ai.ui.player.content.business.history

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemImagePlayItemBinding
import com.dorvilio.ai.databinding.ItemImageSingleItemBinding
import com.dorvilio.ai.databinding.ItemPlayHistoryImageBinding
import com.dorvilio.ai.network.bean.BusinessAsset
import com.dorvilio.ai.network.bean.BusinessSubAsset
import com.dorvilio.ai.ui.player.content.ContentPlayFactory
import com.dorvilio.ai.ui.player.content.VivaAssemblyRecyclerItemFactory
import com.dorvilio.ai.ui.player.content.VivaImageAssemblyRecyclerItem
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.toImageUrl
import com.dorvilio.ai.util.dpf
import com.dorvilio.ai.util.fLoadValuableExt
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.widget.StrokeAnimationDrawable
import com.dorvilio.ai.widget.VariableStrokeDrawable

import java.util.concurrent.CopyOnWriteArrayList

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory

/**
 * Claims image assets for the outer pager and hands every created item the outer ViewPager2 and
 * the click listener, so inner-page events reach one callback together with the whole
 * BusinessAsset.
 */
class BusinessImagePlayFactory(
    val viewPager: ViewPager2,
    onClickListener: ((event: String, asset: BusinessAsset, item: BusinessItem) -> Unit)
) :
    ContentPlayFactory<BusinessAsset, BusinessImagePlayFactory.BusinessItem>(onClickListener) {

    /**
     * The onPageSelectedListener comes from ContentPlayFactory and is passed through unchanged to
     * the item's base class.
     */
    override fun createAssemblyItem(parent: ViewGroup): BusinessItem {
        val binding = ItemPlayHistoryImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BusinessItem(viewPager, onPageSelectedListener, binding, onClickListener)
    }

    /**
     * Only the exact contentType string "image" matches, so assets with a null or differently
     * cased type go to other factories.
     */
    override fun isTarget(data: Any?) = data is BusinessAsset && data.contentType == "image"


    /**
     * Owns the inner carousel: the padded list, auto-play, the indicator dots and the Download
     * button's colour animation all live here and are torn down in onViewHolderDetached.
     */
    class BusinessItem(
        viewPager: ViewPager2,
        onPageSelectedListener: VivaAssemblyRecyclerItemFactory.Companion.OnPageSelectedListener?,
        private val binding: ItemPlayHistoryImageBinding,
        private val onClickListener: ((event: String, asset: BusinessAsset, item: BusinessItem) -> Unit)
    ) :
        VivaImageAssemblyRecyclerItem<BusinessAsset>(viewPager, onPageSelectedListener, binding) {

        /**
         * Padded list the inner adapter is built from; with n > 1 sub-assets it holds n + 2
         * entries, otherwise exactly the real ones. startAutoPlay, getSelectedPosition and
         * notifyItemRemoved all read this list.
         */
        internal val subAssets = CopyOnWriteArrayList<BusinessSubAsset>()
        /**
         * Keeps the indicator in step with the real page and turns the wrap-around copies into
         * silent jumps.
         */
        private val viewPager2Listener = object: ViewPager2.OnPageChangeCallback() {
            // Starts at -1 so the first selection after binding is never treated as a repeat.
            private var lastPosition = -1

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                VivaLog.d { "onPageScrollStateChanged: $state" }

                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        // The returned index is discarded; the call is made for its side effect of
                        // moving off a padding page once the scroll has stopped, which then fires
                        // onPageSelected for the real page.
                        binding.viewPager2.adapter?.let {
                            getSelectedPosition()
                        }
                    }
                    ViewPager2.SCROLL_STATE_SETTLING -> {}
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        // A user drag cancels the pending auto-advance so the carousel does not
                        // move under the finger.
                        stopAutoPlay()
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // 如果位置没有变化，不进行处理
                if (lastPosition == position) {
                    return
                }
                lastPosition = position
                VivaLog.d { "onPageSelected -> $position" }
                // With one or no sub-assets there are no padding pages, so every selection counts
                // as a real page and is logged.
                if (subAssets.size <= 1) {
                    // 只有一个资源, 不需要处理无限循环
                    EventUploadUtil.registerEvent(
                        "result_detail_show", "result_detail",
                        mapOf("type" to "finish", "effect_name" to "")
                    )
                    return
                }

                // 首尾两个补位页不更新指示器
                if (position != 0 && position != binding.viewPager2.adapter!!.itemCount - 1) {
                    // 普通内容位置，更新指示器
                    val indicatorPosition = position - 1
                    // Maps adapter positions 1..n to dots 0..n-1; for 3 sub-assets, page 3 lights
                    // dot 2. The bounds check guards against the indicator count lagging behind
                    // the list.
                    if (indicatorPosition >= 0 && indicatorPosition < binding.indicator.getItemCount()) {
                        binding.indicator.setCurrentPosition(indicatorPosition)
                        EventUploadUtil.registerEvent(
                            "result_detail_show", "result_detail",
                            mapOf("type" to "finish", "effect_name" to "")
                        )
                    }
                }
            }
        }
        /**
         * Rebuilds the whole carousel for a new asset: it resets the button styling, pads the
         * list, attaches a fresh adapter and schedules the Make Video hint on the first real page.
         */
        override fun onSetData(position: Int, data: BusinessAsset) {
            super.onSetData(position, data)
            // An asset without sub-assets returns here after the base binding, leaving the
            // carousel and buttons as the previous bind left them.
            val list = data.subAssets.takeIf { !it.isNullOrEmpty() } ?: return

            // Fresh drawables undo the lit look that fadeToLight applies to the Download button on
            // an earlier bind of this recycled view.
            binding.bgReEdit.background = VariableStrokeDrawable().apply {
                strokeMaxWidth = 1.dpf
                normalStrokeColor = "#505050".toColorInt()
                normalBgColor = "#151515".toColorInt()
            }

            binding.bgDownload.background = VariableStrokeDrawable().apply {
                strokeMaxWidth = 1.dpf
                normalStrokeColor = "#505050".toColorInt()
                normalBgColor = "#151515".toColorInt()
            }
            // Clears the tint left over from the fade animation, so the new grey drawable shows
            // its own colours.
            binding.bgDownload.backgroundTintList = null

            binding.ivDownload.imageTintList = ColorStateList.valueOf(Color.WHITE)
            binding.tvDownload.setTextColor(Color.WHITE)


            val first = list[0]

            binding.groupReEdit.visibility = View.GONE
            binding.layoutWinkName.visibility = View.GONE

            val subAssets = mutableListOf<BusinessSubAsset>()
            subAssets.addAll(list)
            // The limit is the real count n, not n + 2, so most pages stay built and swiping does
            // not reload thumbnails.
            binding.viewPager2.offscreenPageLimit = subAssets.size
            binding.indicator.visibility = if (subAssets.size > 1) View.VISIBLE else View.GONE
            if (subAssets.size > 1) {
                // 取出最后一份数据放到开头，实现无限循环
                val last = subAssets.last()
                // 取出第一份数据放到末尾，实现无限循环
                val first = subAssets.first()
                // Example: A, B, C becomes C, A, B, C, A; pages 0 and 4 are copies and pages 1 to
                // 3 are the real items.
                subAssets.add(0, last)
                subAssets.add(first)
                // Dots count only real items, so here that is 3, and the selection resets to the
                // first dot without animation.
                binding.indicator.setItemCount(subAssets.size - 2)
                binding.indicator.setCurrentPosition(0, false)
            }

            // Contents are replaced in place, because the adapter and notifyItemRemoved use this
            // same list object.
            this.subAssets.clear()
            this.subAssets.addAll(subAssets)
            val assemblyRecyclerAdapter = AssemblyRecyclerAdapter(this.subAssets)
            // The inner item's own argument is dropped and the outer asset and this item are
            // reported instead, so the receiver sees the whole entry.
            assemblyRecyclerAdapter.addItemFactory(BusinessImageItemFactory { event, subAsset, ignore ->
                when (event) {
                    "HISTORY_IMAGE_CLICK_MAKE_VIDEO" -> {
                        onClickListener(event, data, this)
                    }
                    "click_event_remove_watermark" -> {
                        onClickListener("click_event_remove_watermark", data, this)
                    }
                    else -> {
                        VivaLog.e { "HistoryImagePlayFactory onConfigViews: unknown event $event" }
                    }
                }
            })
            // Registered before the adapter is set, so the selection caused by setCurrentItem
            // below is already observed.
            binding.viewPager2.registerOnPageChangeCallback(viewPager2Listener)
            binding.viewPager2.adapter = assemblyRecyclerAdapter
            // 默认在第二页（第一份数据的位置）
            val startPage = if (this.subAssets.size > 1) 1 else 0
            // Without smooth scrolling, so opening the entry shows the first real item directly
            // and not the padding copy.
            binding.viewPager2.setCurrentItem(startPage, false)
            // Posted so the notify runs after the adapter and the jump to the first real page have
            // taken effect. This starts the Make Video animation on the first real page.
            binding.viewPager2.post {
                // Only the start page gets this payload, so the Make Video hint plays once, on the
                // first real item.
                assemblyRecyclerAdapter.notifyItemChanged(startPage, "payload_play_make_video_animation")
            }
        }

        /**
         * A payload starting with the watermark prefix is sent on to every inner page, and each
         * page checks the content id after the prefix itself; any other payload goes to the base
         * class.
         */
        override fun onSetDataWithPayload(position: Int, data: BusinessAsset?, payloads: List<Any>?) {
            val hideWatermarkContentId = (payloads ?: emptyList()).find { it.toString().startsWith("payload_hide_watermark_visibility") }
            if (hideWatermarkContentId != null) {
                binding.viewPager2.adapter?.takeIf { it.itemCount > 0 }?.let {
                    // Re-reads itemCount at call time, so the range covers the padding copies as
                    // well; both copies of an item with a matching id are updated.
                    it.notifyItemRangeChanged(0, binding.viewPager2.adapter?.itemCount ?: 0, hideWatermarkContentId)
                }
            } else {
                super.onSetDataWithPayload(position, data, payloads)
            }
        }

        /**
         * Holds animators still running so detach can cancel them; each one removes itself when it
         * ends.
         */
        private val animationList = CopyOnWriteArrayList<ValueAnimator>()
        /**
         * Lights up the Download button over 300 ms: the background tint goes from the dark grey
         * to the accent colour while the icon and label go from white to black.
         */
        private fun fadeToLight() {
            // 创建逐渐淡化的动画
            ValueAnimator.ofArgb("#151515".toColorInt(), binding.root.context.getColor(R.color.color_D4FF00)).apply {
                duration = 300
                addUpdateListener { animation ->
                    binding.bgDownload.backgroundTintList = ColorStateList.valueOf(animation.animatedValue as Int)
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        animationList.remove(animation)
                    }
                })
                // The background resource is swapped before start, so the animated tint colours
                // the new shape from its first frame.
                binding.bgDownload.setBackgroundResource(R.drawable.bg_r_27_c_b5ff00)
                start()
                animationList.add(this)
            }

            // 创建逐渐淡化的动画
            ValueAnimator.ofArgb(Color.WHITE, Color.BLACK).apply {
                // Same 300 ms as the background fade, so both changes finish together.
                duration = 300
                addUpdateListener { animation ->
                    val color = animation.animatedValue as Int
                    binding.ivDownload.imageTintList = ColorStateList.valueOf(color)
                    binding.tvDownload.setTextColor(color)
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        animationList.remove(animation)
                    }
                })
                start()
                animationList.add(this)
            }
        }

        /**
         * Returns the real index of the current page and moves off padding copies. With C, A, B,
         * C, A (itemCount 5), page 0 jumps to page 3 and returns 2, page 4 jumps to page 1 and
         * returns 0, and page 2 returns 1.
         */
        override fun getSelectedPosition(): Int {
            if (subAssets.size > 1 && (binding.viewPager2.adapter?.itemCount ?: 0) > 1) {
                val position = binding.viewPager2.currentItem
                if (position == 0) {
                    // 跳转到最后一项（实际内容）
                    // 跳转最倒数第二项（真实内容）
                    binding.viewPager2.setCurrentItem(binding.viewPager2.adapter!!.itemCount - 2, false)
                    return binding.viewPager2.adapter!!.itemCount - 3

                } else if (position == binding.viewPager2.adapter!!.itemCount - 1) {
                    // 跳转到第一项（实际内容）
                    binding.viewPager2.setCurrentItem(1, false)
                    return 0
                } else {
                    return position - 1
                }
            } else {
                // An unpadded list or a missing adapter always counts as index 0.
                return 0
            }
        }

        override fun notifyAssemblyRecyclerItemUnVisible() {
            super.notifyAssemblyRecyclerItemUnVisible()
        }

        /**
         * Each time the entry becomes visible, auto-play starts and the Download button lights up
         * three seconds later.
         */
        override fun notifyAssemblyRecyclerItemVisible() {
            super.notifyAssemblyRecyclerItemVisible()

            startAutoPlay()
            // The attach check skips the fade if the view has been detached or recycled off screen
            // before the delay runs.
            binding.root.postDelayed({
                if (binding.root.isAttachedToWindow) {
                    fadeToLight()
                }
            }, 3 * 1000L)

        }

        /**
         * Removes sub-asset index from the asset itself, where the index counts real items and not
         * padded positions, then rebuilds the padded list and animates the inner pager with a
         * DiffUtil result.
         */
        fun notifyItemRemoved(index: Int) {
            binding.viewPager2.adapter ?: return
            // Does nothing when there is no adapter, no sub-assets or the index is out of range.
            if (data.subAssets.isNullOrEmpty() || index < 0 || index >= data.subAssets!!.size) {
                return
            }
            // Changes the bound BusinessAsset in place, so later rebinds of the same object also
            // lack the item.
            data.subAssets!!.removeAt(index)

            val list = mutableListOf<BusinessSubAsset>()
            list.addAll(data.subAssets!!)
            binding.viewPager2.offscreenPageLimit = list.size
            binding.indicator.visibility = if (list.size > 1) View.VISIBLE else View.GONE

            if (list.size > 1) {
                // 取出最后一份数据放到开头，实现无限循环
                val last = list.last()
                // 取出第一份数据放到末尾，实现无限循环
                val first = list.first()
                list.add(0, last)
                list.add(first)
                binding.indicator.setItemCount(list.size - 2)
                // On padding page 0 the last dot is chosen, because that copy shows the last real
                // item; otherwise the dot is the page minus one.
                binding.indicator.setCurrentPosition(if (binding.viewPager2.currentItem == 0) {
                    // 跳到末尾对应的位置
                    binding.indicator.getItemCount() - 1
                } else {
                    binding.viewPager2.currentItem - 1
                }, false)
            }

            // Snapshot of the padded list before the change, since subAssets is replaced next and
            // the diff needs both versions.
            val oldList = mutableListOf<BusinessSubAsset>()
            oldList.addAll(subAssets)

            subAssets.clear()
            subAssets.addAll(list)

            // When the list drops to one item, the padding disappears as well and the diff removes
            // both copies along with the item.
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {

                override fun getOldListSize(): Int = oldList.size

                override fun getNewListSize(): Int = subAssets.size

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    // Items match by contentId when both ids are present; otherwise equality of
                    // the objects decides, and two missing entries also count as the same item.
                    return if (!oldList.getOrNull(oldItemPosition)?.contentId.isNullOrEmpty()
                        && !subAssets.getOrNull(newItemPosition)?.contentId.isNullOrEmpty()) {
                        oldList.getOrNull(oldItemPosition)?.contentId == subAssets.getOrNull(newItemPosition)?.contentId
                    } else {
                        oldList.getOrNull(oldItemPosition) == subAssets.getOrNull(newItemPosition)
                    }
                }


                // Only status is compared, so an item whose status changed is rebound while other
                // field changes do not cause a rebind.
                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    // 比较两个对象的内容是否相同
                    return oldList.getOrNull(oldItemPosition)?.status == subAssets.getOrNull(newItemPosition)?.status
                }
            }, true)

            // The updates go to the inner adapter, which reads the same subAssets list that was
            // just replaced.
            diffResult.dispatchUpdatesTo(binding.viewPager2.adapter!!)
        }

        /**
         * The Download click reports the whole asset held at the moment of the click, not the
         * asset from when the views were configured.
         */
        override fun onConfigViews(context: Context?) {
            binding.bgDownload.clickWithTrigger {
                onClickListener("click_event_download", data, this)
            }
        }

        /**
         * Order matters: auto-play and the page callback are removed before the base class handles
         * the detach, so no delayed step touches a recycled view.
         */
        override fun onViewHolderDetached(holder: RecyclerView.ViewHolder?) {
            stopAutoPlay()
            binding.viewPager2.unregisterOnPageChangeCallback(viewPager2Listener)
            animationList.forEach { it.cancel() }
            animationList.clear()
            super.onViewHolderDetached(holder)
        }

        /**
         * Does nothing without padding. The runnable is kept in the pager's tag, which is how
         * stopAutoPlay finds and removes it.
         */
        override fun startAutoPlay() {
            if (subAssets.size <= 1) {
                return
            }
            // 启动自动轮播
            val autoPlayRunnable = object : Runnable {
                override fun run() {
                    // Advances one page every three seconds with smooth scrolling; the settle
                    // handler then moves off a padding copy.
                    val nextItem = binding.viewPager2.currentItem + 1
                    if (nextItem >= binding.viewPager2.adapter!!.itemCount) {
                        // If the pager is still on the last page when this runs, it goes back to
                        // the first real page.
                        binding.viewPager2.setCurrentItem(1, true)
                    } else {
                        binding.viewPager2.setCurrentItem(nextItem, true)
                    }
                    binding.viewPager2.postDelayed(this, 3 * 1000L)
                }
            }
            binding.viewPager2.postDelayed(autoPlayRunnable, 3 * 1000L)
            // A later call overwrites the tag, so stopAutoPlay only removes the most recently
            // stored runnable.
            binding.viewPager2.setTag(autoPlayRunnable)
        }

        /**
         * Safe to call repeatedly; once the tag is cleared, later calls find no runnable and do
         * nothing.
         */
        override fun stopAutoPlay() {
            val autoPlayRunnable = binding.viewPager2.tag as? Runnable
            if (autoPlayRunnable != null) {
                binding.viewPager2.removeCallbacks(autoPlayRunnable)
                binding.viewPager2.setTag(null)
            }
        }
    }

    /**
     * Builds the inner carousel pages; each page reports its event, its own sub-asset and itself
     * to the listener given here.
     */
    class BusinessImageItemFactory(
        val onClickListener: ((event: String, data: BusinessSubAsset, item: BusinessImageItemFactory.BusinessImageItem) -> Unit)
    ) : AssemblyRecyclerItemFactory<BusinessImageItemFactory.BusinessImageItem>() {

        /**
         * A null parent gives the inflater a null context, so this depends on the adapter always
         * passing its RecyclerView.
         */
        override fun createAssemblyItem(parent: ViewGroup?): BusinessImageItem? {
            val binding = ItemImagePlayItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
            return BusinessImageItem(binding, onClickListener)
        }

        /**
         * Takes every BusinessSubAsset, including the padding copies, which are the same objects
         * as the real entries.
         */
        override fun isTarget(data: Any?) = data is BusinessSubAsset


        /**
         * One inner carousel page: it sizes the thumbnail, blurs a backdrop, shows the watermark
         * and the Make Video hint, and forwards their clicks.
         */
        class BusinessImageItem(
            val binding: ItemImagePlayItemBinding,
            val onClickListener: ((event: String, data: BusinessSubAsset, item: BusinessImageItemFactory.BusinessImageItem) -> Unit)
        ) : AssemblyRecyclerItem<BusinessSubAsset>(binding.root) {

            /**
             * A second binding over the same root view, giving access to the views of the merged
             * single-image layout.
             */
            val mergeBinding = ItemImageSingleItemBinding.bind(binding.root)
            /**
             * The pending blur load, cancelled on rebind and on detach so an old bitmap cannot
             * land on a reused view.
             */
            private var blurJob: Job? = null

            /**
             * Read when the thumbnail is ready and by the watermark payload to decide whether
             * groupWatermark shows.
             */
            private var showWatermark = false

            /**
             * Created once per page and installed as the Make Video background in onConfigViews;
             * stroke width and corner size come from the dp1 and dp20 dimensions.
             */
            internal val bgMakeVideo: StrokeAnimationDrawable =
                StrokeAnimationDrawable(
                    binding.root.context.getColor(R.color.black_55),
                    Color.WHITE,
                    binding.root.context.resources.getDimension(R.dimen.dp1),
                    binding.root.context.resources.getDimension(R.dimen.dp20)
                ).also { drawable ->
                    drawable.setStrokeAnimationListener(object : StrokeAnimationDrawable.StrokeAnimationListener {
                        // The hint text stays visible only while the stroke animation runs.
                        override fun onAnimationEnd() {
                            // 动画结束 -》 隐藏文字
                            binding.tvMakeVideo.visibility = View.GONE
                        }
                    })
                }

            /**
             * Shows the skeleton and hides the overlays until the thumbnail is loaded; only the
             * ready callback sizes the image and starts the blurred backdrop.
             */
            override fun onSetData(position: Int, data: BusinessSubAsset) {
                binding.skeletonView.visibility = View.VISIBLE
                binding.groupWatermark.visibility = View.GONE
                showWatermark = false

                binding.layoutMakeVideo.visibility = View.GONE
                // A sub-asset without media gives a null URL, and what happens then is up to
                // fLoadValuableExt.
                val thumbUrl = data.media?.mainUrl?.toImageUrl()
                fLoadValuableExt(mergeBinding.thumb, thumbUrl,
                    onResourceReady = { drawable ->
                        // 计算保持纵横比的缩放尺寸（高度不超过背景高度）
                        val ratio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
                        val targetHeight = (mergeBinding.thumbBg.width / ratio).toInt().coerceAtMost(mergeBinding.thumbBg.height)
                        val targetWidth = (targetHeight * ratio).toInt()
                        // 动态更新ImageView尺寸
                        mergeBinding.thumb.apply {
                            // Fits the image inside thumbBg by aspect ratio. Example: a 1000x2000
                            // image has ratio 0.5, and in a 360x600 box the height 720 is capped
                            // to 600 and the width becomes 300. A 2000x1000 image gives 180 high
                            // by 360 wide.
                            layoutParams = layoutParams.apply {
                                width = targetWidth
                                height = targetHeight
                            }
                        }
                        binding.skeletonView.visibility = View.GONE
                        loadBlurredBackground(drawable)
                        binding.groupWatermark.visibility = if (showWatermark) View.VISIBLE else View.GONE
                        binding.layoutMakeVideo.visibility = View.GONE
                    })
            }



            /**
             * The Make Video payload takes priority; a watermark payload is handled here and never
             * reaches the base class.
             */
            override fun onSetDataWithPayload(position: Int, data: BusinessSubAsset?, payloads: List<Any>?) {
                if ((payloads ?: emptyList()).contains("payload_play_make_video_animation")) {
                    // 开始Make Video动画
                    startMakeVideoAnimation()
                    return
                } else {
                    val hideWatermarkContentId = (payloads ?: emptyList()).find { it.toString().startsWith("payload_hide_watermark_visibility") }
                    if (hideWatermarkContentId != null) {
                        // Example: a payload of the prefix followed by abc hides the watermark
                        // only on pages whose contentId is abc.
                        val contentId = hideWatermarkContentId.toString().substringAfter("payload_hide_watermark_visibility")
                        if (data?.contentId == contentId) {
                            // 隐藏W标
                            showWatermark = false
                            binding.groupWatermark.visibility = if (showWatermark) View.VISIBLE else View.GONE
                        }
                        // Pages whose id does not match also return here, so a watermark payload
                        // never triggers a full rebind.
                        return
                    }
                    super.onSetDataWithPayload(position, data, payloads)
                }
            }

            /**
             * Draws a tiny, blurred copy of the thumbnail behind it. Only a BitmapDrawable is
             * used; any other drawable just cancels the previous job and leaves the backdrop as it
             * was.
             */
            private fun loadBlurredBackground(drawable: Drawable?) {
                // 重置背景可见性
                mergeBinding.thumbBg.visibility = View.VISIBLE
                // 取消之前的任务
                blurJob?.cancel()
                // 将 Drawable 转换为 Bitmap
                val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return
                // 使用协程处理异步加载
                blurJob = CoroutineScope(Dispatchers.Main).launch {
                    // 检查 Activity 是否已销毁
                    val context = mergeBinding.thumbBg.context
                    // Glide refuses to start a load for a destroyed Activity, so the load is
                    // skipped once the screen is finishing.
                    if (context is Activity) {
                        if (context.isFinishing || context.isDestroyed) {
                            return@launch
                        }
                    }
                    // Downscaling to 20 by 27 pixels softens the image before any blur and keeps
                    // the work small.
                    Glide.with(mergeBinding.thumbBg)
                        .load(bitmap)
                        // 降低分辨率
                        .override(20, 27)
                        .apply {
                            // Below API 31 the blur is applied to the bitmap; from API 31 on, the
                            // RenderEffect set in onConfigViews blurs the view instead.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                                // 适用于 API 31 以下
                                transform(BlurTransformation(25, 10))
                            }
                        }
                        .into(mergeBinding.thumbBg)
                }
            }

            /**
             * Shows the hint text and starts the stroke animation only after the layout transition
             * caused by showing it has ended.
             */
            fun startMakeVideoAnimation() {
                binding.layoutMakeVideo.post {
                    // 需要在下一个渲染周期执行
                    binding.layoutMakeVideo.layoutTransition?.addTransitionListener(object: LayoutTransition.TransitionListener {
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
                            // Removes itself on the first transition end, so later layout changes
                            // do not restart the stroke animation.
                            transition?.removeTransitionListener(this)

                            // 开始动画
                            bgMakeVideo.startAnimation(2000)
                        }

                    })

                    // The listener is added before this visibility change so the transition it
                    // starts is caught. If layoutMakeVideo has no LayoutTransition, the stroke
                    // animation never starts.
                    binding.tvMakeVideo.visibility = View.VISIBLE
                }
            }

            /**
             * Clicks report this page's current sub-asset, and the watermark icon and its close
             * button send the same event.
             */
            override fun onConfigViews(context: Context?) {
                binding.layoutMakeVideo.background = bgMakeVideo

                binding.layoutMakeVideo.clickWithTrigger {
                    onClickListener("HISTORY_IMAGE_CLICK_MAKE_VIDEO", data, this)
                }

                binding.icWatermark.clickWithTrigger {
                    onClickListener("click_event_remove_watermark", data, this)
                }
                binding.ivWatermarkClose.clickWithTrigger {
                    onClickListener("click_event_remove_watermark", data, this)
                }
                // Runs once per view, so the blur stays on thumbBg for every asset later bound to
                // it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    mergeBinding.thumbBg.setRenderEffect(
                        RenderEffect.createBlurEffect(25f, 25f, Shader.TileMode.CLAMP)
                    )
                }
            }

            /**
             * Stops the stroke animation and any pending blur load, so neither finishes on a view
             * that is being recycled.
             */
            override fun onViewHolderDetached(holder: RecyclerView.ViewHolder?) {
                bgMakeVideo.cancelAnimation()
                super.onViewHolderDetached(holder)
                blurJob?.cancel()
            }
        }
    }
}
