/*
 * Draws a stroked circle whose colour sweeps from transparent to opaque black, and spins it
 * endlessly as a loading ring. A size change computes a padded rectangle inset by the stroke and
 * rebuilds the sweep shader, which a matrix turns to the chosen start angle. Drawing takes its
 * radius from that rectangle. The spin is an ObjectAnimator on the view's own rotation. It starts
 * in the constructor, and again on attach when the view is visible; detaching cancels it.
 */
package com.dorvilio.ai.ui.reward.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 通用环形转圈 Loading。
 *
 * 设计：
 * - 本质是一个“弧形描边”按渐变旋转。
 * - 外部无需关心动画；复用后也不会残留状态。
 *
 * 使用方式（XML）：
 *   <com.dorvilio.ai.ui.reward.widget.GradientRingLoadingView
 *       android:layout_width="18dp"
 *       android:layout_height="18dp" />
 */
class GradientRingLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.BUTT
        isDither = true
    }

    private val arcRect = RectF()
    private var sweepGradient: SweepGradient? = null

    private var animator: ObjectAnimator? = null

    /**
     * Changing the width reruns the size logic with the current size so the inset rectangle
     * matches the new stroke, then re-lays out and redraws.
     */
    var strokeWidthPx: Float = dp(4f)
        set(value) {
            field = value
            paint.strokeWidth = value
            onSizeChanged(width, height, width, height)
            requestLayout()
            invalidate()
        }

    /**
     * 渐变旋转的起始角（0=正右方向，90=正下方向，180=正左方向）
     */
    var gradientStartAngleDeg: Float = 90f
        set(value) {
            field = value
            rebuildShader()
            invalidate()
        }

    private val matrix = Matrix()

    /**
     * The property initializer bypasses the setter, so the paint only gets the default width here.
     */
    init {
        paint.strokeWidth = strokeWidthPx
        // 默认启动动画；外部销毁（onDetach）会自动停止
        start()
    }

    private fun dp(v: Float): Float = v * resources.displayMetrics.density

    /**
     * Creates the animator once; later calls, including after stop(), reuse the same instance.
     */
    private fun ensureAnimator() {
        if (animator != null) return
        // Rotating the whole view about its default centre pivot spins the ring, while the shader
        // itself stays put; one turn takes 1200 ms, linear, repeating forever.
        animator = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f).apply {
            duration = 1200L
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    private fun rebuildShader() {
        val w = width
        val h = height
        // Before layout there is nothing to centre on, so the shader stays unset.
        if (w == 0 || h == 0) return
        val cx = w / 2f
        val cy = h / 2f

        // SweepGradient 是从 0 度（正右）沿顺时针展开。
        val colors = intArrayOf(
            Color.argb(0, 0, 0, 0),
            Color.argb(255, 0, 0, 0)
        )
        // 让头尾透明度平滑（可二次调参）
        val positions = floatArrayOf(0f, 1f)

        sweepGradient = SweepGradient(cx, cy, colors, positions)

        // 关键：渐变的“起点位置”这里不直接改颜色，而是通过 Matrix 把扇形旋转到我们想要的起始角。
        matrix.reset()
        // With y pointing down, the default of 90 puts the transparent end at the bottom, fading
        // to opaque going clockwise back to it.
        matrix.preRotate(gradientStartAngleDeg, cx, cy)
        sweepGradient?.setLocalMatrix(matrix)

        paint.shader = sweepGradient
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == View.VISIBLE) start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w == 0 || h == 0) return
        val left = paddingLeft
        val right = paddingRight
        val top = paddingTop
        val bottom = paddingBottom

        val availW = w - left - right
        val availH = h - top - bottom
        // Example: 54 px square, no padding, 12 px stroke gives radius 27 and a rect from 6 to 48,
        // so the circle of radius 21 with its stroke just reaches the edge.
        val radius = minOf(availW, availH) / 2f

        val cx = left + availW / 2f
        val cy = top + availH / 2f

        // stroke 以弧线为中心向两侧展开，因此矩形要向内缩一个 strokeWidth/2，避免被裁切。
        arcRect.set(
            cx - radius + strokeWidthPx / 2f,
            cy - radius + strokeWidthPx / 2f,
            cx + radius - strokeWidthPx / 2f,
            cy + radius - strokeWidthPx / 2f
        )
        rebuildShader()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The rect is empty before the first size change, or when the stroke is at least the
        // padded diameter.
        if (arcRect.isEmpty) return

        // 画满圆，颜色由 SweepGradient 提供，方向为顺时针。
        canvas.drawCircle(width / 2f, height / 2f, arcRect.width() / 2f, paint)
    }

    fun start() {
        ensureAnimator()
        // A second call leaves a spin that is already running untouched.
        if (animator?.isRunning == true) return
        animator?.start()
    }

    fun stop() {
        // Cancelling keeps the animator for start() to reuse, and the rotation stays where it
        // stopped.
        animator?.cancel()
    }
}
