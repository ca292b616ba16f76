/*
 * Supplies a ViewPager2 page factory for successful history records whose first sub-asset is video
 * content, plus the page holder that drives that page's UI. isTarget filters incoming data, and
 * createAssemblyItem inflates the layout and wires the pager, page-selected listener and click
 * callback into a HistoryItem. Each HistoryItem forwards taps to the shared callback as event-type
 * strings and sizes the cover thumbnail over a blurred backdrop in onSetData. It then reacts to
 * play-state, buffering, first-frame and watermark payloads delivered through
 * onSetDataWithPayload. playTimes and showWatermark are reset on every full bind, and the blur job
 * and running animators are cancelled on detach.
 */
package com.dorvilio.ai.ui.player.content.history

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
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

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.dorvilio.ai.R
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.ItemPlayHistoryVideoBinding
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.ui.player.content.ContentPlayFactory
import com.dorvilio.ai.ui.player.content.VivaAssemblyRecyclerItem
import com.dorvilio.ai.ui.player.content.VivaAssemblyRecyclerItemFactory
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.getDpf
import com.dorvilio.ai.util.fLoadValuableExt
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.widget.VariableStrokeDrawable

import java.util.concurrent.CopyOnWriteArrayList

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 历史视频播放
 */
class HistoryVideoPlayFactory(
    val viewPager: ViewPager2,
    onClickListener:  (eventType: String, data: HistoriesVo, history: HistoryItem) -> Unit
) : ContentPlayFactory<HistoriesVo, HistoryVideoPlayFactory.HistoryItem>(onClickListener) {
    /**
     * A null or empty subAiAssets list makes the safe-call chain yield null, which is not equal to
     * true, so such records are rejected just like failed ones.
     */
    override fun isTarget(data: Any?): Boolean {
        return data is HistoriesVo && data.isSuccess && data.subAiAssets?.firstOrNull()?.isVideoContent == true
    }

    override fun createAssemblyItem(parent: ViewGroup): HistoryItem {
        // attachToRoot is false because the RecyclerView inside ViewPager2 attaches the item view
        // itself.
        val binding = ItemPlayHistoryVideoBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return HistoryItem(viewPager, onPageSelectedListener, binding, onClickListener)
    }

    /**
     * Page holder for one video history record. Full binds reset it to the cover-thumbnail state,
     * and player callbacks then switch it to the live video.
     */
    class HistoryItem(
        viewPager: ViewPager2,
        onPageSelectedListener: VivaAssemblyRecyclerItemFactory.Companion.OnPageSelectedListener?,
        binding: ItemPlayHistoryVideoBinding,
        private val onClickListener:  (eventType: String, data: HistoriesVo, history: HistoryItem) -> Unit
    ) : VivaAssemblyRecyclerItem<HistoriesVo>(viewPager, onPageSelectedListener, binding) {

        companion object {
            /**
             * Event type for the re-edit button; the other buttons pass inline string literals to
             * the same callback.
             */
            const val CLICK_EVENT_RE_EDIT = "HISTORY_VIDEO_CLICK_EVENT_RE_EDIT"
        }

       private val binding: ItemPlayHistoryVideoBinding = binding

        /**
         * Counts renderFirstFrame payloads since the last onSetData. Exactly the second one
         * triggers fadeToLight, so the fade runs at most once per bind.
         */
        private var playTimes = 0
        private val WATERMARK_FLAG = Constant.isFlavorDorvilio()

        /**
         * Starts true only for non-VIP users on the flavor where WATERMARK_FLAG holds. onSetData
         * recomputes it, and a hide-watermark payload sets it to false until the next full bind.
         */
        private var showWatermark: Boolean = !AppConfig.isVip && WATERMARK_FLAG

        /**
         * Handle for the pending blurred-background launch, so a newer call or a detach can cancel
         * it.
         */
        private var blurJob: Job? = null

        /**
         * Copy-on-write iteration lets onViewHolderDetached cancel animators while their end
         * listeners remove them from this same list during the loop.
         */
        private val animationList = CopyOnWriteArrayList<ValueAnimator>()

        override fun notifyAssemblyRecyclerItemUnVisible() {
            super.notifyAssemblyRecyclerItemUnVisible()
        }

        override fun notifyAssemblyRecyclerItemVisible() {
            super.notifyAssemblyRecyclerItemVisible()

            // Logs a show event every time the page becomes visible, not once per bind.
            EventUploadUtil.registerEvent(
                "result_detail_show", "result_detail",
                mapOf("type" to "finish", "effect_name" to "")
            )

        }


        /**
         * Each click lambda reads data when the tap happens, so it always reports the record from
         * the latest bind.
         */
        override fun onConfigViews(context: Context) {
            binding.root.clickWithTrigger {
                onClickListener("playBtn", data, this)
            }

            binding.bgDownload.clickWithTrigger {
                onClickListener("click_event_download", data, this)
            }

            binding.bgReEdit.clickWithTrigger {
                onClickListener(CLICK_EVENT_RE_EDIT, data, this)
            }

            // The watermark badge and its close icon send the same event type, so the callback
            // cannot tell them apart.
            binding.icWatermark.clickWithTrigger {
                onClickListener("click_event_remove_watermark", data, this)
            }

            binding.ivWatermarkClose.clickWithTrigger {
                onClickListener("click_event_remove_watermark", data, this)
            }

            binding.layoutWinkName.clickWithTrigger {
                onClickListener("click_event_to_wink_player_page", data, this)
            }


            // On API 31 and above the blur is applied here once as a RenderEffect on thumbBg.
            // loadBlurredBackground therefore only loads a downscaled image on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // 设置初始模糊半径（模拟毛玻璃基础效果）
                binding.thumbBg.setRenderEffect(
                    RenderEffect.createBlurEffect(25f, 25f, Shader.TileMode.CLAMP)
                )
            }
        }

        override fun onSetData(position: Int, data: HistoriesVo) {
            super.onSetData(position, data)
            // Stays hidden until the delayed first-frame handler decides whether to show it.
            binding.cornerImageView.visibility = View.GONE
            data.subAiAssets?.getOrNull(0)?.let { aiAssetsData ->
                playTimes = 0

                // Hidden until the cover finishes loading, when the resource callback applies
                // showWatermark.
                binding.groupWatermark.visibility = View.GONE

                showWatermark = !AppConfig.isVip && WATERMARK_FLAG

                // Fresh drawables restore the dark style, because fadeToLight replaces this
                // background with a resource and an animated tint.
                binding.bgReEdit.background = VariableStrokeDrawable().apply {
                    strokeMaxWidth = getDpf(1)
                    normalStrokeColor = Color.parseColor("#505050")
                    normalBgColor = Color.parseColor("#151515")
                }

                binding.bgDownload.background = VariableStrokeDrawable().apply {
                    strokeMaxWidth = getDpf(1)
                    normalStrokeColor = Color.parseColor("#505050")
                    normalBgColor = Color.parseColor("#151515")
                }

                // Clears the tint and resets icon and text to white, undoing the end state of
                // fadeToLight's animators.
                binding.bgDownload.backgroundTintList = null
                binding.ivDownload.imageTintList = ColorStateList.valueOf(Color.WHITE)
                binding.tvDownload.setTextColor(Color.WHITE)

                // The player is laid out but fully transparent, so it can render behind the opaque
                // thumbnail until the first frame arrives.
                binding.playerView.visibility = View.VISIBLE
                binding.playerView.alpha = 0f
                binding.thumb.visibility = View.VISIBLE
                binding.thumb.alpha = 1f

                val url = aiAssetsData.display?.media_set?.detail?.cover_url

                // On load, fits the thumbnail inside thumbBg while keeping the cover's aspect
                // ratio. For example, a 1080x1920 cover has a ratio of 0.5625; with a 1000x1600
                // thumbBg, 1000/0.5625 = 1777 is capped at 1600, giving a width of 900. It then
                // starts the backdrop blur, applies showWatermark and anchors the watermark to the
                // thumbnail.
                fLoadValuableExt(binding.thumb, url, onResourceReady = { drawable ->
                    val originalWidth = drawable.intrinsicWidth.toFloat()
                    val originalHeight = drawable.intrinsicHeight.toFloat()
                    val aspectRatio = originalWidth / originalHeight

                    val maxWidth = binding.thumbBg.width
                    val maxHeight = binding.thumbBg.height

                    // 根据宽高比计算目标尺寸
                    val scaledHeight = minOf((maxWidth / aspectRatio).toInt(), maxHeight)
                    val scaledWidth = (scaledHeight * aspectRatio).toInt()

                    val magicWandLp = binding.thumb.layoutParams
                    magicWandLp.width = scaledWidth
                    magicWandLp.height = scaledHeight
                    binding.thumb.layoutParams = magicWandLp

                    loadBlurredBackground(drawable)

                    binding.groupWatermark.visibility = if (showWatermark) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    if (binding.thumb.isVisible) {
                        // While the cover is showing, the watermark sits on the thumbnail's bottom
                        // edge. The first-frame handler later moves it to playerView.
                        binding.icWatermark.updateLayoutParams<ConstraintLayout.LayoutParams> {
                            bottomToBottom = R.id.thumb
                        }
                    }
                })

                // The re-edit group is hidden in both branches. Only the wink-name row differs,
                // showing the template name or an empty string when it is missing.
                if (aiAssetsData.isWink) {
                    binding.groupReEdit.visibility = View.GONE
                    binding.layoutWinkName.visibility = View.VISIBLE
                    binding.tvWinkName.text = aiAssetsData.master_template?.name ?: ""
                } else {
                    binding.groupReEdit.visibility = View.GONE
                    binding.layoutWinkName.visibility = View.GONE
                }
            }

        }

        /**
         * A null or empty payload list means a full rebind. Otherwise each payload is handled, and
         * a payload that is itself a list is flattened one level.
         */
        override fun onSetDataWithPayload(position: Int, data: HistoriesVo, payloads: List<Any>?) {

            if (payloads.isNullOrEmpty()) {
                onSetData(position, data)
            } else {
                payloads.forEach { payload ->
                    if (payload is List<*>) {
                        payload.forEach {
                            handlePayload(it)
                        }
                    } else {
                        handlePayload(payload)
                    }
                }
            }
        }

        /**
         * The watermark payload is matched by prefix on its string form, so suffixed variants also
         * match. All other payloads must equal their string exactly.
         */
        private fun handlePayload(payload: Any?) {
            if (payload?.toString()?.startsWith("payload_hide_watermark_visibility") == true) {
                // Also stops the next first-frame payload from showing the watermark again.
                showWatermark = false
                binding.groupWatermark.visibility = if (showWatermark) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else if (payload == "playStatusPlaying") {
                // updatePlayStatus's flag controls the play icon's visibility, so "playing" passes
                // false to hide the icon and "pause" passes true to show it.
                updatePlayStatus(false)
            } else if (payload == "playStatusPause") {
                updatePlayStatus(true)
            } else if (payload == "playStatusBuffering") {
                // Only ever switches buffering on here; the spinner is hidden and stopped by the
                // next play or pause payload through updatePlayStatus.
                updateBufferingView(true)
            } else if (payload == "renderFirstFrame"){ // 获取到第一帧的回调
                // Later first frames keep counting, but because of the equality check only the
                // second one starts the fade.
                playTimes ++
                // 第二次渲染首帧时播放高亮动画
                if (playTimes == 2) {
                    fadeToLight()
                }

                binding.groupWatermark.visibility = if (showWatermark) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // 延时消失
                binding.playerView.layoutParams = binding.playerView.layoutParams.apply {
                    this.height = 0
                }
                // After 100 ms the player becomes opaque, the thumbnail is removed and the
                // watermark is re-anchored to the player. The corner image is shown only on the
                // Evnevik flavor.
                binding.playerView.postDelayed({
                    binding.playerView.alpha = 1f
                    binding.thumb.visibility = View.GONE
                    binding.icWatermark.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        bottomToBottom = R.id.playerView
                    }

                    binding.cornerImageView.visibility =
                        if (Constant.isFlavorEvnevik()) View.VISIBLE else View.GONE
                }, 100)
            }
        }

        /**
         * Runs two 300 ms color animators side by side and tracks each in animationList so detach
         * can cancel them.
         */
        private fun fadeToLight() {
            run {
                // ========== 1. 背景色过渡 (#151515 → color_D4FF00) ==========
                val startColor = Color.parseColor("#151515")
                val endColor = binding.root.context.getColor(R.color.color_D4FF00)
                val bgAnimator = ValueAnimator.ofArgb(startColor, endColor).apply {
                    duration = 300
                    addUpdateListener { animator ->
                        val animatedColor = animator.animatedValue as Int

                        binding.bgDownload.backgroundTintList =
                            ColorStateList.valueOf(animatedColor)
                    }
                }
                // Swaps in the bright background before start, so the animated tint is applied
                // over this resource and not the dark drawable from onSetData.
                binding.bgDownload.setBackgroundResource(R.drawable.bg_r_27_c_b5ff00)
                bgAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // Removing on end keeps animationList holding only animators that are
                        // still running.
                        animationList.remove(animation)
                    }
                })
                bgAnimator.start()
                animationList.add(bgAnimator)
            }

            run {
                // ========== 2. Icon与文字颜色过渡 (白色 → 黑色) ==========
                val startColor = Color.WHITE
                val endColor = Color.BLACK
                // Fades the download icon tint and label from white to black over the same 300 ms
                // as the background.
                val textColorAnimator = ValueAnimator.ofArgb(startColor, endColor).apply {
                    duration = 300
                    addUpdateListener { animator ->
                        val animatedColor = animator.animatedValue as Int
                        // 更新图标与文字颜色
                        binding.ivDownload.imageTintList = ColorStateList.valueOf(animatedColor)
                        binding.tvDownload.setTextColor(animatedColor)
                    }
                }
                textColorAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        animationList.remove(animation)
                    }
                })
                textColorAnimator.start()
                animationList.add(textColorAnimator)
            }

        }

        /**
         * Shows thumbBg and loads a tiny copy of the cover into it so it reads as a blurred
         * backdrop. Non-bitmap drawables return early, leaving thumbBg visible with its previous
         * content.
         */
        private fun loadBlurredBackground(drawable: Drawable) {
            binding.thumbBg.visibility = View.VISIBLE
            // Cancels a launch from an earlier call that has not yet run on the main thread, so it
            // cannot load a stale cover.
            blurJob?.cancel()
            val originalBitmap = (drawable as? BitmapDrawable)?.bitmap ?: return
            blurJob = CoroutineScope(Dispatchers.Main).launch {
                val currentContext: Context = binding.thumbBg.context
                // Glide refuses to start a load for a destroyed activity, so the launch stops
                // before calling Glide.with.
                if (currentContext is Activity && (currentContext.isFinishing || currentContext.isDestroyed)) {
                    // Activity已销毁，不执行操作
                    return@launch
                }
                // Decoding at 20x27 pixels means scaling the image back up to the view's size
                // already softens it before any blur is applied.
                val glideRequest = Glide.with(binding.thumbBg)
                    .load(originalBitmap)
                    .override(20, 27)

                // 根据设备版本设置不同的模糊策略
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    // API 31以下使用Glide模糊
                    glideRequest
                        .transform(BlurTransformation(25, 10))
                    glideRequest.into(binding.thumbBg)

                } else {
                    // API 31+由RenderEffect模糊
                    glideRequest
                        .into(binding.thumbBg)
                }
            }
        }

        // 控制缓冲状态显示
        private fun updateBufferingView(isBuffering: Boolean) {
            // Both updateBufferingView and updatePlayStatus hide or stop whichever of the play
            // icon and the spinner is not in use, so the two never show together.
            binding.ivPlay.visibility = View.GONE
            binding.loadingView.visibility = if (isBuffering) View.VISIBLE else View.GONE
            if (isBuffering) {
                binding.loadingView.start()
            } else {
                binding.loadingView.stop()
            }
        }

        /**
         * 更新UI状态：根据播放状态显示/隐藏加载圈和播放按钮
         */
        private fun updatePlayStatus(playing: Boolean) {
            binding.ivPlay.visibility = if (playing) View.VISIBLE else View.GONE
            binding.loadingView.visibility = View.GONE
            binding.loadingView.stop()
        }

        /**
         * Stops the pending blur launch and every running color animator when the page leaves the
         * window. Cancelling an animator fires its end listener, which also removes it from the
         * list.
         */
        override fun onViewHolderDetached(holder: RecyclerView.ViewHolder?) {
            super.onViewHolderDetached(holder)
            blurJob?.cancel()
            animationList.forEach { animator ->
                animator.cancel()
            }
            // Clears any entries that remain after the cancel loop, leaving the list empty for the
            // next attach.
            animationList.clear()
        }

    }

}
