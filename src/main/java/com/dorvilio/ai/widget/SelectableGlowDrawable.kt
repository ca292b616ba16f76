/*
 * Draws a black rounded-rect tile whose look follows the view's selected state. Unselected, it has
 * a thin translucent white border; selected, it gets a 2 dp border in selectedColor and a radial
 * glow from above, clipped to the corners. onBoundsChange, onStateChange and setAlpha all funnel
 * into updatePaints, which recomputes colours, widths, the glow shader and the stroke rect, so
 * draw only paints cached objects.
 */
package com.dorvilio.ai.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import androidx.core.graphics.toColorInt
import com.dorvilio.ai.util.getDpf
import kotlin.math.max

class SelectableGlowDrawable(private val context: Context) : Drawable() {

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val haloPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    private val rectF = RectF()
    private val strokeRect = RectF()
    private val clipPath = Path()
    private val cornerRadius = 10.getDpf()

    private val selectedColor = "#DDFF00".toColorInt()
    private val defaultStrokeColor = Color.argb(102, 255, 255, 255)

    private var isSelected = false
    /**
     * Kept apart and reapplied in updatePaints, because that method resets the paint colours,
     * which would otherwise drop the alpha.
     */
    private var drawableAlpha = 255

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        rectF.set(bounds)
        clipPath.reset()
        clipPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW)
        updatePaints()
    }

    /**
     * Returns true only when the selected flag flips; isStateful() returning true is what makes
     * the framework call this.
     */
    override fun onStateChange(state: IntArray): Boolean {
        val newSelected = state.any { it == android.R.attr.state_selected }
        if (isSelected != newSelected) {
            isSelected = newSelected
            updatePaints()
            invalidateSelf()
            return true
        }
        return false
    }

    private fun updatePaints() {
        val w = rectF.width(); val h = rectF.height()
        // With empty bounds nothing is computed; alpha or selection set earlier takes effect when
        // onBoundsChange calls this.
        if (w <= 0 || h <= 0) return

        bgPaint.color = Color.BLACK
        val density = context.resources.displayMetrics.density

        if (isSelected) {
            strokePaint.color = selectedColor
            strokePaint.strokeWidth = 2 * density
            // The centre sits 2w above the top and the radius reaches h/2 below it; for w 100 and
            // h 40, the centre is (50, -200) with radius 220, solid out to 154, so down the middle
            // the glow fades from y -46 to y 20.
            haloPaint.shader = RadialGradient(w / 2, -w * 2f, h / 2 + w * 2f,
                intArrayOf(selectedColor, selectedColor, Color.TRANSPARENT),
                floatArrayOf(0f, 0.7f, 1f), Shader.TileMode.CLAMP)
        } else {
            strokePaint.color = defaultStrokeColor
            // The halo shader is left in place; draw skips it while unselected.
            strokePaint.strokeWidth = 0.4f * density
        }
        bgPaint.alpha = drawableAlpha
        // Scales the colour's own alpha rather than replacing it: stroke alpha 102 at
        // drawableAlpha 128 gives 102 × 128 / 255 = 51.
        strokePaint.alpha = Color.alpha(strokePaint.color) * drawableAlpha / 255
        haloPaint.alpha = drawableAlpha

        val half = strokePaint.strokeWidth / 2f
        // Inset by half the stroke width so the stroke's outer edge lands on the bounds.
        strokeRect.set(rectF.left + half, rectF.top + half, rectF.right - half, rectF.bottom - half)
    }

    override fun draw(canvas: Canvas) {
        if (rectF.isEmpty) return
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, bgPaint)

        if (isSelected) {
            val saveId = canvas.save()
            canvas.clipPath(clipPath)
            canvas.drawRect(rectF, haloPaint)
            canvas.restoreToCount(saveId)
        }

        // Shrinks the corner by the same half width to stay concentric, clamped at zero for a
        // stroke wider than twice the radius.
        val radius = max(0f, cornerRadius - strokePaint.strokeWidth / 2f)
        canvas.drawRoundRect(strokeRect, radius, radius, strokePaint)
    }

    override fun setAlpha(alpha: Int) { drawableAlpha = alpha; updatePaints(); invalidateSelf() }
    override fun setColorFilter(colorFilter: ColorFilter?) { bgPaint.colorFilter = colorFilter; strokePaint.colorFilter = colorFilter; haloPaint.colorFilter = colorFilter; invalidateSelf() }
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    override fun isStateful(): Boolean = true
}
