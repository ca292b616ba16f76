package com.dorvilio.ai.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * Host of a ViewPager2 that sits inside another scrolling container (an outer ViewPager2 or list).
 * A drag along the pager's orientation stays with the pager while it can still scroll that way;
 * at its edge, or across its orientation, the outer container takes the gesture.
 */
class ViewPager2Container @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var initialX = 0f
    private var initialY = 0f

    private val pager: ViewPager2?
        get() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it is ViewPager2 } as ViewPager2?

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouchEvent(e)
        return super.onInterceptTouchEvent(e)
    }

    private fun handleInterceptTouchEvent(e: MotionEvent) {
        val pager = pager ?: return
        val orientation = pager.orientation
        // Only a pager that can scroll at all competes with the outer container.
        if (!canChildScroll(pager, orientation, -1f) && !canChildScroll(pager, orientation, 1f)) return

        if (e.action == MotionEvent.ACTION_DOWN) {
            initialX = e.x
            initialY = e.y
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            val dx = e.x - initialX
            val dy = e.y - initialY
            val isHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
            // The pager is assumed to need more movement along its axis, hence the halved delta.
            val scaledDx = dx.absoluteValue * if (isHorizontal) .5f else 1f
            val scaledDy = dy.absoluteValue * if (isHorizontal) 1f else .5f
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                if (isHorizontal == (scaledDy > scaledDx)) {
                    // Across the pager's orientation: the outer container may take it.
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Along the pager's orientation: keep it while the pager can scroll that way.
                    val delta = if (isHorizontal) dx else dy
                    parent.requestDisallowInterceptTouchEvent(canChildScroll(pager, orientation, delta))
                }
            }
        }
    }

    private fun canChildScroll(pager: ViewPager2, orientation: Int, delta: Float): Boolean {
        val direction = -delta.sign.toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> pager.canScrollHorizontally(direction)
            else -> pager.canScrollVertically(direction)
        }
    }
}
