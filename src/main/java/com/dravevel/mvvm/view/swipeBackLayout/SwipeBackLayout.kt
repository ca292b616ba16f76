/*
 * Routes touches through a ViewDragHelper that may capture only the view passed to setContentView,
 * and only when the pointer lands on the left edge. The drag callbacks turn the content's left
 * offset into scrollPercent, which drives the threshold and swiped-back events. On release the
 * helper settles the view fully off or back home, and computeScroll keeps that settle moving frame
 * by frame. setEnableGesture(false) sends touches to FrameLayout's own handling instead.
 */
package com.dravevel.mvvm.view.swipeBackLayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

/**
 * Holds an activity's content and lets the user drag it off to the right from the left edge;
 * past the threshold the content slides away and the listeners are told.
 */
class SwipeBackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    interface SwipeListener {
        fun onScrollStateChange(state: Int, scrollPercent: Float)
        fun onEdgeTouch(edgeFlag: Int)
        fun onScrollOverThreshold()
    }

    interface SwipeListenerEx : SwipeListener {
        fun onContentViewSwipedBack()
    }

    /**
     * Until this is set, no drag is captured. It must also be a child of this layout for the
     * helper to find it under the touch.
     */
    private var contentView: View? = null
    private var enableGesture = true
    private var scrollPercent = 0f
    /**
     * A latch, so onScrollOverThreshold fires once per crossing. It clears when the drag falls
     * back under THRESHOLD.
     */
    private var overThreshold = false
    private val listeners = mutableListOf<SwipeListener>()

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean =
            child === contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId)

        // A non-zero range lets the helper start a horizontal drag even over clickable children.
        override fun getViewHorizontalDragRange(child: View): Int = width

        // The content never moves left of its home position, nor further right than fully off.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
            left.coerceIn(0, width)

        override fun onEdgeTouched(edgeFlags: Int, pointerId: Int) {
            listeners.forEach { it.onEdgeTouch(edgeFlags) }
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            // For example, width 1080 and left 324 give 0.3, exactly THRESHOLD.
            scrollPercent = if (width == 0) 0f else left.toFloat() / width
            if (scrollPercent >= THRESHOLD && !overThreshold) {
                overThreshold = true
                listeners.forEach { it.onScrollOverThreshold() }
            } else if (scrollPercent < THRESHOLD) {
                overThreshold = false
            }
            if (scrollPercent >= 1f) {
                listeners.forEach { (it as? SwipeListenerEx)?.onContentViewSwipedBack() }
            }
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // Any rightward fling, or a release strictly past 0.3, finishes the swipe. At exactly
            // 0.3 with no rightward speed, the content springs back.
            val left = if (xvel > 0 || scrollPercent > THRESHOLD) width else 0
            dragHelper.settleCapturedViewAt(left, 0)
            // Starts the computeScroll loop that advances the settle.
            invalidate()
        }

        override fun onViewDragStateChanged(state: Int) {
            listeners.forEach { it.onScrollStateChange(state, scrollPercent) }
        }
    }).apply { setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT) }

    fun setContentView(view: View) {
        contentView = view
    }

    fun setEnableGesture(enable: Boolean) {
        enableGesture = enable
    }

    fun setEdgeSize(size: Int) {
        dragHelper.edgeSize = size
    }

    fun addSwipeListener(listener: SwipeListener) {
        listeners += listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        enableGesture && dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enableGesture) return super.onTouchEvent(event)
        dragHelper.processTouchEvent(event)
        // Claiming the event keeps the rest of the gesture coming here.
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }

    private companion object {
        const val THRESHOLD = 0.3f
    }
}
