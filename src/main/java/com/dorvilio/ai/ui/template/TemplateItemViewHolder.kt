/*
 * Binds one template row in a RecyclerView, showing a static cover and, for video entries, an
 * animated image loaded through Glide that plays only while the row is at least half visible. bind
 * resets per-item state, derives the animation URL, sets the aspect ratio and cover, then posts a
 * delayed visibility check. That check either restarts an already loaded AnimatedImageDrawable or
 * starts a new load. The image view's tag records which URL is shown, so late Glide results and
 * cover callbacks can tell whether the animation is in place. If the animated load fails, the
 * cover is shown instead, and animation attempts stop until the next bind.
 */
package com.dorvilio.ai.ui.template

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemTemplateListBinding
import com.dorvilio.ai.network.bean.AiAssetsVo
import com.dorvilio.ai.util.fLoad
import com.dorvilio.ai.util.mp4ToWebp
import com.dorvilio.ai.util.trace.EventUploadUtil

import java.io.FileNotFoundException

@StabilityInferred(parameters = 0)
class TemplateItemViewHolder(private val binding: ItemTemplateListBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val TAG = "TemplateItemViewHolder"
    }

    /**
     * Kept only so the reported event can carry the item's uuid.
     */
    private var aiAssetsData: AiAssetsVo? = null
    private var hasAnimationFailed = false
    /**
     * Limits the format event to one per bind; bind clears it.
     */
    private var hasReportedFormatUnsupported = false
    private var isVideoComponent = false
    private var coverUrl = ""
    private var mainUrl = ""
    private var compressedUrl = ""
    private var animationUrl = ""
    /**
     * The pending Glide request for the animation, cleared before each new load so an older
     * request for this reused holder is cancelled.
     */
    private var animationTarget: FutureTarget<Drawable>? = null

    /**
     * Posted with a delay by scheduleAnimationCheck and removed in pauseAnimationOnly and
     * clearAllCallbacks, so a paused or recycled row does not run a stale check.
     */
    private val playAnimationRunnable = Runnable {
        startOrResumeAnimationIfNeeded()
    }

    /**
     * Activity contexts count only while not destroyed or finishing; any other non-null context is
     * accepted.
     */
    private fun isContextValid(context: Context?): Boolean {
        if (context == null) return false
        if (context is Activity) {
            return !context.isDestroyed && !context.isFinishing
        }
        return true
    }

    /** 至少一半面积可见才算在屏幕上 */
    private fun isVisibleOnScreen(): Boolean {
        val rect = Rect()
        // A false result means no part of the row is visible on screen.
        if (!itemView.getGlobalVisibleRect(rect)) {
            return false
        }
        // For a 100x200 row with a 100x100 visible rect, 10000*2 >= 20000, so exactly half still
        // passes.
        val visibleAreaPx = rect.width() * rect.height()
        val totalAreaPx = itemView.width * itemView.height
        // An unmeasured view has zero area and is treated as not visible.
        if (totalAreaPx <= 0) {
            return false
        }
        return visibleAreaPx * 2 >= totalAreaPx
    }

    private fun loadAnimatedWebPWithFallback() {
        val context = binding.imgVideo.context

        if (!isContextValid(context)) {
            return
        }

        try {
            val imageUri = Uri.parse(this.animationUrl)
            // Captured so the listener can ignore a result whose URL a later bind has replaced.
            val requestedUrl = this.animationUrl
            animationTarget?.let { Glide.with(context).clear(it) }

            // submit() loads into a FutureTarget rather than the view, so the listener must place
            // the drawable on the view itself.
            animationTarget = Glide.with(context)
                .asDrawable()
                .load(imageUri)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (!isContextValid(context)) {
                            return true
                        }

                        // Posting runs the view update on the view's UI thread, and the URL is
                        // checked again there because a rebind may have happened meanwhile.
                        binding.imgVideo.post {
                            if (isContextValid(context) && requestedUrl == this@TemplateItemViewHolder.animationUrl) {
                                binding.imgVideo.tag = imageUri
                                binding.imgVideo.setImageDrawable(resource)
                                // A non-animated result keeps the Uri as the tag, so the string
                                // check in startOrResumeAnimationIfNeeded fails and the next check
                                // loads again.
                                if (resource is AnimatedImageDrawable) {
                                    resource.start()
                                    binding.imgVideo.tag = this@TemplateItemViewHolder.animationUrl
                                    binding.skeletionView.visibility = View.GONE
                                }
                            }
                        }

                        // Returning false lets Glide still deliver the resource to the future
                        // target.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // 动图失败：降级到静态 cover，并上报格式问题
                        // Once set, this stops further retries in startOrResumeAnimationIfNeeded
                        // until the next bind resets it.
                        hasAnimationFailed = true
                        if (isContextValid(context)) {
                            binding.imgVideo.post {
                                if (isContextValid(context)) {
                                    loadCover()
                                    reportFormatUnsupportedIfNeeded(e)
                                }
                            }
                        }
                        // Returning true marks the failure as handled, so the target's own failure
                        // callback is not invoked.
                        return true
                    }
                })
                .submit()

        } catch (e: Exception) {
            // Logs only when VivaLog's level is at or below Log.ERROR.
            if (VivaLog.getLogLevel() <= Log.ERROR) {
                Log.e(TAG, "Glide load error: ${e.message}")
            }
            // A thrown exception also blocks further attempts, but unlike a load failure it
            // reports no event.
            hasAnimationFailed = true
            if (isContextValid(context)) {
                loadCover()
            }
        }
    }

    private fun loadCover() {
        if (coverUrl.isNotEmpty() && isContextValid(binding.imgVideo.context)) {
            try {
                binding.imgVideo.fLoad(
                    coverUrl,
                    onResourceReady = {
                        if (binding.imgVideo.tag != animationUrl) {
                            binding.imgVideo.tag = null
                            binding.skeletionView.visibility = View.GONE
                        }
                    }
                )
            } catch (e: Exception) {
                if (VivaLog.getLogLevel() <= Log.ERROR) {
                    Log.e(TAG, "Failed to load cover image: ${e.message}")
                }
            }
        }
    }

    /** 上报 AnimatedWebP 相关事件：404 上报 webp_no_exist；其他上报 webp_no_support。每次绑定只上报一次避免重复打点 */
    private fun reportFormatUnsupportedIfNeeded(throwable: Throwable?) {
        if (hasReportedFormatUnsupported) return
        hasReportedFormatUnsupported = true
        // Counts as missing when the error is a FileNotFoundException or its message contains
        // "404"; any other error, including null, is reported as unsupported.
        val isUrl404 = throwable is FileNotFoundException ||
            (throwable?.message?.contains("404", ignoreCase = true) == true)
        val deviceModel = Build.MODEL

        val eventName = if (isUrl404) "webp_no_exist" else "webp_no_support"
        // "refer" joins the device model and OS release with a dash.
        val map = mapOf("refer" to "$deviceModel-${Build.VERSION.RELEASE ?: ""}")
        try {
            EventUploadUtil.registerEvent(
                eventName,
                itemView.context.packageName,
                map,
                aiAssetsData?.uuid ?: ""
            )
        } catch (_: Exception) {
            // 上报失败不影响 UI，静默处理
        }
    }

    private fun setupImageAndRatio(data: AiAssetsVo) {
        binding.apply {
            imgVideo.visibility = View.VISIBLE
            (imgVideo.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Falls back to 3:4 when the media has no aspect ratio.
                dimensionRatio = data.media?.aspectRatio ?: "3:4"
                imgVideo.layoutParams = this
            }

            // Video entries show the cover at once, then start the animated load and a visibility
            // check; other entries stop any animation left from the previous item.
            if (isVideoComponent) {
                loadCover()
                loadAnimatedWebPWithFallback()
                scheduleAnimationCheck()
            } else {
                pauseAnimationOnly()
                loadCover()
            }

            tvUseTemplate.text = data.media?.title
        }
    }

    fun bind(data: AiAssetsVo) {
        // The skeleton and a transparent image hide the previous item's content until the new
        // loads arrive.
        binding.skeletionView.visibility = View.VISIBLE
        binding.imgVideo.setImageResource(R.color.transparent)

        aiAssetsData = data
        hasAnimationFailed = false
        hasReportedFormatUnsupported = false

        coverUrl = data.media?.coverUrl ?: ""
        mainUrl = data.media?.mainUrl?.mp4ToWebp() ?: ""
        compressedUrl = data.media?.compressedUrl?.mp4ToWebp() ?: ""
        // Prefers the compressed URL. With compressed empty and main set, it uses the converted
        // main URL, and if both are empty, animation is skipped.
        animationUrl = if (compressedUrl.isNotEmpty()) compressedUrl else mainUrl

        isVideoComponent = data.media?.mediaType == "video"
        binding.ivTemplateVideo.visibility = if (isVideoComponent) View.VISIBLE else View.GONE

        setupImageAndRatio(data)

        // setupImageAndRatio has already scheduled a check; this call only replaces the pending
        // runnable, because scheduleAnimationCheck removes it first.
        if (isVideoComponent) {
            scheduleAnimationCheck()
        }
    }

    fun clearAllCallbacks() {
        itemView.removeCallbacks(playAnimationRunnable)
        // Unlike pauseAnimationOnly, this leaves a running AnimatedImageDrawable playing.
        binding.imgVideo.clearAnimation()
    }

    fun pauseAnimationOnly() {
        itemView.removeCallbacks(playAnimationRunnable)
        (binding.imgVideo.drawable as? AnimatedImageDrawable)?.let {
            if (it.isRunning) {
                it.stop()
            }
        }
    }

    fun scheduleAnimationCheck() {
        if (!isVideoComponent) return

        if (!isContextValid(binding.imgVideo.context)) {
            return
        }

        itemView.removeCallbacks(playAnimationRunnable)
        // The 200 ms delay gives layout time to settle before the visibility test, and repeated
        // calls leave a single pending check.
        itemView.postDelayed(playAnimationRunnable, 200)
    }

    fun startOrResumeAnimationIfNeeded() {
        // Cheap state checks run first; a failed animation stays on the cover until the next bind
        // resets the flag.
        if (!isVideoComponent || animationUrl.isEmpty() || hasAnimationFailed) return

        if (!isVisibleOnScreen()) {
            return
        }

        if (!isContextValid(binding.imgVideo.context)) {
            return
        }

        // Reuses the loaded drawable only when the tag shows the animation is displayed;
        // otherwise, for example after the cover replaced it, a new load starts.
        if (
            binding.imgVideo.tag == animationUrl &&
            binding.imgVideo.drawable is AnimatedImageDrawable
        ) {
            val d = binding.imgVideo.drawable as AnimatedImageDrawable
            if (!d.isRunning) {
                d.start()
            }
        } else {
            loadAnimatedWebPWithFallback()
        }
    }
}
