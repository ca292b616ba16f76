/*
 * Fills the drawable's bounds with a rounded background and traces an outline over it, showing
 * only a fraction of the outline set by strokeProgress. onBoundsChange copies the bounds into
 * rectF, and draw reads rectF to paint the fill and then the partial outline. The outline starts
 * at the top centre and runs clockwise, one edge or quarter-corner at a time, until its length
 * matches progress times calculateTotalLength. startAnimation drives strokeProgress from 0 to 1
 * and redraws on every frame. cancelAnimation stops it and restores the full outline.
 */
package com.dorvilio.ai.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt
import kotlin.math.PI
import kotlin.math.min

/**
 * 带描边动画的背景绘制
 */
class StrokeAnimationDrawable(
    @ColorInt private val mBackgroundColor: Int =  Color.WHITE,//背景颜色
    @ColorInt private val mStrokeColor: Int = Color.BLUE,//描边颜色
    mStrokeWidth: Float = 4f,//描边宽度
    mCornerRadius: Float = 8f//圆角
) : Drawable() {
    /**
     * Fills the full, uninset bounds with the full cornerRadius.
     */
    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = mBackgroundColor
        style = Paint.Style.FILL
    }
    
    /**
     * The round cap also rounds the moving front end of a partly drawn outline.
     */
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = mStrokeColor
        style = Paint.Style.STROKE
        strokeWidth = mStrokeWidth
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    
    /**
     * Local copy of the bounds, set only in onBoundsChange. It stays empty until bounds are
     * assigned, so nothing visible is drawn before that.
     */
    private val rectF = RectF()
    /**
     * Reused across frames and reset at the start of each stroke draw, so no path is allocated per
     * frame.
     */
    private val strokePath = Path()
    
    // 描边进度，0~1
    private var strokeProgress = 1f
    /**
     * Mirrors strokePaint.strokeWidth. It is read separately to inset the outline geometry, and
     * setStrokeWidth keeps the two equal.
     */
    private var strokeWidth: Float = mStrokeWidth
    private var cornerRadius: Float = mCornerRadius
    
    /**
     * Null when no animation has been started or after cancelAnimation.
     */
    private var strokeAnimator: ValueAnimator? = null
    private var listener:StrokeAnimationListener? = null
    
    interface StrokeAnimationListener {
        fun onAnimationEnd()
    }

    /**
     * Progress starts at 1, so the full outline shows until an animation runs. A progress of 0
     * draws the background only.
     */
    override fun draw(canvas: Canvas) {
        val bounds = rectF
        
        // 绘制背景
        canvas.drawRoundRect(
            bounds,
            cornerRadius,
            cornerRadius,
            backgroundPaint
        )
        
        // 绘制描边
        if (strokeProgress > 0) {
            drawStrokePath(canvas)
        }
    }
    
    /**
     * Builds the outline piece by piece in the order top-right half, top-right corner, right edge,
     * bottom-right corner, bottom edge, bottom-left corner, left edge, top-left corner, top-left
     * half. Each piece is clipped to the length still wanted, and the path is drawn and the method
     * returns as soon as the target is reached. Example: bounds 100×40, width 4, radius 8 gives
     * left 2, right 98, top 2, bottom 38, r 6. The top is 84, the side 24, a corner about 9.42 and
     * the total about 253.7. At progress 0.5, the target of 126.85 ends exactly at the bottom
     * centre (50, 38).
     */
    private fun drawStrokePath(canvas: Canvas) {
        val totalLength = calculateTotalLength()
        val targetLength = totalLength * strokeProgress
        
        strokePath.reset()
        
        // Insets the stroke's centre line by half the width so the stroke stays inside the bounds.
        // The radius shrinks by the same amount so its outer edge follows the background's corner.
        val left = rectF.left + strokeWidth / 2
        val top = rectF.top + strokeWidth / 2
        val right = rectF.right - strokeWidth / 2
        val bottom = rectF.bottom - strokeWidth / 2
        val r = cornerRadius - strokeWidth / 2
        
        val topLength = right - left - 2 * r
        val rightLength = bottom - top - 2 * r
        val bottomLength = topLength
        val leftLength = rightLength
        
        // Length of one quarter-circle corner. Four of these make up the 2πr used in
        // calculateTotalLength.
        val cornerLength = (PI * r / 2).toFloat()
        
        // 从顶部中心开始绘制
        val startX = (left + right) / 2
        strokePath.moveTo(startX, top)
        
        var currentLength = 0f
        
        // 1. 顶部右半边
        if (targetLength <= topLength / 2) {
            strokePath.lineTo(startX + targetLength, top)
            canvas.drawPath(strokePath, strokePaint)
            return
        }
        strokePath.lineTo(right - r, top)
        currentLength += topLength / 2
        
        // 2. 右上角
        if (targetLength > currentLength) {
            // Partial arcs are drawn by scaling the sweep. A cornerProgress of 4.71 out of 9.42
            // gives 45°.
            val cornerProgress = min(targetLength - currentLength, cornerLength)
            val angle = (cornerProgress / cornerLength * 90).toFloat()
            // Start angle -90° is the top of the oval, and positive sweeps run clockwise in
            // Android's y-down canvas. arcTo also draws a line to the arc's start, which here is
            // already the current point.
            strokePath.arcTo(
                RectF(
                    right - 2 * r,
                    top,
                    right,
                    top + 2 * r
                ),
                -90f,
                angle
            )
            currentLength += cornerProgress
            if (targetLength <= currentLength) {
                canvas.drawPath(strokePath, strokePaint)
                return
            }
        }
        
        // 3. 右侧
        if (targetLength > currentLength) {
            val segmentLength = min(targetLength - currentLength, rightLength)
            strokePath.lineTo(right, top + r + segmentLength)
            // Adding the full edge length is harmless: if only part of the edge was drawn, the
            // check below now returns.
            currentLength += rightLength
            if (targetLength <= currentLength) {
                canvas.drawPath(strokePath, strokePaint)
                return
            }
        }
        
        // 4. 右下角
        if (targetLength > currentLength) {
            val cornerProgress = min(targetLength - currentLength, cornerLength)
            val angle = (cornerProgress / cornerLength * 90).toFloat()
            strokePath.arcTo(
                RectF(
                    right - 2 * r,
                    bottom - 2 * r,
                    right,
                    bottom
                ),
                0f,
                angle
            )
            currentLength += cornerProgress
            if (targetLength <= currentLength) {
                canvas.drawPath(strokePath, strokePaint)
                return
            }
        }
        
        // 5. 底部
        if (targetLength > currentLength) {
            val segmentLength = min(targetLength - currentLength, bottomLength)
            // The bottom edge runs right to left, so the segment is subtracted from x.
            strokePath.lineTo(right - r - segmentLength, bottom)
            currentLength += bottomLength
            if (targetLength <= currentLength) {
                canvas.drawPath(strokePath, strokePaint)
                return
            }
        }
        
        // 6. 左下角
        if (targetLength > currentLength) {
            val cornerProgress = min(targetLength - currentLength, cornerLength)
            val angle = (cornerProgress / cornerLength * 90).toFloat()
            strokePath.arcTo(
                RectF(
                    left,
                    bottom - 2 * r,
                    left + 2 * r,
                    bottom
                ),
                90f,
                angle
            )
            currentLength += cornerProgress
            if (targetLength <= currentLength) {
                canvas.drawPath(strokePath, strokePaint)
                return
            }
        }
        
        // 7. 左侧
        if (targetLength > currentLength) {
            val segmentLength = min(targetLength - currentLength, leftLength)
            strokePath.lineTo(left, bottom - r - segmentLength)
            currentLength += leftLength
            if (targetLength <= currentLength) {
                canvas.drawPath(strokePath, strokePaint)
                return
            }
        }
        
        // 8. 左上角
        if (targetLength > currentLength) {
            val cornerProgress = min(targetLength - currentLength, cornerLength)
            val angle = (cornerProgress / cornerLength * 90).toFloat()
            strokePath.arcTo(
                RectF(
                    left,
                    top,
                    left + 2 * r,
                    top + 2 * r
                ),
                180f,
                angle
            )
            currentLength += cornerProgress
            if (targetLength <= currentLength) {
                canvas.drawPath(strokePath, strokePaint)
                return
            }
        }
        
        // 9. 顶部左半边
        val remainingLength = targetLength - currentLength
        // Adds the last stretch of the top edge back towards the starting point. The else branch
        // closes the outline at startX.
        if (remainingLength <= startX - r) {
            strokePath.lineTo(left + r + remainingLength, top)
        } else {
            strokePath.lineTo(startX, top)
        }
        
        canvas.drawPath(strokePath, strokePaint)
    }
    
    /**
     * Must use the same inset geometry as drawStrokePath, or progress 1 would not land back on the
     * start point.
     */
    private fun calculateTotalLength(): Float {
        val left = rectF.left + strokeWidth / 2
        val top = rectF.top + strokeWidth / 2
        val right = rectF.right - strokeWidth / 2
        val bottom = rectF.bottom - strokeWidth / 2
        val r = cornerRadius - strokeWidth / 2
        
        val topLength = right - left - 2 * r
        val rightLength = bottom - top - 2 * r
        val bottomLength = topLength
        val leftLength = rightLength
        val cornerLength = (2 * PI * r).toFloat()
        
        return topLength + rightLength + bottomLength + leftLength + cornerLength
    }

    /**
     * Alpha is stored in both paints, so a later setBackgroundColor or setStrokeColor with an
     * opaque colour replaces it.
     */
    override fun setAlpha(alpha: Int) {
        backgroundPaint.alpha = alpha
        strokePaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        backgroundPaint.colorFilter = colorFilter
        strokePaint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Opaque only when the background alpha is full and there are no rounded corners, because
     * only then does the fill cover the whole bounds.
     */
    override fun getOpacity(): Int {
        return if (backgroundPaint.alpha == 255 && cornerRadius <= 0f) {
            PixelFormat.OPAQUE
        } else {
            PixelFormat.TRANSLUCENT
        }
    }

    /**
     * No path is cached here. The geometry is recomputed from rectF on every draw.
     */
    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        rectF.set(bounds)
    }
    
    /**
     * Paint.setColor also sets the paint's alpha from the colour, which affects getOpacity.
     */
    fun setBackgroundColor(@ColorInt color: Int) {
        backgroundPaint.color = color
        invalidateSelf()
    }
    
    fun setStrokeColor(@ColorInt color: Int) {
        strokePaint.color = color
        invalidateSelf()
    }
    
    /**
     * Changes the inset, the corner radius used by the stroke and the total length on the next
     * draw.
     */
    fun setStrokeWidth(width: Float) {
        strokeWidth = width
        strokePaint.strokeWidth = width
        invalidateSelf()
    }
    
    /**
     * Applies to both the background and the stroke, whose radius is this value minus half the
     * stroke width.
     */
    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidateSelf()
    }

    fun setStrokeAnimationListener(listener: StrokeAnimationListener?) {
        this.listener = listener
    }
    
    /**
     * Calls cancelAnimation first, so any running animation stops and its animator is dropped
     * before a new one starts from 0. Linear timing makes the drawn length grow at a constant
     * rate.
     */
    fun startAnimation(duration: Long) {
        // 先清理之前的动画
        cancelAnimation()
        
        // 创建新的动画
        strokeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            interpolator = LinearInterpolator()
            // Each frame stores the value in strokeProgress and requests a redraw. The last value
            // is 1, so the full outline remains afterwards.
            addUpdateListener { animator ->
                strokeProgress = animator.animatedValue as Float
                invalidateSelf()
            }
            // 动画结束时通知监听器
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // By ValueAnimator's contract, cancel() also delivers onAnimationEnd. Cancelling
                // or restarting a running animation therefore notifies the listener as well.
                override fun onAnimationEnd(animation: Animator) {
                    listener?.onAnimationEnd()
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            start()
        }
    }
    
    /**
     * Handles the case of no animator, and also a finished one, which is only cleared.
     */
    fun cancelAnimation() {
        strokeAnimator?.apply {
            // 取消正在运行的动画
            if (isRunning) {
                cancel()
            }
            strokeAnimator = null
        }
        // 将进度重置为完整描边
        strokeProgress = 1f
        invalidateSelf()
    }
}
