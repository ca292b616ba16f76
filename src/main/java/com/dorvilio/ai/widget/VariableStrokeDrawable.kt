/*
 * A Drawable that fills a rounded rectangle with a background color picked by the selected state,
 * then strokes an inset outline with a linear gradient that goes from the stroke color to
 * transparent and back. Bounds changes, selection changes and stroke-related setters rebuild the
 * inset rect and the gradient through updateLayout. draw only reads those cached values, so
 * nothing stroke-related appears until bounds are set. Alpha is stored apart from the paint and
 * applied on every pass; the color filter sits on the shared paint.
 */
package com.dorvilio.ai.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.StateSet
import com.dorvilio.ai.util.getDpf

/**
 * 可以处理圆角、变颜色、变宽度、渐变
 *
 */
class VariableStrokeDrawable : Drawable() {

    /**
     * One Paint serves both passes, so draw resets shader, style and color before each one.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val rectF = RectF() // 默认rectF
    /**
     * Inset by half the stroke width, so the centered stroke stays inside the bounds.
     */
    private val strokeRectF = RectF() // 实际上绘制stroke的Rect

    private var strokeShader: Shader? = null

    private val shaderMatrix = Matrix()

    /**
     * 小于0时圆角取高度的一半
     */
    var cornerRadius: Float = -1f
        set(value) {
            // Only draw reads the radius, so no gradient rebuild is needed.
            if (field == value) {
                return
            }
            field = value
            invalidateSelf()
        }
    var strokeMaxWidth = getDpf(1.5)
        set(value) {
            if (field == value) {
                return
            }
            field = value
            updateLayout()
            invalidateSelf()
        }
    /**
     * Background colors are read directly in draw, so these setters skip updateLayout.
     */
    var normalBgColor = Color.parseColor("#1A1A1A")
        set(value) {
            if (field != value) {
                field = value
                invalidateSelf()
            }
        }
    var selectedBgColor = Color.parseColor("#333333")
        set(value) {
            if (field != value) {
                field = value
                invalidateSelf()
            }
        }
    var normalStrokeColor = Color.parseColor("#4D4D4D")
        set(value) {
            if (field != value) {
                field = value
                updateLayout()
                invalidateSelf()
            }
        }
    var selectedStrokeColor = Color.parseColor("#CCCCCC")
        set(value) {
            if (field != value) {
                field = value
                updateLayout()
                invalidateSelf()
            }
        }

    // stop float array
    var positionArray: FloatArray = floatArrayOf(0.1f, 0.4f, 0.6f, 0.9f)
        set(value) {
            if (field != value) {
                field = value
                updateLayout()
                invalidateSelf()
            }
        }

    private var isSelected = false

    private var drawableAlpha = 255

    fun setParameters(
        cornerRadius: Float = this.cornerRadius,
        strokeMaxWidth: Float = this.strokeMaxWidth,
        normalBgColor: Int = this.normalBgColor,
        selectedBgColor: Int = this.selectedBgColor,
        normalStrokeColor: Int = this.normalStrokeColor,
        selectedStrokeColor: Int = this.selectedStrokeColor
    ) {
        this.cornerRadius = cornerRadius
        this.strokeMaxWidth = strokeMaxWidth
        this.normalBgColor = normalBgColor
        this.selectedBgColor = selectedBgColor
        this.normalStrokeColor = normalStrokeColor
        this.selectedStrokeColor = selectedStrokeColor
        // The setters skip unchanged values, so this call rebuilds the gradient even when every
        // argument equals the current value.
        updateLayout()
        invalidateSelf()
    }

    private fun updateLayout() {
        val width = rectF.width()
        val height = rectF.height()
        // Before the first onBoundsChange, rectF is empty, so strokeShader stays null.
        if (width <= 0 || height <= 0) {
            return // Prevent division by zero
        }

        strokeRectF.set(rectF)
        strokeRectF.inset(strokeMaxWidth / 2, strokeMaxWidth / 2) // 调整path矩形大小，以避免从外边缘延伸笔触

        val centerColor = if (isSelected) selectedStrokeColor else normalStrokeColor

        // 计算渐变的终点坐标
        val widthSquared = width * width
        val heightSquared = height * height
        val sum = heightSquared + widthSquared
        // The endpoint is the origin mirrored across the line from (width,0) to (0,height). The
        // top-left and bottom-right corners get stop 0 and stop 1, and the other two corners fall
        // at 0.5, inside the transparent band. For example, 200x100 gives endX 80 and endY 160.
        val endX = 2 * width * heightSquared / sum
        val endY = 2 * widthSquared * height / sum

        // 创建线性渐变
        strokeShader = LinearGradient(
            0f, 0f, endX, endY,
            intArrayOf(
                centerColor,
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                centerColor
            ), positionArray, Shader.TileMode.CLAMP
        )

        // 设置渐变的旋转角度
        shaderMatrix.reset()
        // Tilts the gradient 5 degrees about the center of a width-by-height box placed at the
        // origin.
        shaderMatrix.postRotate(5f, width / 2, height / 2)
        strokeShader!!.setLocalMatrix(shaderMatrix)
    }

    override fun draw(canvas: Canvas) {
        val width = rectF.width()
        val height = rectF.height()
        if (width <= 0 || height <= 0) {
            return
        }

        var cornerRadius = cornerRadius
        // A negative radius makes a pill shape: height 40 gives radius 20.
        if (cornerRadius < 0f) cornerRadius = height / 2
        // 绘制背景
        paint.shader = null // 确保背景不使用任何shader
        paint.style = Paint.Style.FILL
        paint.color = if (isSelected) selectedBgColor else normalBgColor
        // After the color is set, paint.alpha holds that color's alpha, which is scaled here: 255
        // with a drawable alpha of 128 gives 128.
        paint.alpha = paint.alpha * drawableAlpha / 255
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)

        // 绘制描边
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeMaxWidth
        paint.shader = strokeShader // 为描边应用渐变shader
        // With a shader set, only this color's alpha affects the stroke, so the stroke is drawn
        // with the drawable's alpha.
        paint.color = Color.WHITE
        paint.alpha = drawableAlpha
        // Shrinking the radius by half the stroke keeps the stroke's outer edge on the fill's
        // corner curve.
        canvas.drawRoundRect(strokeRectF, cornerRadius - strokeMaxWidth / 2, cornerRadius - strokeMaxWidth / 2, paint)

    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    public override fun isStateful(): Boolean {
        return true
    }

    protected override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        rectF.set(bounds)
        updateLayout()
    }


    protected override fun onStateChange(state: IntArray): Boolean {
        // True only when state_selected is in the given state set.
        val selected = StateSet.stateSetMatches(intArrayOf(android.R.attr.state_selected), state)
        if (isSelected != selected) {
            isSelected = selected
            updateLayout()
            invalidateSelf()
            // Returning true tells Drawable that the change needs a redraw.
            return true
        }
        return false
    }

    override fun setAlpha(alpha: Int) {
        // Kept outside the paint because draw overwrites paint.alpha on both passes.
        drawableAlpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }
}
