/*
 * Builds the pages that show a finished history entry whose first sub-asset is an image. The outer
 * factory accepts only successful HistoriesVo values with image content and creates one
 * HistoryItem per page of the outer ViewPager2. Each HistoryItem fills an inner ViewPager2 with a
 * looping copy of the sub-assets, keeps an indicator in step, auto-advances every three seconds
 * and fades in the download button three seconds after becoming visible. Inner pages are
 * HistoryImageItem rows. Each row fits its image into a box, puts a blurred copy behind it, may
 * show a watermark and plays a make-video stroke animation on request. Clicks travel upward as
 * action strings carrying the whole HistoriesVo; watermark hiding and deletion come back down as
 * payloads and through notifyItemRemoved.
 */
package com.dorvilio.ai.ui.player.content.history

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
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.toColorInt
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.R
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.ItemImagePlayItemBinding
import com.dorvilio.ai.databinding.ItemImageSingleItemBinding
import com.dorvilio.ai.databinding.ItemPlayHistoryImageBinding
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.ui.player.content.ContentPlayFactory
import com.dorvilio.ai.ui.player.content.VivaAssemblyRecyclerItemFactory
import com.dorvilio.ai.ui.player.content.VivaImageAssemblyRecyclerItem
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.fLoadThumbValuableExt
import com.dorvilio.ai.util.getDpf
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
 * Outer factory for the history pager. Each item it creates gets the outer viewPager, the
 * inherited onPageSelectedListener and the click callback.
 */
class HistoryImagePlayFactory(
    val viewPager: ViewPager2,
    onClickListener: (String, HistoriesVo, HistoryItem) -> Unit
) :
    ContentPlayFactory<HistoriesVo, HistoryImagePlayFactory.HistoryItem>(onClickListener=onClickListener) {
    /**
     * Because the safe-call chain is compared with true, a null or empty subAiAssets list, or a
     * null flag, counts as not a target.
     */
    override fun isTarget(data: Any?): Boolean {
        if (data is HistoriesVo) {
            return data.isSuccess && (data.subAiAssets?.firstOrNull()?.isImageContent == true)
        }
        return false
    }

    /**
     * The binding is inflated against parent without attaching, and the RecyclerView attaches the
     * root later.
     */
    override fun createAssemblyItem(parent: ViewGroup): HistoryItem {
        return HistoryItem(
            viewPager,
            onPageSelectedListener,
            ItemPlayHistoryImageBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onClickListener
        )
    }

    /**
     * Factory for the inner image pages. Its callback receives an action string, the bound asset
     * and the row that raised it.
     */
    class HistoryImageItemFactory(val onClickListener: (String, AiAssetsData, HistoryImageItem) -> Unit):
        AssemblyRecyclerItemFactory<HistoryImageItemFactory.HistoryImageItem>() {

        companion object {
            /**
             * A payload sent through notifyItemChanged. The row recognises it in
             * onSetDataWithPayload and only starts the make-video animation, with no rebind.
             */
            const val PAYLOAD_PLAY_MAKE_VIDEO_ANIMATION="payload_play_make_video_animation"
        }

        override fun isTarget(data: Any?): Boolean {
            return data is AiAssetsData
        }

        override fun createAssemblyItem(parent: ViewGroup?): HistoryImageItem {
            return HistoryImageItem(
                ItemImagePlayItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false),
                onClickListener
            )
        }

        /**
         * One inner page, showing one AiAssetsData.
         */
        class HistoryImageItem(val binding: ItemImagePlayItemBinding, val onClickListener: (String, AiAssetsData, HistoryImageItem) -> Unit):
            AssemblyRecyclerItem<AiAssetsData>(binding.root){
            /**
             * A second binding class is bound to the same root view, which gives access to thumb
             * and thumbBg.
             */
            val mergeBinding: ItemImageSingleItemBinding = ItemImageSingleItemBinding.bind(binding.root)
            /**
             * Each holder has one drawable, reused across binds and installed as the
             * layoutMakeVideo background in onConfigViews. When its stroke animation ends,
             * tvMakeVideo is hidden again, so the label only stays visible while the stroke runs.
             */
            val bgMakeVideo: StrokeAnimationDrawable = StrokeAnimationDrawable(binding.root.context.getColor(R.color.black_55), Color.WHITE, binding.root.context.resources.getDimension(R.dimen.dp1), binding.root.context.resources.getDimension(R.dimen.dp20)).apply {
                setStrokeAnimationListener(object : StrokeAnimationDrawable.StrokeAnimationListener {
                    override fun onAnimationEnd() {
                        binding.tvMakeVideo.visibility = View.GONE
                    }
                })
            }
            /**
             * The flavor flag is read once per holder. showWatermark is recomputed on every full
             * bind, so a hide applied by a payload to an earlier asset does not carry over to a
             * recycled holder.
             */
            private val WATERMARK_FLAG = Constant.isFlavorDorvilio()
            private var showWatermark = !AppConfig.isVip() && WATERMARK_FLAG
            /**
             * Puts the row into its loading state first: skeleton shown, watermark, make-video
             * layout and corner image hidden. This way a recycled row never shows the previous
             * asset's extras before the new image arrives.
             */
            override fun onSetData(position: Int, data: AiAssetsData) {
                binding.skeletonView.visibility = View.VISIBLE
                binding.groupWatermark.visibility = View.GONE
                showWatermark = !AppConfig.isVip() && WATERMARK_FLAG
                binding.layoutMakeVideo.visibility = View.GONE
                binding.cornerImageView.visibility = View.GONE
                // Either URL may be null. Both are handed to fLoadThumbValuableExt, and the
                // visible state changes only inside its onResourceReady callback.
                val mainUrl: String? = data.display?.media_set?.detail?.main_url
                val coverUrl: String? = data.display?.media_set?.cover?.cover_url

                // The fit uses thumbBg's current width and height, so it depends on thumbBg having
                // been laid out. A wide 2000x1000 image (ratio 2) in a 400x600 box gives 400/2 =
                // 200, which is under 600, so the view becomes 400x200.
                fLoadThumbValuableExt(
                    mergeBinding.thumb,
                    mainUrl,
                    coverUrl, onResourceReady = { drawable ->
                        val imageWidth = drawable.intrinsicWidth.toFloat()
                        val imageHeight = drawable.intrinsicHeight.toFloat()
                        val ratio = imageWidth / imageHeight
                        val availableWidth = mergeBinding.thumbBg.width
                        val availableHeight = mergeBinding.thumbBg.height

                        val fittedHeight = minOf((availableWidth / ratio).toInt(), availableHeight)
                        val fittedWidth = (fittedHeight * ratio).toInt()

                        mergeBinding.thumb.updateLayoutParams {
                            // For a 1000x2000 image (ratio 0.5) in a 400x600 box,
                            // 400/0.5=800 is capped to 600, so the view becomes 300 wide and 600
                            // high.
                            width = fittedWidth
                            // Once the thumb has its size, the skeleton is hidden and the blur,
                            // watermark and corner image are set.
                            height = fittedHeight
                        }

                        binding.skeletonView.visibility = View.GONE
                        loadBlurredBackground(drawable)
                        binding.groupWatermark.visibility = if (showWatermark) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        binding.layoutMakeVideo.visibility = View.GONE
                        binding.cornerImageView.visibility = if (Constant.isFlavorEvnevik()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    })
            }


            /**
             * Order matters. The make-video payload is checked first and returns right away. Next
             * comes the watermark payload, whose string is the prefix followed by an asset uuid.
             * Only payloads matching neither go to super.
             */
            override fun onSetDataWithPayload(position: Int, data: AiAssetsData?, payloads: List<Any?>?) {
                if (payloads.orEmpty().contains(PAYLOAD_PLAY_MAKE_VIDEO_ANIMATION)) {
                    startMakeVideoAnimation()
                    return
                }
                val keyPrefix="payload_hide_watermark_visibility"
                val item=payloads.orEmpty().firstOrNull{it.toString().startsWith(keyPrefix)}
                // Every row that gets the watermark payload returns without a rebind, but only the
                // row whose asset uuid matches hides its watermark.
                if (item!=null) {
                    // For example, the payload "payload_hide_watermark_visibilityabc" gives the
                    // targetId "abc".
                    val targetId=item.toString().substringAfter(keyPrefix)
                    if (data?.metadata?.uuid==targetId) {
                        showWatermark=false
                        binding.groupWatermark.visibility=View.GONE
                    }
                    return
                }
                super.onSetDataWithPayload(position, data, payloads)
            }


            /**
             * Holds the latest blur launch so that the next bind or a detach can cancel it.
             */
            private var blurJob: Job? = null
            /**
             * Only a BitmapDrawable gets a blurred background. For any other drawable, thumbBg is
             * made visible but nothing new is loaded into it.
             */
            private fun loadBlurredBackground(drawable: Drawable) {
                mergeBinding.thumbBg.visibility = View.VISIBLE
                blurJob?.cancel()

                (drawable as? BitmapDrawable)?.bitmap?.let { bitmap ->
                    blurJob = CoroutineScope(Dispatchers.Main).launch {

                        // The load is skipped when thumbBg's context is an Activity that is
                        // finishing or destroyed. A context that is not an Activity passes this
                        // check.
                        val isFinished = (mergeBinding.thumbBg.context as? Activity)?.let {
                            it.isFinishing || it.isDestroyed
                        } ?: false

                        if (isFinished) return@launch
                        val request = Glide.with(mergeBinding.thumbBg)
                            .load(bitmap)
                            .override(20, 27)
                        // Below Android S, BlurTransformation blurs the bitmap itself. From S on,
                        // the RenderEffect set in onConfigViews blurs the view instead.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                            request.transform(BlurTransformation(25, 10))
                        }
                        request.into(mergeBinding.thumbBg)
                    }
                }
            }

            /**
             * The click lambdas read data when the click happens, so they act on whichever asset
             * is bound at that moment. Both watermark views send the same action.
             */
            override fun onConfigViews(context: Context?) {
                binding.layoutMakeVideo.background=bgMakeVideo
                binding.layoutMakeVideo.clickWithTrigger {
                    onClickListener.invoke(HistoryItem.CLICK_MAKE_VIDEO,data,this)
                }
                binding.icWatermark.clickWithTrigger {
                    onClickListener.invoke("click_event_remove_watermark",data,this)
                }
                binding.ivWatermarkClose.clickWithTrigger {
                    onClickListener.invoke("click_event_remove_watermark",data,this)
                }
                // This pairs with the version check in loadBlurredBackground: on S and later the
                // blur is applied to the view, not to the image.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    mergeBinding.thumbBg.setRenderEffect(
                        RenderEffect.createBlurEffect(25f, 25f, Shader.TileMode.CLAMP)
                    )
                }
            }


            /**
             * Cancels the stroke animation and any pending blur load, so neither keeps working on
             * a detached row.
             */
            override fun onViewHolderDetached(holder: RecyclerView.ViewHolder?) {
                bgMakeVideo.cancelAnimation()
                super.onViewHolderDetached(holder)
                blurJob?.cancel()
            }

            /**
             * The work is posted so it runs after pending layout. The transition listener is added
             * before tvMakeVideo becomes visible, so the end of that appear transition starts the
             * 2000 ms stroke. If layoutMakeVideo has no LayoutTransition, the label appears but no
             * stroke is started.
             */
            fun startMakeVideoAnimation(){
                binding.layoutMakeVideo.post {
                    binding.layoutMakeVideo.layoutTransition?.let {
                        it.addTransitionListener(object :
                            LayoutTransition.TransitionListener {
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
                                // The listener removes itself, so repeated calls do not stack
                                // listeners that each start the stroke.
                                transition?.removeTransitionListener(this)
                                bgMakeVideo.startAnimation(2000)
                            }
                        })
                    }
                    binding.tvMakeVideo.visibility = View.VISIBLE
                }

            }
        }
    }
    /**
     * One outer page. It owns the inner image pager, its indicator, auto-play and the download and
     * name buttons.
     */
    class HistoryItem(
        viewPager: ViewPager2,
        onPageSelectedListener: VivaAssemblyRecyclerItemFactory.Companion.OnPageSelectedListener?,
        private val binding: ItemPlayHistoryImageBinding,
        private val onClickListener: (String, HistoriesVo, HistoryItem) -> Unit):
        VivaImageAssemblyRecyclerItem<HistoriesVo>(viewPager, onPageSelectedListener, binding) {
        /**
         * Tracks running fade animators so a detach can cancel them. cancel() calls
         * onAnimationEnd, which removes the animator while detach is still iterating; the
         * copy-on-write list iterates a snapshot, so that removal is allowed.
         */
        private val animationList= CopyOnWriteArrayList<ValueAnimator>()

        /**
         * The inner adapter holds this list directly, so it is changed in place and each change
         * must be followed by adapter notifications. It holds the padded loop list, so a size
         * above 1 means more than one real asset.
         */
        val subAssets= CopyOnWriteArrayList<AiAssetsData>()
        /**
         * When subAiAssets is null or empty, the inner pager and adapter are left as they were.
         */
        override fun onSetData(position: Int, data: HistoriesVo) {
            super.onSetData(position, data)

            data.subAiAssets?.takeIf {
                it.isNotEmpty()
            }?.let {
                // New drawables are created and the download colors reset to white with no tint,
                // so fadeToLight always starts from the same look.
                binding.bgReEdit.background=VariableStrokeDrawable().apply {
                    strokeMaxWidth = getDpf(1)
                    normalStrokeColor = "#505050".toColorInt()
                    normalBgColor = "#151515".toColorInt()
                }
                binding.bgDownload.background=VariableStrokeDrawable().apply {
                    strokeMaxWidth = getDpf(1)
                    normalStrokeColor = "#505050".toColorInt()
                    normalBgColor = "#151515".toColorInt()
                }
                binding.bgDownload.backgroundTintList = null
                binding.ivDownload.imageTintList = ColorStateList.valueOf(Color.WHITE)
                binding.tvDownload.setTextColor(Color.WHITE)
                // Only the first asset decides whether the name layout is shown. groupReEdit is
                // hidden in both branches.
                val templateType = it[0]
                if (templateType.isWink) {
                    binding.groupReEdit.visibility=View.GONE
                    binding.layoutWinkName.visibility=View.VISIBLE
                    binding.tvWinkName.text=templateType.master_template?.name.orEmpty()


                }else{
                    binding.groupReEdit.visibility=View.GONE
                    binding.layoutWinkName.visibility=View.GONE
                }
                // The copy keeps data.subAiAssets unpadded. For [A,B,C] the pager list becomes
                // [C,A,B,C,A] and the indicator counts 3.
                val tempAssets=ArrayList<AiAssetsData>()
                tempAssets.addAll(it)
                // offscreenPageLimit is set to the real asset count.
                binding.viewPager2.offscreenPageLimit = tempAssets.size
                binding.indicator.visibility=if (tempAssets.size>1) View.VISIBLE else View.GONE
                if (tempAssets.size > 1) {
                    val lastAsset = tempAssets.last()
                    val firstAsset = tempAssets.first()
                    tempAssets.add(0, lastAsset)
                    tempAssets.add(firstAsset)

                    binding.indicator.setItemCount(tempAssets.size -2)
                    binding.indicator.setCurrentPosition(0, false)
                }

                // The list is replaced in place because the adapter created next holds this same
                // list.
                subAssets.clear()
                subAssets.addAll(tempAssets)
                val adapter = AssemblyRecyclerAdapter(subAssets)
                // Only the two known actions are forwarded, with the whole HistoriesVo and this
                // outer item; itemData and imageItem are dropped. Any other action is only logged
                // when the VivaLog level allows it.
                adapter.addItemFactory(HistoryImageItemFactory { action, itemData, imageItem ->

                    if (action == HistoryItem.CLICK_MAKE_VIDEO) {
                        onClickListener.invoke(action, data, this)
                    }else if(action== "click_event_remove_watermark"){
                        onClickListener.invoke(action, data, this)
                    } else {
                        if (VivaLog.getLogLevel() <= Log.ERROR) {
                            Log.e("VivaLog", "HistoryImagePlayFactory onConfigViews: unknown event $action")
                        }
                    }
                })
                // Unregistering first means rebinding the same holder never registers the callback
                // twice.
                binding.viewPager2.unregisterOnPageChangeCallback(viewPager2Listener)
                binding.viewPager2.registerOnPageChangeCallback(viewPager2Listener)
                binding.viewPager2.adapter=adapter
                // Index 1 is the first real asset when the list is padded; index 0 is used for a
                // single asset.
                val firstRealPosition = if (tempAssets.size > 1) 1 else 0
                binding.viewPager2.setCurrentItem(firstRealPosition,false)

                // Posted so the first real page exists before the make-video payload reaches
                // it.
                binding.viewPager2.post{
                    adapter.notifyItemChanged(firstRealPosition,HistoryImageItemFactory.PAYLOAD_PLAY_MAKE_VIDEO_ANIMATION)
                }
            }

        }

        /**
         * The watermark payload goes to every inner page with the same payload string, and each
         * HistoryImageItem compares the uuid suffix itself. When the inner adapter is missing or
         * empty, the payload is consumed and nothing is notified.
         */
        override fun onSetDataWithPayload(position: Int, data: HistoriesVo?, payloads: List<Any?>?) {
            val keyPrefix="payload_hide_watermark_visibility"
            val item= payloads.orEmpty().firstOrNull{it.toString().startsWith(keyPrefix)}
            if (item != null) {
                val itemCount = binding.viewPager2.adapter?.itemCount ?: 0
                if (itemCount > 0) {
                    binding.viewPager2.adapter?.notifyItemRangeChanged(0,itemCount,item)
                }
                return
            }
            super.onSetDataWithPayload(position, data, payloads)

        }

        /**
         * First swaps the download background to a drawable resource, then tints it from #151515
         * to color_D4FF00 over 300 ms. At the same time the icon and text fade from white to
         * black. Each animator registers in animationList and removes itself when it ends.
         */
        private fun fadeToLight() {
            val animator = ValueAnimator.ofArgb(
                "#151515".toColorInt(),
                binding.root.context.getColor(R.color.color_D4FF00)
            )

            animator.duration = 300L
            animator.addUpdateListener { animation ->
                binding.bgDownload.backgroundTintList =
                    ColorStateList.valueOf(animation.animatedValue as Int)
            }
            animator.addListener(object :AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    animationList.remove(animation)
                }
            })
            binding.bgDownload.setBackgroundResource(R.drawable.bg_r_27_c_b5ff00)
            animator.start()
            animationList.add(animator)

            val animator2 = ValueAnimator.ofArgb(Color.WHITE, Color.BLACK)
            animator2.duration = 300L
            animator2.addUpdateListener { animation ->
                binding.ivDownload.imageTintList =
                    ColorStateList.valueOf(animation.animatedValue as Int)
                binding.tvDownload.setTextColor(animation.animatedValue as Int)
            }
            animator2.addListener(object :AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    animationList.remove(animation)
                }
            })
            animator2.start()
            animationList.add(animator2)

        }

        /**
         * Maps the inner pager index to a real asset index and also makes the loop jump. With 3
         * assets the pager has 5 items. Current 0 jumps silently to 3 and returns 2. Current 4
         * jumps to 1 and returns 0. Current 2 returns 1. One asset, or no adapter, gives 0.
         */
        override fun getSelectedPosition(): Int {
            if (subAssets.size>1 && (binding.viewPager2.adapter?.itemCount?:0) >1) {
                binding.viewPager2.apply {
                    val current = currentItem
                    if (current == 0) {
                        setCurrentItem(adapter!!.itemCount-2,false)
                        return adapter!!.itemCount-3
                    }
                    if (current == adapter!!.itemCount-1) {
                        setCurrentItem(1,false)
                        return 0
                    }
                    return current-1
                }
            }
            return 0
        }

        override fun notifyAssemblyRecyclerItemUnVisible() {
            super.notifyAssemblyRecyclerItemUnVisible()
        }

        /**
         * Starts auto-play, then fades in the download button after 3 s unless the root has been
         * detached by then.
         */
        override fun notifyAssemblyRecyclerItemVisible() {
            super.notifyAssemblyRecyclerItemVisible()

            startAutoPlay()
            binding.root.postDelayed({
                if (!binding.root.isAttachedToWindow) {
                    return@postDelayed
                }
                fadeToLight()
            }, 3000L)
        }


        override fun onConfigViews(context: Context?) {
            binding.bgDownload.clickWithTrigger {
                onClickListener.invoke("click_event_download", data, this)
            }
            binding.layoutWinkName.clickWithTrigger {
                onClickListener.invoke("click_event_to_wink_player_page", data, this)
            }

        }

        /**
         * One callback per holder. lastPosition keeps onPageSelected from running twice for the
         * same index.
         */
        private val viewPager2Listener = object : ViewPager2.OnPageChangeCallback() {
            private var lastPosition = -1
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                when (state) {
                    // A drag stops auto-play. Nothing in this callback starts it again.
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        stopAutoPlay()
                    }

                    // When scrolling settles, getSelectedPosition is called only for its loop
                    // jump; its return value is not used here.
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        binding.viewPager2.adapter?.let {
                            getSelectedPosition()
                        }
                    }

                    ViewPager2.SCROLL_STATE_SETTLING -> {}
                }
            }


            // A jump made by getSelectedPosition also arrives here as a new selection of a real
            // page.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (lastPosition == position) {
                    return
                }
                lastPosition = position
                // With a single asset there is no indicator to move, so each new selection only
                // uploads the show event.
                if (subAssets.size <= 1) {
                    EventUploadUtil.registerEvent(
                        "result_detail_show",
                        "result_detail",
                        customParams = mapOf(
                            "type" to "finish",
                            "effect_name" to ""
                        )
                    )
                    return
                }
                // 边界情况：在首尾
                if (position == 0 || position == binding.viewPager2.adapter!!.itemCount - 1) {
                    return
                }
                // 注意：因为在原始基础前后插入了两项，所以position需要减1才能映射到原始数据
                val originalPosition = position - 1
                // Example: with 3 assets, selecting index 3 of 5 moves the indicator to 2.
                if (originalPosition >= 0 && originalPosition < binding.indicator.getItemCount()) {
                    binding.indicator.setCurrentPosition(originalPosition)
                    EventUploadUtil.registerEvent(
                        "result_detail_show",
                        "result_detail",
                        customParams = mapOf(
                            "type" to "finish",
                            "effect_name" to ""
                        )
                    )
                }
            }


        }

        /**
         * Stops auto-play and unregisters the page callback. Each cancel() also removes that
         * animator through its end listener, and clear() empties whatever is left.
         */
        override fun onViewHolderDetached(holder: RecyclerView.ViewHolder?) {
            stopAutoPlay()
            binding.viewPager2.unregisterOnPageChangeCallback(viewPager2Listener)
            animationList.forEach {
                it.cancel()
            }
            animationList.clear()

            super.onViewHolderDetached(holder)
        }

        /**
         * The runnable reposts itself every 3000 ms. Moving to the tail copy with a smooth scroll
         * ends in SCROLL_STATE_IDLE, where getSelectedPosition jumps back to index 1.
         */
        override fun startAutoPlay() {
            // 如果数据集只有一项，不需要自动轮播
            if(subAssets.size <= 1)
                return
            val autoPlayRunnable = object : Runnable {
                override fun run() {
                    val currentItem = binding.viewPager2.currentItem
                    val nextItem = currentItem + 1

                    // 跳转到下一项，如果到达末尾则重置到第一项
                    if (nextItem >= binding.viewPager2.adapter!!.itemCount) {
                        binding.viewPager2.setCurrentItem(1, true)
                    } else {
                        binding.viewPager2.setCurrentItem(nextItem, true)
                    }

                    // 递归调用，继续播放
                    this@HistoryItem.binding.viewPager2.postDelayed(this, 3000L)
                }
            }
            //播放图片倒计时对象放入ViewPager2中保存起来，便于查询
            binding.viewPager2.postDelayed(autoPlayRunnable, 3000L)
            // stopAutoPlay finds the runnable through this tag. Only the runnable stored here can
            // be removed.
            binding.viewPager2.tag=autoPlayRunnable
        }

        /**
         * Does nothing when the tag holds no Runnable.
         */
        override fun stopAutoPlay() {
            // 停止自动轮播图片
            val autoPlayRunnable=binding.viewPager2.tag as? Runnable
            if (autoPlayRunnable!=null) {
                binding.viewPager2.removeCallbacks(autoPlayRunnable)
                binding.viewPager2.tag=null
            }
        }


        /**
         * subPosition is an index into the real lists, not the padded pager list. The same index
         * is removed from both data.subAssets and data.subAiAssets, so it must be in range for
         * both. The padded list and indicator are then rebuilt, and a diff of old against new
         * animates the change.
         */
        fun notifyItemRemoved(subPosition: Int) {
            if (binding.viewPager2.adapter==null) {
                return
            }
            if (data.subAssets.isNullOrEmpty() || data.subAiAssets.isNullOrEmpty() || subPosition <0) {
                return
            }
            if(subPosition >= data.subAssets!!.size || subPosition <0)
                return

            if(subPosition >= data.subAiAssets!!.size || subPosition <0)
                return
            data.subAssets!!.removeAt(subPosition)
            data.subAiAssets!!.removeAt(subPosition)
            val tempAssets=ArrayList<AiAssetsData>()
            // With one asset left the list is not padded and the indicator is hidden; with none
            // left the diff removes every page.
            data.subAiAssets?.let { list ->
                tempAssets.addAll(list)
                binding.viewPager2.offscreenPageLimit = tempAssets.size
                binding.indicator.visibility=if (tempAssets.size>1) View.VISIBLE else View.GONE
                if (tempAssets.size > 1) {
                    val lastAsset = tempAssets.last()
                    val firstAsset = tempAssets.first()
                    tempAssets.add(0, lastAsset)
                    tempAssets.add(firstAsset)

                    binding.indicator.setItemCount(tempAssets.size -2)
                    // When the pager sits on the head copy (index 0), the indicator shows the last
                    // real asset. Otherwise it shows currentItem - 1. Example: 2 assets left,
                    // currentItem 0 gives 1, and currentItem 2 also gives 1.
                    binding.indicator.setCurrentPosition((if (binding.viewPager2.currentItem==0) binding.indicator.getItemCount() else binding.viewPager2.currentItem) -1, false)
                }

                val oldList= ArrayList<AiAssetsData>()
                oldList.addAll(subAssets)
                subAssets.clear()
                subAssets.addAll(tempAssets)

                // Items match by metadata uuid, falling back to equals when either uuid is null or
                // empty. Contents match only by metadata status. Move detection is turned on.
                val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                    override fun getOldListSize() = oldList.size

                    override fun getNewListSize() = subAssets.size

                    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        val oldId = oldList.getOrNull(oldItemPosition)?.metadata?.uuid
                        val newId = subAssets.getOrNull(newItemPosition)?.metadata?.uuid
                        return if (oldId.isNullOrEmpty() || newId.isNullOrEmpty()) {
                            oldList.getOrNull(oldItemPosition) == subAssets.getOrNull(newItemPosition)
                        } else {
                            oldId  == newId
                        }
                    }

                    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        val oldStatus = oldList.getOrNull(oldItemPosition)?.metadata?.status
                        val newStatus = subAssets.getOrNull(newItemPosition)?.metadata?.status
                        return oldStatus == newStatus
                    }
                }, true)
                diffResult.dispatchUpdatesTo(binding.viewPager2.adapter!!)
            }
        }

        companion object {
            /**
             * The inner row sends this action string, and the outer adapter callback checks for
             * the same value.
             */
            const val CLICK_MAKE_VIDEO="HISTORY_IMAGE_CLICK_MAKE_VIDEO"
        }
    }
}
