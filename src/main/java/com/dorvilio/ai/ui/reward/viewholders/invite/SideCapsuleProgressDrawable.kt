/*
 * Draws a single solid bar inside the drawable's bounds, anchored to the left or right edge, with
 * each side optionally rounded. The bar's length comes from either a fraction of the bounds width
 * or an absolute pixel width. The two setters exclude each other: each one clears the other's
 * value. draw() reads the pixel width first, then the fraction, and otherwise fills the whole
 * width. The alpha set through setAlpha is applied on top of the fill color's own alpha each time
 * the bar is drawn.
 */
package com.dorvilio.ai.ui.reward.viewholders.invite

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt

import kotlin.math.max
import kotlin.math.min

class SideCapsuleProgressDrawable(
    @ColorInt var fillColor: Int,
    var roundLeft: Boolean = true,
    var roundRight: Boolean = true,
    var cornerRadiusPx: Float = -1f,
    var direction: Direction = Direction.START
) : Drawable() {

    /**
     * START fills from the left edge of the bounds and END fills from the right edge. These are
     * fixed sides and do not depend on layout direction.
     */
    enum class Direction { START, END }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { isDither = true }
    private val rect = RectF()
    private val pathTrack = Path()
    private val pathFill = Path()

    /**
     * Null means unset. After either setter runs, at most one of these two is non-null.
     */
    private var fillFraction: Float? = null
    private var fillWidthPx: Float? = null
    private var drawableAlpha: Int = 255

    fun setFillFraction(fraction: Float) {
        fillFraction = fraction.coerceIn(0f, 1f)
        fillWidthPx = null
        invalidateSelf()
    }

    fun setFillWidthPx(widthPx: Float) {
        fillWidthPx = max(0f, widthPx)
        fillFraction = null
        invalidateSelf()
    }

    /**
     * Resets out to a rounded rect with radius on both left corners when left is set and on both
     * right corners when right is set. The radii array order is top-left, top-right, bottom-right,
     * bottom-left, with an x and y value for each.
     */
    private fun buildCapsule(out: Path, r: RectF, radius: Float, left: Boolean, right: Boolean) {
        val tl = if (left) radius else 0f
        val tr = if (right) radius else 0f
        val br = if (right) radius else 0f
        val bl = if (left) radius else 0f
        val radii = floatArrayOf(tl, tl, tr, tr, br, br, bl, bl)
        out.reset()
        out.addRoundRect(r, radii, Path.Direction.CW)
    }

    override fun draw(canvas: Canvas) {
        rect.set(bounds)
        if (rect.isEmpty) return
        // A negative radius means a full capsule based on the shorter side
        val r = if (cornerRadiusPx >= 0f) cornerRadiusPx else min(rect.width(), rect.height()) / 2f
        var width = rect.width()
        // The pixel width takes priority over the fraction. For example, a fraction of 0.4 on
        // 200px bounds gives 80px. If neither value is set, width stays at the full bounds width.
        fillWidthPx?.let {
            width = it.coerceIn(0f, rect.width())
        } ?: fillFraction?.let {
            width = (it * rect.width()).coerceIn(0f, rect.width())
        }
        // A zero-width fill draws nothing at all, not even a degenerate path.
        if (width <= 0f) return

        val fillRect = RectF(rect)
        val dirStart = (direction == Direction.START)
        if (dirStart) {
            fillRect.right = fillRect.left + width
        } else {
            fillRect.left = fillRect.right - width
        }
        val tlLeft = if (dirStart) roundLeft else roundRight
        val trRight = if (dirStart) roundRight else roundLeft
        // Clamping to half the fill's shorter side keeps short fills a valid shape. For example, r
        // = 20 with a fill 10px wide and 40px tall gives a radius of 5.
        val rTL = if (tlLeft) min(r, min(fillRect.width(), fillRect.height()) / 2f) else 0f
        val rTR = if (trRight) min(r, min(fillRect.width(), fillRect.height()) / 2f) else 0f
        // For END, the round flags are swapped above and then swapped back here. So in both
        // directions the left corners follow roundLeft and the right corners follow roundRight.
        val tl = if (dirStart) rTL else rTR
        val tr = if (dirStart) rTR else rTL
        val bl = if (dirStart) rTL else rTR
        val br = if (dirStart) rTR else rTL
        val radii = floatArrayOf(tl, tl, tr, tr, br, br, bl, bl)
        pathFill.reset()
        pathFill.addRoundRect(fillRect, radii, Path.Direction.CW)
        paint.color = fillColor
        // Setting color also sets paint alpha, so the alpha is overridden afterwards. For example,
        // a color alpha of 128 with drawableAlpha 128 gives 128 * 128 / 255 = 64.
        paint.alpha = (fillColor ushr 24) * drawableAlpha / 255
        canvas.drawPath(pathFill, paint)
    }

    override fun setAlpha(alpha: Int) {
        drawableAlpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
