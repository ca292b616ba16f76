/*
 * Shows its children as a vertical ticker that is two items tall and scrolls continuously upward,
 * with faded top and bottom edges. onMeasure sizes every child to the first child's height.
 * onLayout stacks the children in the order of logicalChildren. startAutoScroll registers a
 * Choreographer frame callback; each doFrame adds the elapsed time and calls updateScrollPosition.
 * updateScrollPosition turns that time into a scroll offset, and when a full item has passed it
 * moves leading children to the end and re-stacks them. Detaching from the window stops the
 * callbacks.
 */
package com.dorvilio.ai.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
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

import androidx.compose.runtime.internal.StabilityInferred

import com.dorvilio.ai.R

@StabilityInferred(parameters = 0)
class FastCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), Choreographer.FrameCallback {

    /**
     * Display order of the children, kept apart from the ViewGroup's child index order so it can
     * be rotated without removing views.
     */
    private val logicalChildren = mutableListOf<View>()
    private var itemHeight = 0
    private var scrollInterval: Long = 0L

    /**
     * A fixed 10dp gap between items, converted to pixels once in init.
     */
    private val spacingPx: Int

    // 单项高度加上间距
    private var itemSpace: Int = 0

    private var animDuration: Long = 500L
    /**
     * Time accumulated since the last rotation; it is reduced modulo animDuration whenever items
     * shift.
     */
    private var totalElapsedMillis = 0.0
    /**
     * Zero means no previous frame yet, so the first frame after start only records its timestamp.
     */
    private var lastFrameTimeNanos = 0L
    private var isAutoScrolling = false

    private var topGradient: LinearGradient? = null
    private var bottomGradient: LinearGradient? = null

    // 常驻复用的画笔掩码
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    init {
        val spacingInDp = 10f
        val spacingInPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, spacingInDp, context.resources.displayMetrics
        )
        spacingPx = spacingInPx.toInt()

        // A hardware layer gives the DST_IN mask in dispatchDraw an offscreen buffer, so the fade
        // only affects this view's own pixels.
        setLayerType(LAYER_TYPE_HARDWARE, null)

        if (attrs != null) {
            val ta =
                context.obtainStyledAttributes(attrs, R.styleable.AutoCarouselView)
            // 索引 1：滚动间隔，索引 0：动画时长
            scrollInterval = ta.getInt(1, 3000).toLong()
            animDuration = ta.getInt(0, 500).toLong()
            ta.recycle()
        }
    }

    /**
     * Example: itemHeight 60 and itemSpace 70, animDuration 500, elapsed 1200 ms. Distance is 168,
     * so two children rotate to the end. Elapsed becomes 200, giving a fraction of 28. scrollY is
     * then 30 + 28 = 58.
     */
    private fun updateScrollPosition(): Unit {
        if (itemSpace <= 0) return

        // Half an item of constant scroll offset is always added, so the visible window starts
        // midway through the first item.
        val initialGap = (itemHeight * 0.5f).toInt()

        val scrolledDistance = (totalElapsedMillis * itemSpace) / animDuration
        val cycleDistance = itemSpace.toLong()

        val shiftCount = (scrolledDistance.toLong() / cycleDistance).toInt()

        if (shiftCount > 0) {
            repeat(shiftCount) {
                // With fewer than two children a rotation would change nothing, so the shift is
                // skipped.
                if (logicalChildren.size < 2) return@repeat
                val firstView = logicalChildren.removeAt(0)
                logicalChildren.add(firstView)
            }

            val childSize = logicalChildren.size
            for (i in 0 until childSize) {
                val child = logicalChildren[i]
                // Positions come from each child's new index, so every child moves to its rotated
                // slot.
                val targetTop = i * itemSpace
                val dy = targetTop - child.top

                if (dy != 0) {
                    child.offsetTopAndBottom(dy)
                }
            }
            totalElapsedMillis %= animDuration
        }

        val fractionDistance = (totalElapsedMillis * itemSpace) / animDuration
        val newScrollY = initialGap + fractionDistance.toInt()

        scrollTo(0, newScrollY)
    }

    // 用渐变掩码淡化上下边缘
    override fun dispatchDraw(canvas: Canvas) {
        // Nothing is drawn until measurement has given an item height, because the fade geometry
        // depends on it.
        if (childCount == 0 || itemHeight <= 0) return
        super.dispatchDraw(canvas)

        val fadeHeight = itemHeight * 0.5f
        val width = width.toFloat()
        val currentScrollY = scrollY.toFloat()

        // --- 绘制上边缘 ---
        maskPaint.shader = topGradient
        canvas.save()
        // The canvas is in scrolled coordinates, so the mask is shifted by scrollY to stay fixed
        // at the visible top.
        canvas.translate(0f, currentScrollY)
        canvas.drawRect(0f, 0f, width, fadeHeight, maskPaint)
        canvas.restore()

        // --- 绘制下边缘 ---
        maskPaint.shader = bottomGradient
        canvas.save()
        canvas.translate(0f, currentScrollY + height - fadeHeight)
        canvas.drawRect(0f, 0f, width, fadeHeight, maskPaint)
        canvas.restore()
    }

    override fun doFrame(frameTimeNanos: Long) {
        if (!isAutoScrolling) return

        if (lastFrameTimeNanos > 0) {
            // Frame timestamps are in nanoseconds; dividing gives the frame delta in milliseconds
            // as a double.
            val dtMillis = (frameTimeNanos - lastFrameTimeNanos) / 1_000_000.0
            totalElapsedMillis += dtMillis
            updateScrollPosition()
        }
        lastFrameTimeNanos = frameTimeNanos

        // 持续循环
        Choreographer.getInstance().postFrameCallback(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val paddingLeft = paddingLeft
        var currentY = 0

        for (child in logicalChildren) {
            // 初始排版摆好
            child.layout(paddingLeft, currentY, paddingLeft + child.measuredWidth, currentY + itemHeight)
            // Children are placed from y = 0, not from paddingTop, one itemSpace apart.
            currentY += itemSpace
        }

        // Re-applies the scroll offset after re-stacking, so a layout pass does not reset the
        // visible position.
        updateScrollPosition()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount == 0) {
            setMeasuredDimension(
                paddingStart + paddingEnd,
                paddingTop + paddingBottom
            )
            return
        }

        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val lengthWidthAndPadding = (paddingLeft + paddingRight)

        val firstChild = getChildAt(0)
        measureChild(firstChild, widthMeasureSpec, heightMeasureSpec)

        // Every child's height comes from the first child. Example: with a 60px item and a 10px
        // gap, the view is 60*2 + 10*2 = 140px tall.
        itemHeight = firstChild.measuredHeight
        itemSpace = spacingPx + itemHeight

        // 统一规格并且在一个 loop 内完成
        val fixedHeightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
        val childCount = childCount

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val pSpec = getChildMeasureSpec(widthMeasureSpec, lengthWidthAndPadding, child.layoutParams.width)
            child.measure(pSpec, fixedHeightSpec)
        }

        // 高度为两项加两个间距
        setMeasuredDimension(measuredWidth, (itemHeight * 2) + (spacingPx * 2))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (itemHeight > 0) {
            val fadeHeight = itemHeight * 0.5f
            // Top mask goes from transparent to opaque, so DST_IN fades content out toward the top
            // edge. The bottom mask is the reverse.
            topGradient = LinearGradient(
                0f, 0f, 0f, fadeHeight,
                Color.TRANSPARENT, Color.BLACK,
                Shader.TileMode.CLAMP
            )
            bottomGradient = LinearGradient(
                0f, 0f, 0f, fadeHeight,
                Color.BLACK, Color.TRANSPARENT,
                Shader.TileMode.CLAMP
            )
        }
    }

    /**
     * New children join the end of the display order; removal below keeps both lists in step.
     */
    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        logicalChildren.add(child)
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        logicalChildren.remove(child)
    }

    fun startAutoScroll() {
        if (!isAutoScrolling) {
            isAutoScrolling = true
            // Resetting the timestamp prevents the paused interval from counting as one long frame
            // on restart.
            lastFrameTimeNanos = 0L
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    fun stopAutoScroll() {
        isAutoScrolling = false
        Choreographer.getInstance().removeFrameCallback(this)
    }
}
