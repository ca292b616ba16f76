/*
 * Draws a rectangle, rounded or square, filled with a two-color linear gradient angled at 70
 * degrees, then a blurred translucent stroke clipped to the same shape so the glow stays inside
 * the edge. onBoundsChange refreshes the shared rectF and rebuilds the gradient shader, and draw
 * reuses both, so bounds must be set before draw shows anything. Alpha and color filter go to both
 * paints, and the glow alpha is scaled from its resource alpha.
 */
package com.dorvilio.ai.widget

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.TypedValue

import com.dorvilio.ai.R
import com.dorvilio.ai.util.getDpf

import kotlin.math.cos
import kotlin.math.sin

class AngledGlowDrawable(context: Context) : Drawable() {

    /**
     * Radius in pixels; zero or less makes draw use plain rectangles. Assigning it does not
     * invalidate, so callers trigger the redraw.
     */
    var cornerRadius: Float = getDpf(20)

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val angleDegrees = 70.0
    private val glowWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics)
    private val colorStart = Color.parseColor("#FFFF00")
    private val colorEnd = Color.parseColor("#FFFFFF")
    /**
     * Kept so setAlpha scales from the resource alpha rather than from an already scaled paint
     * alpha.
     */
    private val glowBaseAlpha = Color.alpha(context.getColor(R.color.white_7))
    private val rectF = RectF()

    init {
        glowPaint.color = context.getColor(R.color.white_7)
        glowPaint.style = Paint.Style.STROKE
        // A stroke is centered on the edge, so half of the doubled width falls outside and is
        // clipped away in draw, leaving glowWidthPx visible inside.
        glowPaint.strokeWidth = glowWidthPx * 2
        glowPaint.maskFilter = BlurMaskFilter(glowWidthPx, BlurMaskFilter.Blur.NORMAL)
    }

    private fun updateBackgroundGradient(bounds: Rect) {
        val width = bounds.width()
        val height = bounds.height()
        val radians = Math.toRadians(angleDegrees)
        // Length of the box projected onto the gradient direction, so the gradient spans the whole
        // box. Example: width 100, height 50 at 70 degrees gives about 100*0.342 + 50*0.940 = 81.2
        // px.
        val projection = width * cos(radians) + height * sin(radians)
        val x1 = bounds.left.toFloat()
        val y1 = bounds.top.toFloat()
        val x2 = x1 + (cos(radians) * projection).toFloat()
        val y2 = y1 + (sin(radians) * projection).toFloat()
        // Stops at 0 and 0.8 with CLAMP, so the last fifth of the span is solid colorEnd.
        bgPaint.shader = LinearGradient(
            x1, y1, x2, y2,
            intArrayOf(colorStart, colorEnd),
            floatArrayOf(0f, 0.8f),
            Shader.TileMode.CLAMP
        )
    }

    override fun draw(canvas: Canvas) {
        if (cornerRadius > 0f) {
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, bgPaint)
        } else {
            canvas.drawRect(rectF, bgPaint)
        }

        // 裁剪区域，防止半透明描边向外扩散
        val saveCount = canvas.save()
        if (cornerRadius > 0f) {
            val path = Path().apply {
                addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW)
            }
            // The clip is set before the stroke so the blurred outer half is cut off at the shape.
            canvas.clipPath(path)
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, glowPaint)
        } else {
            canvas.clipRect(rectF)
            canvas.drawRect(rectF, glowPaint)
        }

        // Drops the clip so later drawing on this canvas is unaffected.
        canvas.restoreToCount(saveCount)
    }

    override fun setAlpha(alpha: Int) {
        bgPaint.alpha = alpha
        // Integer math, for example resource alpha 18 with alpha 128 gives 18*128/255 = 9.
        glowPaint.alpha = glowBaseAlpha * alpha / 255
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        bgPaint.colorFilter = colorFilter
        glowPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Always reported translucent, whatever alpha is set, since the glow is blurred and partly
     * transparent.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // The rectangle and shader are rebuilt together so draw never mixes old and new bounds.
        rectF.set(bounds)
        updateBackgroundGradient(bounds)
    }
}
