/*
 * Lets a horizontally scrolling RecyclerView share drags with a scrolling parent. It claims each
 * gesture on ACTION_DOWN, then on every move picks the dominant axis and checks
 * canScrollHorizontally in the drag direction. Vertical drags, and horizontal drags past the slop
 * at an end of the list, are released to the parent. onTouchEvent repeats the end check and shares
 * lastX with the intercept handler.
 */
package com.dorvilio.ai.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class HorizontalRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private var startX = 0f
    private var startY = 0f
    private var lastX = 0f
    /**
     * Fixed threshold in view pixels, compared against the total horizontal travel dx since
     * ACTION_DOWN, not against the per-event step.
     */
    private val touchSlop = 5.0f

    init {
        setBackgroundColor(resources.getColor(android.R.color.transparent, null))
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = e.x
                startY = e.y
                lastX = e.x
                // Claim the gesture up front so the parent cannot take it before the first move
                // has been classified.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val currentX = e.x
                val currentY = e.y
                val dx = abs(currentX - startX)
                val dy = abs(currentY - startY)

                // Step since the previous event, not since the start: lastX 100 to currentX 90
                // gives 10, a finger moving left, so the right end is checked.
                val scrollDx = lastX - currentX

                if (dx > dy) {
                    // 判断是否触达边界
                    // scrollDx > 0：手指向左划 (想看右边)
                    val canScrollRight = canScrollHorizontally(1)
                    // scrollDx < 0：手指向右划 (想看左边)
                    val canScrollLeft = canScrollHorizontally(-1)

                    // A zero step counts as an end, so a move with no x change is handed to the
                    // parent once dx exceeds touchSlop.
                    val isAtBoundary = when {
                        scrollDx > 0 -> !canScrollRight // 向右划没路了
                        scrollDx < 0 -> !canScrollLeft  // 向左划没路了
                        else -> true
                    }

                    // 只有当：没到边界 OR 滑动幅度太小 时，才由我处理
                    if (!isAtBoundary || dx <= touchSlop) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        // 到了边界，且划得够远，交给爸爸
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                } else {
                    // 垂直移动，交给爸爸拉取大列表
                    parent.requestDisallowInterceptTouchEvent(false)
                }
                lastX = currentX
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = e.x
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = lastX - e.x
                val atBoundary = if (dx > 0) {
                    !canScrollHorizontally(1) // 处理右滑中
                } else if (dx < 0) {
                    !canScrollHorizontally(-1) // 处理左滑中
                } else true

                // Returning false skips super.onTouchEvent, so RecyclerView does not process this
                // move, and lastX is not advanced, so the next step is measured from the last x
                // that was let through.
                if (atBoundary) {
                    // 到达边界时不消费该事件
                    return false
                }
                lastX = e.x
            }
        }
        return super.onTouchEvent(e)
    }
}
