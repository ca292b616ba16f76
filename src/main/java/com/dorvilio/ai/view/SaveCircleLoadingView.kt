/*
 * Draws a progress ring: a faint full-circle track with an accent arc over it. The arc starts at
 * the top and sweeps progress × 3.6 degrees. setProgress clamps the value and either sets it at
 * once or animates it from the value currently drawn; both paths only store progress and call
 * invalidate, and onDraw reads that field.
 */
package com.dorvilio.ai.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.dorvilio.ai.util.dpf

/**
 * Ring that fills clockwise from the top with the save progress (0..100).
 */
class SaveCircleLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4.dpf
        color = Color.parseColor("#33FFFFFF")
    }
    /**
     * Copies trackPaint so the stroke style and width match; only the color and the round cap
     * differ.
     */
    private val progressPaint = Paint(trackPaint).apply {
        color = Color.parseColor("#D4FF00")
        strokeCap = Paint.Cap.ROUND
    }
    private val oval = RectF()
    private var progress = 0f
    private var animator: ValueAnimator? = null

    fun setProgress(progress: Int, animate: Boolean) {
        // For example, 150 is drawn as 100 and -5 as 0.
        val target = progress.coerceIn(0, 100).toFloat()
        // Cancelling first keeps an older animation from overwriting progress. The new one starts
        // from the value drawn so far, so a new target set mid-animation continues smoothly.
        animator?.cancel()
        if (animate) {
            animator = ValueAnimator.ofFloat(this.progress, target).apply {
                addUpdateListener {
                    this@SaveCircleLoadingView.progress = it.animatedValue as Float
                    invalidate()
                }
                start()
            }
        } else {
            this.progress = target
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Insetting by half the stroke width keeps the stroke from being clipped at the view's
        // edges.
        val inset = trackPaint.strokeWidth / 2
        oval.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(oval, 0f, 360f, false, trackPaint)
        // -90 degrees is the top; progress 25 gives a 90-degree sweep, a quarter ring.
        canvas.drawArc(oval, -90f, progress * 3.6f, false, progressPaint)
    }

    override fun onDetachedFromWindow() {
        // Stops the animator from updating a view that is no longer attached.
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
