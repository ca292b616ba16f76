/*
 * Draws a row of rounded bars in which one selected bar has its own width, height and colour, and
 * animates the selection as it moves from one bar to another. XML attributes are read once at
 * construction. resetItemWidth turns the view's width into a bar width and a selected-bar width
 * whenever the size, count or highlight width changes, and onDraw lays out every bar from those
 * two widths. setCurrentPosition records the old and new positions and then either runs a
 * ValueAnimator that drives transitionProgress from 0 to 1 or sets it straight to 1. On each frame
 * onDraw uses that progress to interpolate the position, width and colour of the bars between the
 * two positions.
 */
package com.dorvilio.ai.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator
import com.dorvilio.ai.R

/**
 * Horizontal progress indicator with fully adjustable parameters:
 * - Item count
 * - Active indicator width
 * - Inactive indicator height
 * - Active indicator height
 * - Spacing between items
 * - Corner radius
 * - Active indicator color
 * - Inactive indicator color
 * - Animation duration
 */
@StabilityInferred(parameters = 0)
class HorizontalIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // Default values
    private val DEFAULT_ITEM_COUNT = 3
    /**
     * Zero here is a mode flag: resetItemWidth then gives the selected bar the same width as every
     * other bar, instead of a fixed pixel width.
     */
    private var DEFAULT_HIGHLIGHT_WIDTH = 0
    /**
     * These dimension defaults are passed as they are to getDimensionPixelSize, so they count as
     * raw pixels, not dp.
     */
    private val DEFAULT_HIGHLIGHT_HEIGHT = 8
    private val DEFAULT_ITEM_SPACE = 10
    private val DEFAULT_NORMAL_HEIGHT = 4
    private val DEFAULT_CORNER_RADIUS = 4
    private val DEFAULT_HIGHLIGHT_COLOR = 0xff3f51b5.toInt()
    private val DEFAULT_NORMAL_COLOR = 0xffe0e0e0.toInt()
    private val DEFAULT_ANIMATION_DURATION = 300
    /**
     * When true, the bars entering and leaving the selection fade between the two colours during
     * the animation; when false they switch colour at once.
     */
    private var indicatorColorGradient = true

    // Adjustable parameters
    internal var itemCount = DEFAULT_ITEM_COUNT
    /**
     * Zero means equal widths; any other value fixes the selected bar at this many pixels, and the
     * other bars share what remains.
     */
    private var outerHighlightWidth = DEFAULT_HIGHLIGHT_WIDTH
    private var highlightHeight = DEFAULT_HIGHLIGHT_HEIGHT
    private var spacing = DEFAULT_ITEM_SPACE.toFloat()
    private var normalHeight = DEFAULT_NORMAL_HEIGHT
    private var cornerRadius = DEFAULT_CORNER_RADIUS
    private var highlightColor = DEFAULT_HIGHLIGHT_COLOR
    private var normalColor = DEFAULT_NORMAL_COLOR
    private var animationDuration = DEFAULT_ANIMATION_DURATION

    // Current state
    private var currentPosition = 0
    /**
     * The previously selected index; onDraw interpolates between it and currentPosition, and it
     * keeps its value after the animation ends.
     */
    private var lastPosition = 0
    /**
     * Animation fraction, from 0 (the layout of lastPosition) to 1 (the layout of
     * currentPosition); it starts at 1 so the first frame shows a settled row.
     */
    private var transitionProgress = 1.0f

    // Computed dimensions
    private var itemWidth: Float = 0f
    /**
     * Width in pixels of the selected bar; in equal-width mode it is itemWidth truncated to Int.
     */
    private var innerHighlightWidth: Int = 0

    // Drawing tools
    private lateinit var paint: Paint
    private lateinit var rectF: RectF
    /**
     * Used in onDraw to blend two ARGB colours by transitionProgress.
     */
    private val argbEvaluator = ArgbEvaluator.getInstance()

    // Animation
    private var animator: ValueAnimator? = null

    // Callback listener
    private var listener: OnIndicatorChangeListener? = null

    /**
     * Position change callback
     */
    interface OnIndicatorChangeListener {
        fun onIndicatorChanged(position: Int)
    }

    /**
     * This block comes after all property declarations, so property initializers, which run in
     * declaration order, cannot overwrite the values read from XML.
     */
    init {
        // Read XML attributes
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // Attributes missing from XML fall back to the DEFAULT_ constants; this method also
        // creates the lateinit paint and rectF, so onDraw depends on it having run.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalIndicatorView)

        itemCount = typedArray.getInt(R.styleable.HorizontalIndicatorView_hiv_itemCount, DEFAULT_ITEM_COUNT)
        outerHighlightWidth =
            typedArray.getDimensionPixelSize(R.styleable.HorizontalIndicatorView_hiv_highlightWidth, DEFAULT_HIGHLIGHT_WIDTH)
        highlightHeight = typedArray.getDimensionPixelSize(R.styleable.HorizontalIndicatorView_hiv_highlightHeight, DEFAULT_HIGHLIGHT_HEIGHT)
        spacing = typedArray.getDimensionPixelSize(R.styleable.HorizontalIndicatorView_hiv_spacing, DEFAULT_ITEM_SPACE).toFloat()
        normalHeight = typedArray.getDimensionPixelSize(R.styleable.HorizontalIndicatorView_hiv_normalHeight, DEFAULT_NORMAL_HEIGHT)
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.HorizontalIndicatorView_hiv_cornerRadius, DEFAULT_CORNER_RADIUS)
        highlightColor =
            typedArray.getColor(R.styleable.HorizontalIndicatorView_hiv_highlightColor, DEFAULT_HIGHLIGHT_COLOR)
        normalColor = typedArray.getColor(R.styleable.HorizontalIndicatorView_hiv_normalColor, DEFAULT_NORMAL_COLOR)
        indicatorColorGradient = typedArray.getBoolean(R.styleable.HorizontalIndicatorView_hiv_colorGradient, true)
        animationDuration =
            typedArray.getInt(R.styleable.HorizontalIndicatorView_hiv_animationDuration, DEFAULT_ANIMATION_DURATION)

        // The TypedArray must be recycled after the reads and must not be touched afterwards.
        typedArray.recycle()

        // Initialize drawing tools
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        rectF = RectF()
    }

    /**
     * Calculate actual width of each item
     */
    private fun resetItemWidth() {
        // Before the first layout the width is 0, so the widths are left unchanged; onSizeChanged
        // calls this again once a real size arrives.
        if (width <= 0) return

        val availableWidth = width - paddingLeft - paddingRight

        if (itemCount > 1) {
            if (outerHighlightWidth == 0) {
                // Equal widths: with 600 px available, 3 items and spacing 10, each bar is (600 -
                // 20) / 3 ≈ 193.33 px, and the selected bar is truncated to 193.
                itemWidth = ((availableWidth - spacing * (itemCount - 1)) / itemCount.toFloat())
                innerHighlightWidth = itemWidth.toInt()
            } else {
                innerHighlightWidth = outerHighlightWidth
                // Fixed selected width: with 600 px, 3 items, spacing 10 and a 100 px highlight,
                // the other two bars each get (600 - 100 - 20) / 2 = 240 px.
                itemWidth = (availableWidth - innerHighlightWidth - spacing * (itemCount - 1)) / (itemCount - 1).toFloat()
            }
        } else {
            // A single item fills the row; the configured highlight width and spacing are kept
            // for later recalculations with more items.
            innerHighlightWidth = availableWidth
            itemWidth = availableWidth.toFloat()
        }
    }

    /**
     * Start animation for position change
     */
    private fun startAnimation() {
        // Cancelling the running animation first means only one animator writes
        // transitionProgress; the new one restarts from 0 with the updated lastPosition.
        animator?.cancel()

        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animationDuration.toLong()
            addUpdateListener { animation ->
                transitionProgress = animation.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun getCurrentPosition(): Int = currentPosition

    fun getItemCount(): Int = itemCount

    /**
     * Stops a running animation so it no longer invalidates a detached view; transitionProgress
     * keeps the last value it reached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Bars are centred on the view's vertical middle, whatever the top and bottom padding.
        val centerY = height / 2f

        // Draw each indicator
        for (i in 0 until itemCount) {
            // Every rectangle is recomputed from scratch. Bars before the changed range sit at i *
            // (spacing + itemWidth), bars after it are shifted by one selected-bar width, and bars
            // between lastPosition and currentPosition slide with transitionProgress.
            var left = 0f
            var top = 0f
            var right = 0f
            var bottom = 0f

            // The selection moved left, so the wider slot shifts from lastPosition to
            // currentPosition and the bars in (currentPosition, lastPosition] slide right as
            // progress rises.
            if (currentPosition < lastPosition) {
                if (i > lastPosition) {
                    // Bars past lastPosition have exactly one selected bar to their left in both
                    // the old and the new layout, so they never move: i spacings, i - 1 normal
                    // widths and one highlight width.
                    left = paddingLeft + i * spacing + (i - 1) * itemWidth + innerHighlightWidth
                    top = centerY - normalHeight / 2
                    right = left + itemWidth
                    bottom = centerY + normalHeight / 2
                } else if (i > currentPosition) {
                    if (i <= lastPosition) {
                        // At progress 0 the bar sits where no selected bar precedes it, at i *
                        // (spacing + itemWidth); at 1 it has moved by innerHighlightWidth -
                        // itemWidth, because the selected bar is now on its left.
                        left = paddingLeft + i * spacing + itemWidth +
                                (innerHighlightWidth - itemWidth) * transitionProgress + (i - 1) * itemWidth
                        val height = if (i == lastPosition) highlightHeight else normalHeight
                        top = centerY - height / 2
                        // The bar at lastPosition shrinks from innerHighlightWidth at progress 0
                        // to itemWidth at 1.
                        val width =
                            if (i == lastPosition) (itemWidth - innerHighlightWidth) * transitionProgress + innerHighlightWidth else itemWidth
                        right = left + width
                        bottom = centerY + (if (i == lastPosition) highlightHeight else normalHeight) / 2
                    }
                } else {
                    // Bars up to currentPosition have no wider bar before them; the bar at
                    // currentPosition grows from itemWidth to innerHighlightWidth.
                    left = paddingLeft + i * (spacing + itemWidth)
                    val height = if (i == currentPosition) highlightHeight else normalHeight
                    top = centerY - height / 2
                    val width = if (i == currentPosition)
                        itemWidth + (innerHighlightWidth - itemWidth) * transitionProgress else itemWidth
                    right = left + width
                    bottom = centerY + (if (i == currentPosition) highlightHeight else normalHeight) / 2
                }
            } else {
                // The selection moved right or stayed: this is the mirror case, in which the bars
                // in (lastPosition, currentPosition] slide left.
                if (i > currentPosition) {
                    left = paddingLeft + i * spacing + (i - 1) * itemWidth + innerHighlightWidth
                    top = centerY - normalHeight / 2
                    right = left + itemWidth
                    bottom = centerY + normalHeight / 2
                } else if (i > lastPosition) {
                    if (i <= currentPosition) {
                        // Example with itemWidth 240, innerHighlightWidth 100, spacing 10 and no
                        // padding, moving from 0 to 1 at progress 0.5: bar 1 starts at 10 + 100 +
                        // 140 × 0.5 = 180 and is 240 - 140 × 0.5 = 170 wide, while bar 0 is also
                        // 170 wide, so the 10 px gap is kept.
                        left = paddingLeft + i * spacing +
                                innerHighlightWidth + (itemWidth - innerHighlightWidth) * transitionProgress + (i - 1) * itemWidth
                        val height = if (i == currentPosition) highlightHeight else normalHeight
                        top = centerY - height / 2
                        val width = if (i == currentPosition)
                            itemWidth + (innerHighlightWidth - itemWidth) * transitionProgress else itemWidth
                        right = left + width
                        bottom = centerY + (if (i == currentPosition) highlightHeight else normalHeight) / 2
                    }
                } else {
                    left = paddingLeft + i * (spacing + itemWidth)
                    val height = if (i == lastPosition) highlightHeight else normalHeight
                    top = centerY - height / 2
                    // When both indices are equal, as before any move, the bar is shown at full
                    // selected width with no interpolation.
                    val width = if (i == lastPosition && i == currentPosition)
                        innerHighlightWidth.toFloat()
                    else if (i == lastPosition)
                        (itemWidth - innerHighlightWidth) * transitionProgress + innerHighlightWidth else itemWidth
                    right = left + width
                    bottom = centerY + (if (i == lastPosition) highlightHeight else normalHeight) / 2
                }
            }

            rectF.set(left, top, right, bottom)

            // Set color
            when (i) {
                // When currentPosition equals lastPosition this branch is checked first, so the
                // bar gets the highlight colour once progress reaches 1.
                currentPosition -> {
                    val color = if (indicatorColorGradient && normalColor != highlightColor) {
                        // Fades from the normal colour to the highlight colour as
                        // transitionProgress goes from 0 to 1.
                        argbEvaluator.evaluate(transitionProgress, normalColor, highlightColor) as Int
                    } else {
                        highlightColor
                    }
                    paint.color = color
                }
                lastPosition -> {
                    val color = if (indicatorColorGradient && normalColor != highlightColor) {
                        // The leaving bar fades the other way and is back to normalColor at
                        // progress 1.
                        argbEvaluator.evaluate(transitionProgress, highlightColor, normalColor) as Int
                    } else {
                        normalColor
                    }
                    paint.color = color
                }
                else -> {
                    paint.color = normalColor
                }
            }

            // Draw
            canvas.drawRoundRect(rectF, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // The view is as tall as its tallest bar plus vertical padding; with the defaults 8 and 4
        // and no padding, that is 8 px.
        val desiredHeight = Math.max(highlightHeight, normalHeight) + paddingTop + paddingBottom

        // EXACTLY keeps the parent's height, AT_MOST caps desiredHeight at the given size, and
        // UNSPECIFIED uses desiredHeight as it is.
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = if (heightMode == MeasureSpec.AT_MOST) {
                Math.min(desiredHeight, heightSize)
            } else {
                desiredHeight
            }
        }

        // Any non-EXACTLY width becomes 300 dp, capped at widthSize under AT_MOST; at
        // density 2.0 that is 600 px.
        val desiredWidth = if (widthMode != MeasureSpec.EXACTLY) {
            val preferredWidth = (300 * resources.displayMetrics.density).toInt()
            if (widthMode == MeasureSpec.AT_MOST) Math.min(preferredWidth, widthSize) else preferredWidth
        } else {
            widthSize
        }

        setMeasuredDimension(desiredWidth, heightSize)
    }

    /**
     * Each size change recomputes the bar widths from the new width before the next draw.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetItemWidth()
    }

    // Public methods for external use

    /**
     * Jump to specified position (with animation)
     */
    fun setCurrentPosition(position: Int) {
        setCurrentPosition(position, true)
    }

    /**
     * Jump to specified position, can choose whether to show animation
     */
    fun setCurrentPosition(position: Int, animate: Boolean) {
        // Positions outside 0 until itemCount are rejected with an exception, not clamped.
        if (position < 0 || position >= itemCount) {
            throw IllegalArgumentException("Position out of range")
        }

        // Selecting the current position again changes nothing and does not notify the listener.
        if (position == currentPosition) return

        // The old position must be saved before currentPosition is overwritten, because onDraw
        // animates from it.
        lastPosition = currentPosition
        currentPosition = position

        if (animate) {
            startAnimation()
        } else {
            // Without animation transitionProgress is set to 1, so the new layout appears
            // at once.
            transitionProgress = 1.0f
            invalidate()
        }

        // The listener is called at once, before any animation has finished.
        listener?.onIndicatorChanged(position)
    }

    /**
     * Set number of indicator items
     */
    fun setItemCount(itemCount: Int) {
        if (itemCount <= 0) {
            throw IllegalArgumentException("Item count must be positive")
        }

        this.itemCount = itemCount

        // Widths are recomputed from the current width right away; requestLayout then asks for a
        // remeasure.
        resetItemWidth()
        requestLayout()
    }

    /**
     * Set width of active indicator
     */
    fun setHighlightWidth(highlightWidth: Int) {
        this.outerHighlightWidth = highlightWidth
        resetItemWidth()
        requestLayout()
    }

    /**
     * Set height of active indicator
     */
    fun setHighlightHeight(highlightHeight: Int) {
        this.highlightHeight = highlightHeight
        // Only a remeasure is requested here, because the height feeds desiredHeight in onMeasure.
        requestLayout()
    }

    /**
     * Set height of inactive indicator
     */
    fun setNormalHeight(normalHeight: Int) {
        this.normalHeight = normalHeight
        requestLayout()
        invalidate()
    }

    /**
     * Set animation duration
     */
    fun setAnimationDuration(duration: Int) {
        // Takes effect on the next startAnimation call; a running animator keeps the duration it
        // started with.
        this.animationDuration = duration
    }

    /**
     * Set corner radius
     */
    fun setCornerRadius(cornerRadius: Int) {
        this.cornerRadius = cornerRadius
        invalidate()
    }

    /**
     * Set active indicator color
     */
    fun setHighlightColor(highlightColor: Int) {
        this.highlightColor = highlightColor
        invalidate()
    }

    /**
     * Set inactive indicator color
     */
    fun setNormalColor(normalColor: Int) {
        this.normalColor = normalColor
        invalidate()
    }

    /**
     * Set position change callback
     */
    fun setOnIndicatorChangeListener(listener: OnIndicatorChangeListener?) {
        this.listener = listener
    }
}
