/*
 * Draws a blurred, scaled-up snapshot of a target view's pixels over this view's bounds. A
 * pre-draw listener, registered while attached, renders the snapshot into reused quarter-size
 * bitmaps when none exists yet or the target is dirty, then invalidates. onDraw only stretches the
 * last result. Nothing appears until setTargetView is called. Detaching releases the blur backend
 * and drops both bitmaps, so the next attach starts over.
 */
package com.dorvilio.ai.view.blurview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import com.dorvilio.ai.util.dpf
import com.dorvilio.ai.view.blurview.impl.BlurImpl
import com.dorvilio.ai.view.blurview.impl.EmptyBlurImpl
import com.dorvilio.ai.view.blurview.impl.SupportLibraryBlurImpl

/**
 * Shows a blurred copy of what the target view draws behind it. The target is drawn at a quarter
 * of the size, blurred with RenderScript ([SupportLibraryBlurImpl]; where that cannot run, the copy
 * is shown unblurred) and scaled back over this view's bounds whenever the target changes.
 */
class ShapeBlurView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Replaced by EmptyBlurImpl when prepare fails and by a fresh SupportLibraryBlurImpl on
     * detach.
     */
    private var blurImpl: BlurImpl = SupportLibraryBlurImpl()
    private var targetView: View? = null
    private var bitmapToBlur: Bitmap? = null
    private var blurredBitmap: Bitmap? = null
    /**
     * True only while the target draws into the snapshot, so this view's onDraw skips itself and
     * the old blur isn't copied into the new input.
     */
    private var isRendering = false
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val srcRect = Rect()
    private val dstRect = Rect()
    private val myLocation = IntArray(2)
    private val targetLocation = IntArray(2)

    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        val target = targetView
        // Skips work while hidden. It renders for the first frame or when the target has pending
        // redraws; returning true lets the frame go on.
        if (target != null && isShown && (blurredBitmap == null || target.isDirty)) {
            if (updateBlur(target)) invalidate()
        }
        true
    }

    fun setTargetView(view: View) {
        targetView = view
        invalidate()
    }

    private fun updateBlur(target: View): Boolean {
        // Sizes are truncated: a 402x200 view gives a 100x50 bitmap, and below 4 px in either
        // direction nothing renders.
        val w = (width / DOWNSAMPLE).toInt()
        val h = (height / DOWNSAMPLE).toInt()
        if (w <= 0 || h <= 0) return false
        var input = bitmapToBlur
        // Both bitmaps and the backend's preparation are redone only when the size changes. The
        // radius is divided by the same factor, so after the 4x upscale the blur spans 10 dp.
        if (input == null || input.width != w || input.height != h) {
            input = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            bitmapToBlur = input
            blurredBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            if (!blurImpl.prepare(context, input, BLUR_RADIUS_DP.dpf / DOWNSAMPLE)) {
                blurImpl.release()
                blurImpl = EmptyBlurImpl()
            }
        }
        getLocationInWindow(myLocation)
        target.getLocationInWindow(targetLocation)
        // Clears the previous frame, so transparent parts of the target don't keep old pixels.
        input.eraseColor(0)
        val canvas = Canvas(input)
        canvas.scale(1 / DOWNSAMPLE, 1 / DOWNSAMPLE)
        // The translation comes after the scale, so it is in full-size pixels. A target at window
        // y 0 and this view at y 300 gives -300, putting target row 300 at bitmap row 0.
        canvas.translate(
            (targetLocation[0] - myLocation[0]).toFloat(),
            (targetLocation[1] - myLocation[1]).toFloat()
        )
        isRendering = true
        // finally clears the flag even if the target's draw throws.
        try {
            target.draw(canvas)
        } finally {
            isRendering = false
        }
        val output = blurredBitmap ?: return false
        // Without a working blur, the downsampled copy is shown as it is.
        if (blurImpl is EmptyBlurImpl) {
            Canvas(output).drawBitmap(input, 0f, 0f, null)
        } else {
            blurImpl.blur(input, output)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The target may contain this view; its copy is drawn without this layer.
        if (isRendering) return
        // Stretches the quarter-size bitmap over the full bounds; the paint's bitmap filtering
        // smooths the upscale.
        val bitmap = blurredBitmap ?: return
        srcRect.set(0, 0, bitmap.width, bitmap.height)
        dstRect.set(0, 0, width, height)
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener runs before each frame of this window's view tree.
        viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        // The new backend is unprepared. Because both bitmaps are null, the next updateBlur
        // recreates them and prepares it.
        blurImpl.release()
        blurImpl = SupportLibraryBlurImpl()
        bitmapToBlur = null
        blurredBitmap = null
        super.onDetachedFromWindow()
    }

    private companion object {
        const val DOWNSAMPLE = 4f
        const val BLUR_RADIUS_DP = 10
    }
}
