/*
 * Paints the text normally, then overlays a tilted, semi-transparent white bar that a looping
 * animator sweeps from left to right across the view every two seconds. checkAnimationState
 * combines the external flag set by startAnimation and stopAnimation with the visibility of the
 * view and its window, and starts or stops the animator. The attach, size and visibility callbacks
 * call it so the sweep runs only while it can be seen. draw adds the bar only while the animator
 * is running and uses SRC_ATOP so the bar lands only on pixels already drawn. A size of zero
 * prevents starting, and a size change restarts the sweep with ranges computed from the new size.
 */
package com.dorvilio.ai.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView

/**
 * 文字渐变光影动画
 */
class DiscountTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    
    // 光影条位置（从左到右扫过）
    private var lightBarPosition = 0f
    /**
     * Non-null only between startInternal and stopInternal; draw checks its running state to
     * decide whether to paint the bar.
     */
    private var animator: ValueAnimator? = null
    // 光影条绘制画笔
    private val lightBarPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    // 光影条宽度（半透明部分的宽度）
    private val lightBarWidth = 120f
    // 倾斜角度（负值表示向左倾斜，如 -25 度）
    private val tiltAngle = -25F
    // 最大绘制高度 (基于宽高计算)
    private var maxDrawHeight = 0f
    // 用于在 View 上叠加光影的混合模式
    private val lightXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    // 控制是否允许动画运行
    private var isAnimationEnabled = true

    /**
     * Draws into a hardware layer, so SRC_ATOP blends only with this view's own pixels and not
     * with whatever lies beneath it.
     */
    init {
        // 开启硬件加速，保证动画流畅
        setLayerType(LAYER_TYPE_HARDWARE, null)
        initShader()
    }

    /**
     * 检查状态并决定是否运行动画
     * 条件：View可见 + 允许动画
     */
    private fun checkAnimationState() {
        // 必须同时满足以下条件才播放：
        // 1. 外部没有手动停止 (isAnimationEnabled)
        // 2. View 及其父级均可见 (isShown)
        // 3. Window 处于前台 (windowVisibility)
        val shouldPlay = isAnimationEnabled && isShown && windowVisibility == View.VISIBLE
        // Calling this repeatedly is harmless: startInternal returns if a sweep is already
        // running, and stopInternal on a stopped view only reassigns null.
        if (shouldPlay) {
            startInternal()
        } else {
            stopInternal()
        }
    }

    private fun initShader() {
        // The gradient is centred on x=0 and spans -60 to 60, so it matches the rect draw paints
        // around the translated origin; CLAMP keeps the transparent end colour beyond both ends.
        val startX = -lightBarWidth / 2
        val endX = lightBarWidth / 2
        // 渐变从透明 -> 白色(高亮) -> 透明
        val shader = LinearGradient(
            startX, 0f, endX, 0f,
            intArrayOf(
                0x00FFFFFF,
                0xCCFFFFFF.toInt(), // 高亮白
                0x00FFFFFF
            ),
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )
        lightBarPaint.shader = shader
    }

    private fun startInternal() {
        // 如果尺寸无效，或者已经在运行，则不重复启动
        val w = width.toFloat()
        val h = height.toFloat()
        // Returns without starting before layout; onSizeChanged calls again once a real size
        // exists.
        if (w <= 0 || h <= 0) return
        // A running sweep is left alone, which is why onSizeChanged stops it first so that the new
        // ranges are used.
        if (animator?.isRunning == true) return

        // 计算一个足够大的长度（宽高之和的两倍），用于旋转后覆盖整个控件
        maxDrawHeight = (w + h) * 2f

        // 动画范围：简单的水平从左移到右
        // 为了覆盖旋转后的总宽度，X轴的移动范围需要稍微宽一点
        val halfWidth = h * 0.5f // 简单估算倾斜带来的额外宽度
        // Example: w=300, h=40 gives halfWidth 20, a sweep from -140 to 440, and maxDrawHeight
        // 680.
        val startX = -lightBarWidth - halfWidth
        val endX = w + lightBarWidth + halfWidth

        animator?.cancel()
        animator = ValueAnimator.ofFloat(startX, endX).apply {
            duration = 2000L
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener {
                lightBarPosition = it.animatedValue as Float
                // Schedules a redraw on the next animation frame; draw then reads the new
                // position.
                postInvalidateOnAnimation()
            }
            start()
        }
    }

    private fun stopInternal() {
        animator?.cancel()
        animator = null
    }

    override fun draw(canvas: Canvas) {
        // 安全检查：如果宽高还没确定，直接绘制原文字，防止报错
        val w = width
        val h = height
        // Skips the overlay until the view has a size.
        if (w <= 0 || h <= 0) {
            super.draw(canvas)
            return
        }

        // 1. 画原本的文字内容
        super.draw(canvas)

        // 2. 只有动画开启且在运行时才叠加光影
        if (animator == null || !animator!!.isRunning) return

        // The save count brings the canvas back to its earlier state after the translate and
        // rotate below.
        val saveCount = canvas.save()

        // 移动到文字垂直中心
        canvas.translate(lightBarPosition, h / 2f)
        // 旋转
        canvas.rotate(tiltAngle)

        // 设置混合模式：只画在文字上
        lightBarPaint.xfermode = lightXfermode

        // 绘制光影条
        // 使用预计算的 maxDrawHeight
        canvas.drawRect(
            -lightBarWidth / 2,
            -maxDrawHeight / 2,
            lightBarWidth / 2,
            maxDrawHeight / 2,
            lightBarPaint
        )

        // 清理状态
        lightBarPaint.xfermode = null
        // Restores the canvas so that the translate and rotate do not affect later drawing.
        canvas.restoreToCount(saveCount)
    }

    // --------------------------------------------------------
    //  生命周期监听 - 确保离屏时不调用动画
    //  但是向列表这类需要开启动画 还是需要有个外部控制
    // --------------------------------------------------------

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        checkAnimationState()
    }

    /**
     * isAnimationEnabled is left unchanged here, so attaching the view again restarts the sweep
     * unless stopAnimation was called.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 彻底移除时，强制停止，不检查状态
        stopInternal()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 当获得尺寸时尝试启动
        if (w > 0 && h > 0) {
            // Stops first because startInternal does not restart a running animator, so the new
            // ranges would otherwise be ignored.
            stopInternal()
            checkAnimationState()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        checkAnimationState()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        checkAnimationState()
    }

    /**
     * 供外部调用：开启动画
     */
    fun startAnimation() {
        // The flag alone does not start the sweep; it also needs a shown view, a visible window
        // and a nonzero size.
        isAnimationEnabled = true
        checkAnimationState()
    }

    /**
     * 供外部调用：停止动画
     */
    fun stopAnimation() {
        isAnimationEnabled = false
        checkAnimationState()
    }
}
