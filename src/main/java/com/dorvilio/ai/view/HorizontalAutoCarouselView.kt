/*
 * Lays its children out in one horizontal row and scrolls them left without end, driven by
 * Choreographer frame callbacks. Each frame, doFrame turns the elapsed time into milliseconds,
 * advanceBy spends that time on a pause or on movement, and syncScrollPosition writes the float
 * offset into scrollX. When the offset reaches the head child's width plus spacing, the head moves
 * to the tail of logicalChildren and every child shifts left, so the offset can restart at zero.
 * Speed is set in onMeasure, so scrolling moves only after a measure pass. dispatchDraw fades both
 * edges with gradients built in onSizeChanged.
 */
package com.dorvilio.ai.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import com.dorvilio.ai.R

/**
 * 横向自动滚动轮播
 *
 * 1) 速度 = 平均子项宽度 / animDurationMs（px/ms）
 * 2) 对齐停顿 = scrollIntervalMs（可调）。若 <= 0 则“无缝不停顿”
 */
class HorizontalAutoCarouselView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), Choreographer.FrameCallback {

    // 两次“轮播步进”的间隔（ms）。<=0 表示无缝不停顿；>0 表示每对齐一次头项，停顿这么久
    private var scrollInterval: Long = 0L

    // 平均动画时长（ms）→ 推导速度
    private var animDuration: Long = 500L

    /**
     * A 10dp gap that follows every child, both in layout and in each scroll step.
     */
    private val spacingPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics
    ).toInt()

    // 逻辑顺序的“环形”视图列表（头 ... 尾）
    private val logicalChildren = mutableListOf<View>()

    // ===== Choreographer 状态 =====
    private var isAutoScrolling = false
    /**
     * Zero means no earlier frame, so the first doFrame after a start only records a timestamp.
     */
    private var lastFrameTimeNanos = 0L
    /**
     * Example: three children 100px wide give an average of (100+10)=110px, and with animDuration
     * 500 the speed is 0.22 px/ms.
     */
    private var speedPxPerMs = 0f
    private var maxChildHeight = 0

    // 以浮点累计 scrollX
    private var currentOffsetPx = 0f

    // 对齐停顿剩余时间（ms）
    private var pauseRemainMs = 0.0

    // 淡入淡出遮罩
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // DST_IN keeps already drawn pixels scaled by the mask's alpha; the hardware layer set in
        // init limits this to the view's own content.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }
    private var leftGradient: LinearGradient? = null
    private var rightGradient: LinearGradient? = null

    init {
        setLayerType(LAYER_TYPE_HARDWARE, null)
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.AutoCarouselView)
            // Defaults are a 3000ms pause and a 500ms duration, used only when attrs is non-null.
            // Otherwise the fields keep 0 and 500. Clamping the duration to 1 keeps the speed
            // division in onMeasure finite.
            scrollInterval = a.getInt(R.styleable.AutoCarouselView_scrollInterval, 3000).toLong()
            animDuration = a.getInt(R.styleable.AutoCarouselView_animDuration, 500)
                .toLong().coerceAtLeast(1)
            a.recycle()
        }
    }

    /** 将 deltaMs 的时间推进到内部状态（逻辑环形滚动） */
    private fun advanceBy(deltaMsInit: Double) {
        if (logicalChildren.isEmpty() || speedPxPerMs <= 0f) return  // 防守
        var deltaMs = deltaMsInit
        while (deltaMs > 0.0) {
            // 先消化停顿时间
            if (pauseRemainMs > 0.0) {
                // A pending pause is used up first, and any time left goes on to movement in the
                // next loop pass.
                val sub = minOf(deltaMs, pauseRemainMs)
                pauseRemainMs -= sub
                deltaMs -= sub
                continue
            }

            // 到“下一对齐点”的剩余像素（>=0）
            val stepPx = headStepPx().toFloat().coerceAtLeast(1f)
            val remain = (stepPx - currentOffsetPx).coerceAtLeast(0f)
            val moveNeededPx = deltaMs.toFloat() * speedPxPerMs

            // Example: step 110, offset 100, 20ms at 0.22 px/ms moves 4.4 < 10, so offset becomes
            // 104.4. With 60ms the move is 13.2, so the else branch runs instead.
            if (remain > 0f && moveNeededPx < remain) {
                // 在本次时间段内还到不了“对齐点”，直接平移
                currentOffsetPx += moveNeededPx
                deltaMs = 0.0
            } else {
                // 先移动到“对齐点”，再执行“轮转 + 规范化 + 写入停顿”
                currentOffsetPx = stepPx // 等同于 += remain，但语义更清晰
                // Continuing that example, reaching the point costs 10/0.22 ≈ 45.45ms, which
                // leaves about 14.55ms for the new pause or further movement.
                deltaMs -= (remain / speedPxPerMs).toDouble() // 回算本段用掉的时间
                rotateHeadToTail()
                // After rotation the former second child sits at paddingLeft, so a zero offset
                // shows the same picture as the full step did before.
                currentOffsetPx = 0f // 规范起点
                if (scrollInterval > 0) {
                    pauseRemainMs = scrollInterval.toDouble() // 写入本次停顿
                }
                // 注意：写入停顿后，剩余的 deltaMs 交给下一轮的“停顿”分支吃掉
            }
        }
    }

    /** 头项步进像素（头宽 + 间距） */
    private fun headStepPx(): Int {
        if (logicalChildren.isEmpty()) {
            return 0
        }
        return logicalChildren.first().measuredWidth + spacingPx
    }

    /**
     * 将头部一个子 View 移到尾部，并把所有子 View 重新从左到右紧贴摆放
     */
    private fun rotateHeadToTail() {
        // With one child nothing rotates or moves, yet advanceBy still resets the offset to zero.
        if (logicalChildren.size < 2) return
        val head = logicalChildren.removeAt(0)
        logicalChildren.add(head)

        var x = paddingLeft
        // 直接根据当前位置计算 dx，然后平移
        for (child in logicalChildren) {
            val dx = x - child.left
            if (dx != 0) child.offsetLeftAndRight(dx) // 这会同步更新 left/right
            // Uses the laid-out width, whereas onLayout advances by measuredWidth.
            x += child.width + spacingPx
        }
    }

    /** 将“路程”（currentOffsetPx）应用到 scrollX */
    private fun syncScrollPosition() {
        // Truncates to whole pixels; the fraction stays in currentOffsetPx for the next frame.
        scrollTo(currentOffsetPx.toInt(), 0) // 这里直接赋值
    }

    // ===== 绘制 =====
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (logicalChildren.isEmpty()) return

        val fadeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics
        )
        val h = height.toFloat()
        val baseX = scrollX.toFloat()

        // 左侧渐变
        maskPaint.shader = leftGradient
        canvas.save()
        // Content is drawn in scrolled coordinates, so shifting by scrollX keeps both masks fixed
        // at the visible edges.
        canvas.translate(baseX, 0f)
        canvas.drawRect(0f, 0f, fadeWidth, h, maskPaint)
        canvas.restore()

        // 右侧渐变
        maskPaint.shader = rightGradient
        canvas.save()
        canvas.translate(baseX + width - fadeWidth, 0f)
        canvas.drawRect(0f, 0f, fadeWidth, h, maskPaint)
        canvas.restore()
    }

    // ===== Choreographer 帧回调 =====
    override fun doFrame(frameTimeNanos: Long) {
        if (!isAutoScrolling) return
        if (lastFrameTimeNanos > 0) {
            // Nanoseconds to milliseconds.
            val dt = (frameTimeNanos - lastFrameTimeNanos).toDouble() / 1_000_000.0
            advanceBy(dt)
            syncScrollPosition()
        }
        lastFrameTimeNanos = frameTimeNanos
        // Re-posts itself on every frame until stopAutoScroll removes it.
        Choreographer.getInstance().postFrameCallback(this)
    }

    // ===== 生命周期/测量 =====
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = paddingLeft
        val y = paddingTop
        for (child in logicalChildren) {
            // Places children in logicalChildren order, not child index order, so a relayout keeps
            // the rotated order.
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth + spacingPx
        }
        // Reapplies the current offset, since positions were just rebuilt.
        syncScrollPosition()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        if (childCount == 0) {
            setMeasuredDimension(paddingLeft + paddingRight, paddingTop + paddingBottom)
            return
        }

        val selfWidth = MeasureSpec.getSize(widthSpec)
        var totalWidth = 0
        maxChildHeight = 0

        for (i in 0 until childCount) {
            val v = getChildAt(i)
            measureChild(v, widthSpec, heightSpec)
            maxChildHeight = maxOf(maxChildHeight, v.measuredHeight)
            // Each child's width plus one gap feeds the average used for speed.
            totalWidth += v.measuredWidth + spacingPx
        }

        val avgChildWidth = totalWidth.toFloat() / childCount
        speedPxPerMs = if (avgChildWidth > 0f) avgChildWidth / animDuration else 0f

        // Takes the width straight from the spec size whatever its mode; height fits the tallest
        // child.
        setMeasuredDimension(selfWidth, maxChildHeight + paddingTop + paddingBottom)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w <= 0 || h <= 0) return
        val fade = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics
        )
        // The mask alpha rises from 0 at the left edge to full over the fade width, hiding content
        // at the edge; the right gradient runs the other way.
        leftGradient = LinearGradient(
            0f,
            0f,
            fade,
            0f,
            0x00000000,
            0xFF000000.toInt(),
            Shader.TileMode.CLAMP
        )
        rightGradient = LinearGradient(
            0f,
            0f,
            fade,
            0f,
            0xFF000000.toInt(),
            0x00000000,
            Shader.TileMode.CLAMP
        )
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        // Add order sets each child's starting place in the rotation.
        logicalChildren.add(child)
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        logicalChildren.remove(child)
    }

    // ===== 对外控制 =====
    fun startAutoScroll() {
        if (isAutoScrolling) return
        isAutoScrolling = true
        lastFrameTimeNanos = 0L
        // Resumes from the current scroll position and clears any pause, so the first step moves
        // at once.
        currentOffsetPx = scrollX.toFloat()   // 从当前位置继续，避免跳
        pauseRemainMs = 0.0
        Choreographer.getInstance().postFrameCallback(this)
    }

    fun stopAutoScroll() {
        if (!isAutoScrolling) return
        isAutoScrolling = false
        Choreographer.getInstance().removeFrameCallback(this)
    }
}
