/*
 * Decides, once per gesture, whether this vertical list keeps a drag or leaves it to a horizontal
 * child or to its parent. onInterceptTouchEvent records the down point. Once movement passes the
 * touch slop, it compares total X and Y travel. Mostly horizontal drags set isHorizontalScroll and
 * are not intercepted. Mostly vertical drags are claimed only if the list can still scroll that
 * way. onTouchEvent reads the same flag and declines events while it is set, and an up or cancel
 * event clears it.
 */
package com.dorvilio.ai.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * 判定机制是通过检测 手势在X和Y轴方向的滑动，X轴方向多于Y轴方向时不拦截，交给子 View 处理
 */
class AppBarRecyclerView : NestedParentRecyclerView {
    /**
     * System touch slop in pixels; it is compared with the total distance from the down point, not
     * with the step between moves.
     */
    private var touchSlop :Int = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f

    // 是否正在处理水平滑动
    private var isHorizontalScroll = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)


    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        if (e == null) return super.onInterceptTouchEvent(e)

        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                isHorizontalScroll = false
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = e.x - downX
                val deltaY = e.y - downY

                val absDeltaX = abs(deltaX)
                val absDeltaY = abs(deltaY)

                // Below the slop on both axes nothing is decided yet; when X and Y travel are
                // equal, or a horizontal drag is already flagged, neither branch runs and super
                // decides.
                if (absDeltaX > touchSlop || absDeltaY > touchSlop) {
                    // 当前为横向，不拦截事件
                    if (absDeltaX > absDeltaY  && !isHorizontalScroll ) {
                        // Set at most once per gesture. onTouchEvent then ignores events until up,
                        // cancel or a vertical intercept clears it.
                        isHorizontalScroll = true
                        parent.requestDisallowInterceptTouchEvent(false)
                        return false
                    } else if (absDeltaY > absDeltaX) {
                        // 当前是纵向，按滑动方向判断自身能否继续滚动
                        parent.requestDisallowInterceptTouchEvent(true)
                        // A positive deltaY means the finger moves down, which needs room toward
                        // the top (-1); for example, a +20 px drag while already at the top fails
                        // both checks and falls through.
                        if (deltaY > 0f && canScrollVertically(-1)) {
                            isHorizontalScroll = false
                            return true
                        } else if (deltaY < 0f && canScrollVertically(1)) {
                            isHorizontalScroll = false
                            return true
                        }
                        // Reached when the list is already at its edge in the drag direction, so
                        // the parent may take the gesture again.
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }

            }

            MotionEvent.ACTION_UP -> {
                isHorizontalScroll = false
                parent.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_CANCEL -> {
                isHorizontalScroll = false
                parent.requestDisallowInterceptTouchEvent(false)
            }

            else -> {
            }
        }


        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // 水平滑动时不处理触摸事件
        if (isHorizontalScroll) {
            return false
        }

        return super.onTouchEvent(e)
    }


}
