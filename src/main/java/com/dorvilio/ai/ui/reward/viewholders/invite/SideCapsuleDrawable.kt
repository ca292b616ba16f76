/*
 * Draws a filled rounded rectangle that fills its bounds, with the left and right corner pairs
 * rounded independently and an optional outline drawn over the fill. Each draw recomputes the
 * radius from the bounds, rebuilds the paths in reused Path and RectF fields, and shares one Paint
 * between the fill and stroke passes, switching style and color between them. The public
 * properties don't invalidate when changed, so new values show on the next draw. setAlpha scales
 * each color's own alpha instead of replacing it.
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

/**
 * 根据宽高、圆角、描边颜色等生成默认形状（四角圆角 / 左右胶囊 / 单侧胶囊）。
 *
 * @param fillColor  填充颜色
 * @param roundLeft  是否圆化左侧两角（默认 true）
 * @param roundRight 是否圆化右侧两角（默认 true）
 * @param cornerRadiusPx  圆角半径（像素）。若为负数（默认 -1f），则自动按 min(width,height)/2 计算
 * @param strokeColor 描边颜色（null 则不描边）
 * @param strokeWidthPx 描边宽度（像素，<=0 则不描边）
 * @param strokeInside  描边是否内描（true=绘制在路径内部；false=中心线）
 */
class SideCapsuleDrawable(
    @ColorInt fillColor: Int,
    roundLeft: Boolean = true,
    roundRight: Boolean = true,
    cornerRadiusPx: Float = -1f,
    @ColorInt strokeColor: Int? = null,
    strokeWidthPx: Float = 0f,
    strokeInside: Boolean = true,
) : Drawable() {

    // 可变属性，支持运行时修改
    var fillColor: Int = fillColor
    var roundLeft: Boolean = roundLeft
    var roundRight: Boolean = roundRight
    /**
     * A negative value means the radius is worked out in draw as half the shorter side; e.g. 40×12
     * bounds give 6.
     */
    var cornerRadiusPx: Float = cornerRadiusPx
    var strokeColor: Int? = strokeColor
    var strokeWidthPx: Float = strokeWidthPx
    var strokeInside: Boolean = strokeInside

    /**
     * The round join and cap matter only in the stroke pass; the colorFilter set on this paint
     * applies to both passes.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isDither = true
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * Drawable-level alpha, 0 to 255, combined with each color's alpha in draw.
     */
    private var alphaValue = 255

    private val pathFill = Path()
    private val pathStroke = Path()
    private val rect = RectF()
    private val rectStroke = RectF()

    /**
     * roundLeft sets top-left and bottom-left and roundRight sets top-right and bottom-right, each
     * with equal x and y radii; the reset makes a reused Path hold only this shape.
     */
    private fun buildRoundRectPath(out: Path, rect: RectF, r: Float, roundLeft: Boolean, roundRight: Boolean) {
        val tl = if (roundLeft) r else 0f
        val tr = if (roundRight) r else 0f
        val br = if (roundRight) r else 0f
        val bl = if (roundLeft) r else 0f
        val radii = floatArrayOf(tl, tl, tr, tr, br, br, bl, bl)
        out.reset()
        out.addRoundRect(rect, radii, Path.Direction.CW)
    }

    override fun draw(canvas: Canvas) {
        rect.set(bounds)

        // 半径为负则自动取半高胶囊
        val r = if (cornerRadiusPx >= 0f) cornerRadiusPx else min(rect.height(), rect.width()) / 2f

        // 填充
        buildRoundRectPath(pathFill, rect, r, roundLeft, roundRight)
        paint.style = Paint.Style.FILL
        paint.color = fillColor
        // Set after color because assigning color also overwrites alpha; e.g. a color alpha of
        // 0x80 with alphaValue 128 draws at 128*128/255 = 64.
        paint.alpha = (fillColor ushr 24) * alphaValue / 255
        canvas.drawPath(pathFill, paint)

        // 描边
        if (strokeWidthPx > 0f && strokeColor != null) {
            val half = strokeWidthPx / 2f
            rectStroke.set(rect)
            val strokeR: Float

            if (strokeInside) {
                // Insetting by half the width puts the stroke's outer edge on the bounds, and
                // reducing the radius by the same amount, clamped at 0, keeps the corners
                // concentric; e.g. width 4 and r 10 give an inset of 2 and a radius of 8.
                rectStroke.inset(half, half)
                strokeR = max(0f, r - half)
            } else {
                // Centered stroke: half of its width lies outside the bounds.
                strokeR = r
            }

            pathStroke.reset()
            buildRoundRectPath(pathStroke, rectStroke, strokeR, roundLeft, roundRight)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidthPx
            paint.color = strokeColor!!
            paint.alpha = (strokeColor!! ushr 24) * alphaValue / 255
            canvas.drawPath(pathStroke, paint)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * Only stored, because draw sets the paint alpha again for each pass.
     */
    override fun setAlpha(alpha: Int) {
        alphaValue = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }
}
