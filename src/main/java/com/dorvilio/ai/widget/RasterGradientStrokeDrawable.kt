/*
 * Draws an animated button background: a horizontal gradient in a rounded rectangle, a tilted
 * white-to-transparent band sweeping across it clipped to that shape, and an optional border, all
 * scaled about the centre by a pulse. One ValueAnimator moves the band once per run and re-posts
 * itself on a Handler after rasterPauseDuration while isAnimatorRunning stays true; the other
 * loops the scale. updateShaders rebuilds shaders when bounds or background colours change, and
 * draw only reads cached paints, paths and progress values. Nothing animates until start(); stop()
 * returns both animations to rest.
 */
package com.dorvilio.ai.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator
import kotlin.math.cos
import kotlin.math.sin

class RasterGradientStrokeDrawable : Drawable(), Animatable {

    // 扫光进度
    private var animationProgress = 0f
    /**
     * Loop flag for the sweep, set by start() and cleared by stop(); it is checked both when a run
     * ends and again when the delayed restart fires.
     */
    private var isAnimatorRunning = false

    // --- 画笔定义 ---
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val rasterPaint = Paint(Paint.ANTI_ALIAS_FLAG) // 扫光画笔

    // --- 矩形对象 ---
    private val rectF = RectF()
    private val strokeRect = RectF()
    private val clipPath = Path()

    // --- 扫光专用资源 ---
    private val rasterPath = Path() // 画扫光的路径
    private val rasterMatrix = Matrix() // 控制扫光移动的矩阵
    /**
     * Assigned only by updateShaders, which returns early while either side of the bounds is zero;
     * draw reaches drawRaster only with non-empty bounds.
     */
    private lateinit var rasterGradient: LinearGradient // 扫光的渐变 Shader

    // --- 动画器 1：扫光移动 ---
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 300
        interpolator = LinearInterpolator()
        addUpdateListener {
            animationProgress = it.animatedValue as Float
            invalidateSelf()
        }

        addListener(object : AnimatorListenerAdapter() {
            // Each run lasts 300 ms, so with rasterPauseDuration 500 the band sweeps about once
            // every 800 ms.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // 如果已经 stop() 了，就不再循环
                if (!isAnimatorRunning) return

                // handler is declared below animator but is only read here, when a run ends, after
                // construction has finished.
                handler.postDelayed({
                    if (isAnimatorRunning) {
                        this@apply.start()
                    }
                }, rasterPauseDuration)
            }
        })
    }
    private val handler = Handler(Looper.getMainLooper())

    // --- 动画器 2：按钮弹性缩放 ---
    // 0 -> 正常大小 (1.0f)
    // 1 -> 稍微缩小 (0.9f)
    // 2 -> 回弹 (1.0f)
    private var scaleProgress = 1.0f // 当前缩放比例
    /**
     * The three keyframes split the 1000 ms evenly, so the drawable reaches 90% at 500 ms, is back
     * to full size at 1000 ms, then repeats.
     */
    private val scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.9f, 1.0f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()

        addUpdateListener {
            scaleProgress = it.animatedValue as Float
            invalidateSelf() // 触发重绘
        }
    }

    private val angleDegrees = 25.0
    /**
     * Only the next delay that gets posted uses a new value; a restart already waiting keeps its
     * old delay.
     */
    var rasterPauseDuration = 500L // 扫光休息时间
        set(value) {
            field = value; invalidateSelf()
        }

    // --- 动态属性：渐变色数组 ---
    private var bgColors: IntArray = intArrayOf(Color.BLACK, Color.WHITE)

    // --- 动态属性：渐变位置数组 ---
    private var bgPositions: FloatArray? = null

    var strokeWidth = 0f
        set(value) {
            field = value; strokePaint.strokeWidth = value; invalidateSelf()
        }
    var strokeColor = 0
        set(value) {
            field = value; strokePaint.color = value; invalidateSelf()
        }
    var cornerRadius = 0f
        set(value) {
            field = value; invalidateSelf()
        }
    var rasterWidth = 0f
        set(value) {
            field = value; invalidateSelf()
        }

    // --- 核心绘制逻辑 ---
    override fun draw(canvas: Canvas) {
        if (bounds.isEmpty) return

        // --- 1. 应用缩放动画 ---
        // 保存画布状态
        val saveCount = canvas.save()

        // 以 View 的中心点为轴心进行缩放
        // 注意：scaleProgress 是动画产生的值 (1.0 -> 0.9 -> 1.0)
        val centerX = bounds.centerX().toFloat()
        val centerY = bounds.centerY().toFloat()
        // Scaling about the centre keeps the shrunk drawing centred: at 0.9, bounds 200 px wide
        // draw 180 px wide with 10 px free on each side.
        canvas.scale(scaleProgress, scaleProgress, centerX, centerY)


        // --- 2. 绘制背景 ---
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, bgPaint)


        // --- 3. 绘制镂空扫光 ---
        val rasterSaveCount = canvas.save()
        clipPath.reset()
        clipPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW)
        // The band is far larger than the bounds, so the rounded-rect clip trims it to the
        // background shape; the inner save lets restoreToCount drop the clip while keeping the
        // scale.
        canvas.clipPath(clipPath)
        drawRaster(canvas)
        canvas.restoreToCount(rasterSaveCount)

        // --- 4. 绘制边框 ---
        if (strokeWidth > 0) {
            // Insetting by half the stroke width keeps the whole border inside rectF: strokeWidth
            // 4 and cornerRadius 12 draw on a rect 2 px smaller per side with radius 10,
            // concentric with the background corners.
            val insetSize = strokeWidth / 2f
            strokeRect.set(rectF)
            strokeRect.inset(insetSize, insetSize)
            canvas.drawRoundRect(strokeRect, cornerRadius - insetSize, cornerRadius - insetSize, strokePaint)
        }

        // --- 5. 恢复画布（取消缩放），防止影响其他绘制 ---
        canvas.restoreToCount(saveCount)
    }

    private fun drawRaster(canvas: Canvas) {
        // 防止初始宽度为0的情况除零或计算错误
        if (rasterWidth <= 0) return

        val w = bounds.width().toFloat()
        val h = bounds.height().toFloat()

        val angleRad = Math.toRadians(angleDegrees)
        val cos = cos(angleRad).toFloat()
        val sin = sin(angleRad).toFloat()

        // The base centre starts left of the bounds and below the bottom edge and then slides only
        // along x.
        val startCenterX = -rasterWidth
        val startCenterY = h + rasterWidth * 2

        // Twice the diagonal, so the band still crosses the whole bounds when its base sits below
        // them.
        val diag = 2 * Math.hypot(w.toDouble(), h.toDouble()).toFloat()

        // Progress 0 gives -rasterWidth and progress 1 gives w; for example w 200, rasterWidth 20,
        // progress 0.5 gives -20 + 220 × 0.5 = 90.
        val currentCenterX = startCenterX + (w + rasterWidth) * animationProgress
        val currentCenterY = startCenterY

        // The head is the base centre moved diag along (sin, -cos), upward and tilted 25 degrees,
        // perpendicular to the band's width axis (cos, sin).
        val headX = currentCenterX + diag * sin
        val headY = currentCenterY - diag * cos

        rasterMatrix.reset()
        rasterMatrix.postRotate(angleDegrees.toFloat(), 0f, 0f)
        rasterMatrix.postTranslate(currentCenterX, currentCenterY)
        // Rotating by the same 25 degrees and moving to the base centre lines the shader's x axis
        // up with the band's width, white on the -rasterWidth side fading to transparent on the
        // other.
        rasterGradient.setLocalMatrix(rasterMatrix)

        rasterPath.reset()
        // The four points form a strip 2 × rasterWidth wide running from the base to the head.
        rasterPath.moveTo(currentCenterX - rasterWidth * cos, currentCenterY - rasterWidth * sin)
        rasterPath.lineTo(currentCenterX + rasterWidth * cos, currentCenterY + rasterWidth * sin)
        rasterPath.lineTo(headX + rasterWidth * cos, headY + rasterWidth * sin)
        rasterPath.lineTo(headX - rasterWidth * cos, headY - rasterWidth * sin)
        rasterPath.close()

        canvas.drawPath(rasterPath, rasterPaint)
    }

    /**
     * 初始化或更新 LinearGradient
     */
    private fun updateShaders() {
        val w = bounds.width().toFloat()
        val h = bounds.height().toFloat()

        // 宽或高不能为 0
        if (w <= 0 || h <= 0) return

        // 背景 Paint：直接使用 bgColors 和 bgPositions 动态生成
        // TileMode.CLAMP 表示超出渐变范围的部分使用最边缘的颜色填充
        bgPaint.shader = LinearGradient(
            0f, 0f, w, 0f, bgColors, bgPositions, Shader.TileMode.CLAMP
        )

        // 扫光 Paint
        rasterGradient = LinearGradient(
            -rasterWidth, 0f, rasterWidth, 0f,
            intArrayOf(Color.WHITE, Color.TRANSPARENT),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
        rasterPaint.shader = rasterGradient
    }

    // --- Drawable 生命周期 ---

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        rectF.set(bounds)
        updateShaders() // 宽高变化，重置 Shader
    }

    override fun setAlpha(alpha: Int) {
        bgPaint.alpha = alpha;
        strokePaint.alpha = alpha;
        rasterPaint.alpha = alpha; invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        bgPaint.colorFilter = colorFilter;
        strokePaint.colorFilter = colorFilter;
        rasterPaint.colorFilter = colorFilter; invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    override fun start() {
        // Setting the flag first lets a run that ends later schedule its own restart.
        isAnimatorRunning = true
        if (!animator.isRunning) animator.start()

        // 启动缩放动画
        if (!scaleAnimator.isRunning) scaleAnimator.start()
    }

    override fun stop() {
        // Cleared before cancel() because cancelling runs onAnimationEnd, which would otherwise
        // post another sweep; removeCallbacksAndMessages drops a restart already waiting.
        isAnimatorRunning = false
        handler.removeCallbacksAndMessages(null) // 清除延时任务

        animator.cancel()
        // 停止缩放动画
        scaleAnimator.cancel()
        scaleProgress = 1.0f // 重置大小防止停止后卡在半截
        animationProgress = 0f // 重置进度

        invalidateSelf()
    }

    /**
     * Also true during the pause between sweeps, since the flag stays set then.
     */
    override fun isRunning(): Boolean = isAnimatorRunning || scaleAnimator.isRunning

    // --- 附加到 View：显示时设为背景，移除时停止动画 ---
    fun attachToView(view: View) {
        // The listener fires only on later attach and detach changes, so the background is applied
        // at the next attach after this call; it removes itself at the first detach, so later
        // attaches change nothing. Animations are not started here.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // View 显示时，把自己设为背景
                view.background = this@RasterGradientStrokeDrawable
            }

            override fun onViewDetachedFromWindow(v: View) {
                // View 隐藏时，停止动画节省资源
                stop()

                // 移除监听器
                view.removeOnAttachStateChangeListener(this)
            }
        })
    }

    // --- 对外属性设置方法 ---

    // 设置渐变色数组 (支持 2 个或多个颜色)
    fun setBgColors(colors: IntArray) {
        if (colors.size < 2) throw IllegalArgumentException("渐变颜色数组至少需要2个颜色")
        // Stores the caller's array itself, so bgStartColor and bgEndColor later write into that
        // same array.
        bgColors = colors
        updateShaders() // 颜色变了，重置 Shader
        invalidateSelf()
    }

    fun setBgPositions(positions: FloatArray?) {
        // Checked against the current colours, so when both lengths change, set the colours first.
        if (positions != null && positions.size != bgColors.size) {
            throw IllegalArgumentException("渐变位置数组长度必须与颜色数组长度相同")
        }
        bgPositions = positions
        updateShaders()
        invalidateSelf()
    }

    /**
     * After construction or setBgColors the array holds at least two colours, so reading the first
     * and last index succeeds.
     */
    var bgStartColor: Int
        get() = bgColors[0]
        set(value) {
            if (bgColors.size < 1) {
                // 如果原数组是空的，初始化为两个颜色：新设置的色和默认白
                bgColors = intArrayOf(value, Color.WHITE)
            } else {
                // 【关键】直接修改数组的第一个元素，不新建数组
                bgColors[0] = value
            }
            updateShaders() // 数组变了，记得刷新 Shader
            invalidateSelf()
        }

    var bgEndColor: Int
        get() = bgColors[bgColors.size - 1]
        set(value) {
            // 【关键】检查长度，只修改特定索引的值
            if (bgColors.size < 2) {
                // 如果原数组不够长，给它扩容到 2
                bgColors = intArrayOf(Color.BLACK, value) // 默认给个黑
            } else {
                // 【关键】直接修改数组的最后一个元素，不新建数组
                bgColors[bgColors.size - 1] = value
            }
            updateShaders() // 数组变了，记得刷新 Shader
            invalidateSelf()
        }
}
