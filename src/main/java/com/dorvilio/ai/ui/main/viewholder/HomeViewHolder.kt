/*
 * Binds one AiAssetsData item into a card: the cover image sized to an aspect ratio, author and
 * title text, like and view counts, and, for video items, an animated WebP that plays only while
 * at least half the card is on screen. bind stores the item and calls setupImageAndRatio, which
 * loads the cover and installs an attach listener; being attached adds a scroll listener, and
 * every scroll or visibility call restarts a 180 ms delay before resumeRunnable runs. When that
 * runnable fires on a visible card, it restarts the current animation or loads it through a Glide
 * FutureTarget; a failed load reports an event, sets hasAnimationFailed and falls back to the
 * cover. Async callbacks compare aiAssetsData by identity to drop results that belong to an item
 * bound earlier.
 */
package com.dorvilio.ai.ui.main.viewholder

import android.graphics.Rect
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.R
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.ItemWinkVideoBinding
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.util.checkGlideContext
import com.dorvilio.ai.util.fLoad
import com.dorvilio.ai.util.format2ViewCount
import com.dorvilio.ai.util.getAspectRatio
import com.dorvilio.ai.util.mp4ToWebp
import com.dorvilio.ai.util.trace.EventUploadUtil
import java.io.FileNotFoundException

class HomeViewHolder(val binding: ItemWinkVideoBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val TAG = "WinkVideoViewHolder"
        /**
         * Delay used to debounce resumeRunnable: each scroll event cancels and reposts it, so
         * playback resumes only after 180 ms with no scrolling.
         */
        private const val SCROLL_RESUME_DELAY_MS = 180L
    }

    private var coverUrl: String = ""
    private var mainUrl: String = ""
    private var compressedUrl: String = ""
    private var animationUrl: String = ""
    /**
     * Copied from data.isVideoContent on bind; when false, no resume is ever scheduled and no
     * animation is loaded.
     */
    private var isVideoComponent: Boolean = false
    private var aiAssetsData: AiAssetsData? = null
    
    // 动画失败状态，避免重复尝试
    private var hasAnimationFailed: Boolean = false
    /**
     * Pending animation request; it is cleared before a new one is submitted, so the holder tracks
     * at most one.
     */
    private var animationTarget: FutureTarget<Drawable>? = null
    private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null
    private var attachStateListener: View.OnAttachStateChangeListener? = null
    
    private fun addScrollListener() {
        if (scrollListener == null) {
            // Fires for any scroll in this window's view tree, not only scrolls that move this
            // item.
            scrollListener = ViewTreeObserver.OnScrollChangedListener {
                scheduleResumeAfterScroll()
            }
            itemView.viewTreeObserver.takeIf { it.isAlive }?.addOnScrollChangedListener(scrollListener)
        }
    }

    /**
     * 判断 itemView 可见面积是否 >= 50%
     */
    private fun isVisibleOnScreen(): Boolean {
        val rect = Rect()
        // getGlobalVisibleRect returns false when no part of the view is on screen.
        if (!itemView.getGlobalVisibleRect(rect)) return false
        val visibleArea = rect.width() * rect.height()
        val totalArea = itemView.width * itemView.height
        // A view that has not been laid out has zero area, so it counts as not visible and the
        // division-free comparison below is not reached.
        if (totalArea <= 0) return false
        // Example: a 300x400 view with a 300x200 visible part gives 60000 * 2 = 120000 >= 120000,
        // so exactly half counts as visible.
        return visibleArea * 2 >= totalArea
    }

    private fun loadAnimatedWebPWithFallback() {
        // 如果动画已经失败过，不再重试
        if (hasAnimationFailed) {
            return
        }
        // Captures the item this request belongs to; the callbacks compare it by identity with the
        // current aiAssetsData.
        val requestData = aiAssetsData
        animationTarget?.let { Glide.with(binding.imgVideo).clear(it) }
        // submit() loads into a FutureTarget rather than the ImageView, so the drawable is only
        // shown through the setImageDrawable call below.
        animationTarget = Glide.with(binding.imgVideo)
            .load(Uri.parse(animationUrl))
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The holder was rebound while loading, so the result is ignored and this
                    // item's failure flag is left alone.
                    if (aiAssetsData !== requestData) return false
                    // 加载成功，重置失败状态
                    hasAnimationFailed = false
                    // Defers the view update and checks the bound item again, because a rebind can
                    // happen between the callback and the posted block.
                    itemView.post {
                        if (aiAssetsData !== requestData) return@post
                        binding.imgVideo.setImageDrawable(resource)
                        binding.imgVideo.setBackgroundResource(R.color.transparent)
                        if (resource is AnimatedImageDrawable) {
                            try {
                                // If start throws, loadCover replaces the animated drawable with
                                // the static cover.
                                resource.start()
                            } catch (e: Exception) {
                                if (VivaLog.logLevel <= Log.ERROR) {
                                    Log.e(TAG, "Failed to start animation: ${e.message}")
                                }
                                loadCover()
                            }
                        }
                    }
                    return false // 返回 false 让 Glide 继续处理显示
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    try {
                        // A FileNotFoundException cause or a "404" in the first root cause's
                        // message is reported as webp_no_exist; anything else as webp_no_support.
                        val rootCause =
                            e?.rootCauses?.getOrNull(0)?.cause is FileNotFoundException
                                || e?.rootCauses?.getOrNull(0)?.message?.contains("404") == true
                        val strCause =
                            if (rootCause) "webp_no_exist" else "webp_no_support"
                        val phoneName = Build.MODEL
                        EventUploadUtil.registerEvent(
                            strCause,
                            itemView.context.packageName,
                            mapOf("refer" to "$phoneName-${Build.VERSION.RELEASE.orEmpty()}"),
                            aiAssetsData?.metadata?.uuid ?: ""
                        )
                    } catch (ex: Exception) {
                        // 上报失败不影响回退到封面图
                    }
                    
                    // A stale request returns true without setting hasAnimationFailed, so the
                    // newly bound item may still try its own animation.
                    if (aiAssetsData !== requestData) return true
                    // 标记动画失败，避免重复尝试
                    hasAnimationFailed = true
                    
                    // 动画加载失败后直接加载封面图
                    itemView.post {
                        if (aiAssetsData !== requestData) return@post
                        loadCover()
                    }
                    return true // 返回 true 表示我们已经处理了错误
                }
            })
            .submit()
    }

    private fun loadCover() {
        // With no cover URL, or when checkGlideContext rejects the context, the call returns and
        // the view keeps whatever it showed.
        if (!checkGlideContext(binding.imgVideo.context) || coverUrl.isEmpty()) return
        Glide.with(binding.imgVideo)
            .load(coverUrl)
            .placeholder(R.color.color_1b1b1b)
            .error(R.color.color_1b1b1b)
            .fitCenter()
            .into(binding.imgVideo)
        // Drops the rounded placeholder background set in setupImageAndRatio once the cover
        // request is started.
        binding.imgVideo.setBackgroundResource(R.color.transparent)
    }

    /**
     * 仅暂停动画，不刷新背景。用于 onViewDetachedFromWindow 等仅需停止播放的场景。
     */
    private fun pauseAnimationOnly() {
        itemView.removeCallbacks(resumeRunnable)
        (binding.imgVideo.drawable as? AnimatedImageDrawable)?.stop()
    }

    private fun removeScrollListener() {
        val viewTreeObserver = itemView.viewTreeObserver
        scrollListener?.let { listener ->
            viewTreeObserver.takeIf { it.isAlive }?.removeOnScrollChangedListener(listener)
        }
        // Resetting the field lets addScrollListener register again on the next attach.
        scrollListener = null
        itemView.removeCallbacks(resumeRunnable)
    }

    private fun scheduleResumeAfterScroll() {
        if (!isVideoComponent) return
        itemView.removeCallbacks(resumeRunnable)
        itemView.postDelayed(resumeRunnable, SCROLL_RESUME_DELAY_MS)
    }

    private fun setupImageAndRatio(data: AiAssetsData) {
        coverUrl = data.display?.media_set?.cover?.cover_url ?: ""
        // mp4ToWebp is applied to a nullable URL; orEmpty turns a null result into "", which
        // disables the animation.
        mainUrl = (data.display?.media_set?.cover?.main_url).mp4ToWebp().orEmpty()
        compressedUrl = (data.display?.media_set?.cover?.compressed_url).mp4ToWebp().orEmpty()
        // 优先使用 compressed_url，如果没有再使用 main_url
        animationUrl = if (compressedUrl.isNotEmpty()) compressedUrl else mainUrl
        isVideoComponent = data.isVideoContent
        
        // 重置动画状态
        hasAnimationFailed = false
        binding.imgVideo.visibility = View.VISIBLE
        // Clears the previous item's drawable, so a leftover AnimatedImageDrawable is not
        // restarted for the new item.
        binding.imgVideo.setImageResource(R.color.transparent)
        binding.imgVideo.setBackgroundResource(R.drawable.bg_r_16_c_1b1b1b)
        binding.adFragment.visibility = View.GONE

        // A non-blank business ratio takes priority over the cover's wh_ratio; if both are
        // missing, the ratio falls back to 1f, which is square.
        val whRatio = data.gen_params?.businessWhRatio
            ?.takeIf { it.isNotBlank() }
            ?: data.display?.media_set?.cover?.wh_ratio

        val ratio = whRatio?.getAspectRatio() ?: 1f
        binding.imgVideo.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // For example, a ratio of 0.75f becomes the string "0.75", which ConstraintLayout
            // reads as width divided by height.
            dimensionRatio = ratio.toString()
        }

        loadCover()

        data.display?.config?.let { config ->
            binding.tvUserName.text = config.author?.nickname.let {
                if (it == null || it.isEqualsNull()) {
                    binding.tvUserName.visibility = View.GONE
                    ""
                } else {
                    binding.tvUserName.visibility = View.VISIBLE
                    it
                }
            }
            binding.imgUserAvator.visibility =
                if (fLoad(binding.imgUserAvator, config.author?.avatar, true)) View.VISIBLE else View.GONE
            binding.tvVideoTitle.text = config.title.let {
                if (it.isEqualsNull()) {
                    binding.tvVideoTitle.visibility = View.GONE
                    ""
                } else {
                    binding.tvVideoTitle.visibility = View.VISIBLE
                    it
                }
            }
        } ?: run {
            binding.tvUserName.visibility = View.GONE
            binding.imgUserAvator.visibility = View.GONE
            binding.tvVideoTitle.visibility = View.GONE
        }

        onLikeStatusChanged(data)
        binding.flagVideo.visibility = if (data.isVideoContent) View.VISIBLE else View.GONE

        // Called on every bind, but it only adds listeners that are not yet registered.
        setupObserversIfNeeded()

        if (isVideoComponent) {
            // Posted so the visibility check runs after the new layout params take effect.
            itemView.post {
                scheduleResumeAfterScroll()
            }
        }
    }

    fun bind(data: AiAssetsData) {
        aiAssetsData = data
        binding.clUserGroup.visibility = if (Constant.isFlavorEvnevik()) View.GONE else View.VISIBLE
        setupImageAndRatio(data)
    }

    /**
     * A single Runnable instance, so removeCallbacks can cancel any pending resume before a new
     * one is posted.
     */
    private val resumeRunnable = Runnable {
        if (isVisibleOnScreen()) startOrResumeAnimationIfNeeded()
    }

    private fun setupObserversIfNeeded() {
        // 无论滚动监听是否已添加，attach 监听都需要保证存在
        if (attachStateListener == null) {
            // Created once per holder and kept across rebinds; it ties the scroll listener's
            // lifetime to window attachment.
            attachStateListener = object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    addScrollListener()
                    scheduleResumeAfterScroll()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    removeScrollListener()
                    pauseAnimationOnly()
                }
            }
            itemView.addOnAttachStateChangeListener(attachStateListener)
        }

        // 如果已经在 window 中，确保滚动监听已注册
        if (itemView.isAttachedToWindow) {
            addScrollListener()
        }
    }

    /**
     * Called when the item becomes visible; the actual start still waits for the debounce and the
     * 50% check.
     */
    fun onItemVisible() {
        if (!isVideoComponent) return
        scheduleResumeAfterScroll()
    }

    /**
     * Stops playback but keeps the drawable, so a later resume can restart it without reloading.
     */
    fun onItemInvisible() {
        pauseAnimationOnly()
    }

    /**
     * 若仍在可视区域内且为视频内容，则延迟恢复动画。
     */
    fun resumeAnimation(isVisibleOnScreen: Boolean) {
        if (!isVisibleOnScreen || !isVideoComponent) return
        scheduleResumeAfterScroll()
    }

    fun onLikeStatusChanged(aiAssetsData: AiAssetsData) {
        // In the Evnevik flavor the like and view counts are not updated, just as the user group
        // is hidden in bind.
        if (Constant.isFlavorEvnevik()) return
        // Without stat data the like and count views keep whatever the previous item set.
        aiAssetsData.display?.stat?.let {
            binding.apply {
                imgLike.visibility = View.VISIBLE
                imgLike.setImageResource(
                    if (it.isFavorited) R.drawable.ic_like_solid_red_small else R.drawable.ic_like_stroke_white_small
                )
                // A null favoriteCnt hides the like count; otherwise format2ViewCount formats the
                // number.
                tvVideoLikeCount.text = if (it.favoriteCnt != null) {
                    tvVideoLikeCount.visibility = View.VISIBLE
                    it.favoriteCnt?.let { count -> format2ViewCount(count) } ?: "0"
                } else {
                    tvVideoLikeCount.visibility = View.GONE
                    "0"
                }
                // The whole groupViewCount is hidden when clickCnt is null.
                tvVideoViewCount.text = if (it.clickCnt != null) {
                    groupViewCount.visibility = View.VISIBLE
                    it.clickCnt?.let { count -> format2ViewCount(count) } ?: "0"
                } else {
                    groupViewCount.visibility = View.GONE
                    "0"
                }
            }
        }
    }

    /**
     * 仅暂停动画，不刷新背景，封面不下载
     */
    fun pauseAnimation() {
        itemView.removeCallbacks(resumeRunnable)
        pauseAnimationOnly()
    }

    /**
     * 有可用动画资源、未失败且可见时恢复播放；尚无动画时加载动画 WebP
     */
    private fun startOrResumeAnimationIfNeeded() {
        if (!isVideoComponent || animationUrl.isEmpty()) return
        // After a failure, no further load is attempted until the next bind resets
        // hasAnimationFailed.
        if (!hasAnimationFailed && isVisibleOnScreen()) {
            val drawable = binding.imgVideo.drawable as? AnimatedImageDrawable
            if (drawable != null) {
                drawable.start()
            } else {
                // If the view has no animated drawable yet, such as the static cover, the WebP is
                // requested.
                loadAnimatedWebPWithFallback()
            }
        }
    }
}
