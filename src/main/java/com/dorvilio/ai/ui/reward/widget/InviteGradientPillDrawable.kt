/*
 * Paints a pill-shaped background: a horizontal four-colour gradient with a white highlight fading
 * upward from the bottom, both clipped to a round-ended path. A bounds change rebuilds the path
 * and both shaders, so nothing draws until bounds are set. The disabled flag lowers the gradient
 * and highlight alphas, taking effect through a shader rebuild. Alpha and colour filter go to both
 * paints alike.
 */
package com.dorvilio.ai.ui.reward.widget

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
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/**
 * 胶囊背景：
 * - 背景：横向四色线性渐变（#BDD3FF → #FF6EF2 → #FFD1BA → #FCE992）
 * - 底部白色高光
 * - 圆角胶囊
 */
class InviteGradientPillDrawable(
    @ColorInt private val c1: Int = Color.parseColor("#BDD3FF"),
    @ColorInt private val c2: Int = Color.parseColor("#FF6EF2"),
    @ColorInt private val c3: Int = Color.parseColor("#FFD1BA"),
    @ColorInt private val c4: Int = Color.parseColor("#FCE992"),
    private var disabled: Boolean = false
) : Drawable() {

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val rect = RectF()
    private val path = Path()

    private var bgShader: Shader? = null
    private var highlightShader: Shader? = null

    private fun rebuildShaders() {
        // With no bounds yet, both shaders stay null and draw() returns early anyway.
        if (rect.isEmpty) return
        // 禁用时整体降低透明度；圆角由 Path + clipPath 来做，避免出现方形渐变。
        val a = if (disabled) 0.35f else 1.0f

        // 背景：从左到右的四色线性渐变。
        bgShader = LinearGradient(
            rect.left,
            rect.centerY(),
            rect.right,
            rect.centerY(),
            intArrayOf(
                applyAlpha(a, c1),
                applyAlpha(a, c2),
                applyAlpha(a, c3),
                applyAlpha(a, c4)
            ),
            floatArrayOf(0.0f, 0.30f, 0.65f, 1.0f),
            Shader.TileMode.CLAMP
        )
        bgPaint.shader = bgShader

        // 高光：从底部向上 70% 高度内由白色渐隐至透明
        val highlightAlpha = if (disabled) 0.14f else 0.77f
        // Example: a 40 px tall pill gets a 28 px highlight, white at the bottom edge and clear 12
        // px below the top; CLAMP keeps everything above that clear.
        val highlightHeight = rect.height() * 0.7f
        highlightShader = LinearGradient(
            rect.centerX(),
            rect.bottom,
            rect.centerX(),
            rect.bottom - highlightHeight,
            intArrayOf(Color.argb((highlightAlpha * 255).toInt(), 255, 255, 255), Color.TRANSPARENT),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
        highlightPaint.shader = highlightShader
    }

    private fun applyAlpha(a: Float, color: Int): Int {
        // Scales the colour's own alpha, so 255 at 0.35 becomes 89 after truncation.
        val alpha = (Color.alpha(color) * a).toInt()
        return ColorUtils.setAlphaComponent(color, alpha)
    }

    override fun draw(canvas: Canvas) {
        if (rect.isEmpty) return
        canvas.save()
        // 关键：采用圆角 Path 对输出做裁切，保证 bounds 下渐变/高光均不“溢出变方”
        canvas.clipPath(path)
        canvas.drawPath(path, bgPaint)
        // This fills the whole rectangle, and the clip above trims its corners to the pill shape.
        canvas.drawRect(rect, highlightPaint)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        bgPaint.alpha = alpha
        highlightPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        bgPaint.colorFilter = colorFilter
        highlightPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Empty bounds keep the previous rect, path and shaders.
        if (bounds.isEmpty) return
        rect.set(bounds)
        // Half the height as the corner radius gives semicircular ends; 120×40 bounds give r = 20.
        val r = rect.height() / 2f
        path.reset()
        path.addRoundRect(rect, r, r, Path.Direction.CW)
        rebuildShaders()
    }

    fun setDisabled(value: Boolean) {
        // The same value returns early, skipping a shader rebuild and redraw.
        if (disabled == value) return
        disabled = value
        rebuildShaders()
        invalidateSelf()
    }
}
