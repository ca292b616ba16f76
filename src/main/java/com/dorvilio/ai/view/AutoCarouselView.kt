/*
 * Shows a vertically scrolling ticker of its children, two item slots tall, with the top and
 * bottom half-items faded out by a gradient mask. onMeasure sizes every child to the first child's
 * height, and onLayout stacks the children one item plus spacing apart in the order kept in
 * logicalChildren. Auto-scrolling is gated by updateAutoScrollState, which the lifecycle,
 * visibility and start/stop hooks all call. It posts scrollRunnable, which starts either a
 * one-step animation repeated after each interval or, when the interval is zero, one endless
 * animation. After each step the first item moves to the end and the scroll offset resets, so the
 * motion looks continuous.
 */
package com.dorvilio.ai.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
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
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.dorvilio.ai.R
import kotlin.jvm.internal.Ref

class AutoCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    // 滚动间隔（毫秒）
    private var scrollInterval: Long = 3000
    /**
     * Time for one step of itemSpace pixels; in the zero-interval mode it sets the scroll speed
     * rather than the animator's duration.
     */
    private var animDuration: Long = 500
    /**
     * Children in display order. This list follows add and remove order and is rotated by
     * swapLogicalChildren, while the ViewGroup's own child order stays unchanged.
     */
    private val logicalChildren = mutableListOf<View>()
    private var scrollAnimator: ValueAnimator? = null
    /**
     * itemSpace is itemHeight plus spacingPx, the distance between consecutive item tops; both
     * stay zero until the first measure pass with children.
     */
    private var itemSpace = 0
    private var itemHeight = 0
    private var spacingPx: Int = 0
    private var topGradient: LinearGradient? = null
    private var bottomGradient: LinearGradient? = null
    /**
     * isAutoScrolling holds the request made through startAutoScroll and stopAutoScroll; scrolling
     * actually runs only when updateAutoScrollState also finds the view attached and visible.
     */
    private var isAutoScrolling = false
    private var isAttached = false
    // 渐变遮罩画笔
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // DST_IN keeps the pixels already drawn and scales their alpha by the mask's alpha, so
        // transparent gradient ends erase content and black ends leave it untouched.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    // 自动滚动任务
    private val scrollRunnable = Runnable {
        // The same Runnable instance is posted every time, so removeCallbacks in
        // updateAutoScrollState can cancel any pending start.
        startScrollAnimation()
    }

    init {
        // 将 10dp 转换为像素
        spacingPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics
        ).toInt()
        // The hardware layer gives this view its own offscreen buffer, so the DST_IN mask in
        // dispatchDraw affects only the carousel's pixels and not what lies behind it.
        setLayerType(LAYER_TYPE_HARDWARE, null)
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                it, R.styleable.AutoCarouselView, 0, 0
            )
            // 下标 1 为滚动间隔，下标 0 为动画时长
            scrollInterval = typedArray.getInt(1, 3000).toLong()
            animDuration = typedArray.getInt(0, 500).toLong()
            typedArray.recycle()
        }
    }

    private fun startScrollAnimation() {
        // There is nothing to animate before measurement or with fewer than two items.
        if (itemHeight == 0 || logicalChildren.size < 2) return


        // 检查是否有正在运行的动画
        scrollAnimator?.let {
            if (it.isRunning) {
                return // 避免重复启动
            }
        }
        // The rest position is half an item down, matching onLayout, so the top slot shows the
        // lower half of the first item.
        val offset = (itemHeight * 0.5f).toInt()

        if (scrollInterval == 0L) {
            val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                // 动画时长
                duration = 1000
                // 循环模式
                repeatCount = ValueAnimator.INFINITE
                // 线性插值器
                interpolator = LinearInterpolator()
                // 创建局部变量，追踪动画的次数
                val ref = Ref.LongRef()
                addUpdateListener { valueAnimator ->
                    val float = valueAnimator.currentPlayTime * itemSpace / animDuration
                    (float / itemSpace).takeIf { it > ref.element }?.let { cur ->
                        // 播放的动画超过 当前终点的距离，摞在末尾
                        repeat((cur - ref.element).toInt()) {
                            swapLogicalChildren()
                        }
                        ref.element = cur
                    }
                    scrollTo(0, offset + (float % itemSpace).toInt())
                }
                start()
            }
            scrollAnimator = animator
            return
        }

        // Interval mode scrolls exactly one itemSpace from the rest position, and then the end
        // listener rotates the items and resets the offset.
        scrollAnimator = ValueAnimator.ofInt(offset, offset + itemSpace).apply {
            duration = animDuration
            interpolator = LinearInterpolator()
            repeatCount = 0 // 播放一次
            addUpdateListener { animation ->
                scrollTo(0, animation.animatedValue as Int)
            }
            addListener(object : AnimatorListenerAdapter() {
                // A cancel is followed by onAnimationEnd, so this flag stops a cancelled step from
                // rotating items or rescheduling; each step builds a new listener, so the flag
                // never carries over.
                private var isCanceled = false
                override fun onAnimationCancel(animation: Animator) {
                    isCanceled = true
                }
                override fun onAnimationEnd(animation: Animator) {
                    if (!isCanceled && isAutoScrolling) {
                        // Rotating moves every item up by itemSpace, so jumping back to offset
                        // shows the same picture and the next step continues without a visible
                        // jump.
                        swapLogicalChildren()
                        scrollTo(0, offset)
                        postDelayed(scrollRunnable, scrollInterval)
                    }
                }
            })
            start()
        }
    }

    private fun swapLogicalChildren() {
        if (logicalChildren.size < 2) return

        val first = logicalChildren.removeAt(0)
        logicalChildren.add(first)

        // 更新所有子视图位置
        for (i in logicalChildren.indices) {
            val child = logicalChildren[i]
            val targetTop = i * itemSpace
            // Children are shifted in place rather than laid out again; with itemSpace 70, the
            // item now at index 2 gets top 140.
            val deltaY = targetTop - child.top
            if (deltaY != 0) child.offsetTopAndBottom(deltaY)
        }
    }

    private fun updateAutoScrollState() {
        // All five conditions are required, and every lifecycle or visibility change re-evaluates
        // them.
        val shouldScroll = isAutoScrolling &&
                isAttached &&
                visibility == View.VISIBLE &&
                windowVisibility == View.VISIBLE &&
                logicalChildren.size >= 2

        // 移除现有回调
        removeCallbacks(scrollRunnable)

        if (shouldScroll) {
            val currentAnimator = scrollAnimator
            if (currentAnimator != null && currentAnimator.isRunning) {
                // 动画已在运行，不需要额外操作
                return
            }

            // 根据间隔启动滚动
            if (scrollInterval > 0L) {
                postDelayed(scrollRunnable, scrollInterval)
            } else {
                // A zero interval starts the endless animation on the next message-loop pass.
                post(scrollRunnable)
            }
        } else {
            // 不应滚动，取消动画
            scrollAnimator?.cancel()
            scrollAnimator = null
        }
    }

    // 重写绘制方法，添加渐变遮罩
    override fun dispatchDraw(canvas: Canvas) {
        // Before the first measure there is nothing sized to draw, so both children and masks are
        // skipped.
        if (childCount == 0 || itemHeight <= 0) {
            return
        }

        // 先绘制子视图
        super.dispatchDraw(canvas)

        val fadeHeight = itemHeight * 0.5f  // 渐变高度为项目高度的50%
        val w = width.toFloat()

        // 上方渐变遮罩
        maskPaint.shader = topGradient
        canvas.save()
        // The canvas is in scrolled content coordinates, so the masks are shifted by scrollY to
        // stay fixed at the visible top and bottom edges.
        canvas.translate(0f, scrollY.toFloat())
        canvas.drawRect(0f, 0f, w, fadeHeight, maskPaint)
        canvas.restore()

        // 下方渐变遮罩
        maskPaint.shader = bottomGradient
        canvas.save()
        // With height 140 and fadeHeight 20, the bottom mask covers visible rows 120 to 140.
        canvas.translate(0f, scrollY.toFloat() + height - fadeHeight)
        canvas.drawRect(0f, 0f, w, fadeHeight, maskPaint)
        canvas.restore()

    }

    // 生命周期方法
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttached = true
        updateAutoScrollState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAttached = false
        updateAutoScrollState()
    }


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childLeft = paddingLeft
        // Tops start at 0 and step by itemSpace in logicalChildren order, and every height is
        // forced to itemHeight.
        var childTop = 0

        // 布局所有子视图
        for (child in logicalChildren) {
            child.layout(
                childLeft,
                childTop,
                childLeft + child.measuredWidth,
                childTop + itemHeight
            )
            childTop += itemSpace
        }

        // 初始滚动位置（显示中间部分）
        scrollTo(0, (itemHeight * 0.5f).toInt())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (0 == childCount) {
            // With no children the view is only as big as its padding.
            setMeasuredDimension(paddingStart + paddingEnd,  paddingTop + paddingBottom)
            return
        }
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec)
        val horizontalPadding = paddingLeft + paddingRight
        val firstChild = getChildAt(0)
        // The first child's measured height becomes the height of every item.
        measureChild(firstChild, widthMeasureSpec, heightMeasureSpec)
        itemHeight = firstChild.measuredHeight
        itemSpace = spacingPx + itemHeight

        // 测量所有子视图
        val childHeightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(
                getChildMeasureSpec(widthMeasureSpec, horizontalPadding, child.layoutParams.width),
                childHeightSpec
            )
        }

        // 设置视图高度为显示两个item的高度
        setMeasuredDimension(maxWidth, itemHeight * 2 + spacingPx * 2)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 当视图大小变化时更新渐变效果
        if (itemHeight > 0) {
            val fadeHeight = itemHeight * 0.5f
            // 创建渐变Shader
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

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        // Keeps logicalChildren in step with the real children; a new item joins the end of the
        // display order.
        logicalChildren.add(child)
        requestLayout()
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        logicalChildren.remove(child)
        requestLayout()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updateAutoScrollState()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        updateAutoScrollState()
    }

    // 控制方法
    fun startAutoScroll() {
        // Repeated calls are ignored, so only a real change of request re-evaluates the state.
        if (!isAutoScrolling) {
            isAutoScrolling = true
            updateAutoScrollState()
        }
    }

    fun stopAutoScroll() {
        if (isAutoScrolling) {
            isAutoScrolling = false
            updateAutoScrollState()
        }
    }
}
