/*
 * Lets a RecyclerView be dragged past its scroll limits and then spring back. During a move at an
 * edge the list cannot scroll past, part of the finger's movement is added to an overscroll
 * offset, applied as view translation, and the event is consumed. On lift or cancel the
 * translation animates back to zero. The orientation setting limits which axes can do this.
 */
package com.dorvilio.ai.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.R

class BounceRecyclerView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

  companion object {
    const val ORIENTATION_VERTICAL = 0
    const val ORIENTATION_HORIZONTAL = 1
    const val ORIENTATION_BOTH = 2
  }

  // VERTICAL disables horizontal bounce and HORIZONTAL disables vertical bounce. BOTH allows both
  // axes to bounce in the same move.
  var orientation = ORIENTATION_BOTH
    set(value) {
      field = value
      invalidate()
    }

  private var lastX = 0f
  private var lastY = 0f
  private var overscrollX = 0f
  private var overscrollY = 0f
  private val maxOverscroll = 150f // 最大过度滚动距离
  private val resistance = 0.3f // 回弹阻力系数

  init {
    val a = context.obtainStyledAttributes(attrs, R.styleable.BounceRecyclerView)
    orientation = a.getInt(0, ORIENTATION_BOTH)
    a.recycle()
  }

  override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
    when (e.action) {
      MotionEvent.ACTION_DOWN -> {
        // Resets on DOWN here as well, since the down event may go to a child and never reach
        // onTouchEvent, leaving stale positions for the next move delta.
        lastX = e.x
        lastY = e.y
        overscrollX = 0f
        overscrollY = 0f
      }
    }

    return super.onInterceptTouchEvent(e)
  }

  override fun onTouchEvent(e: MotionEvent): Boolean {
    when (e.action) {
      MotionEvent.ACTION_DOWN -> {
        lastX = e.x
        lastY = e.y
        overscrollX = 0f
        overscrollY = 0f
      }

      MotionEvent.ACTION_MOVE -> {
        // Deltas are measured per event, because lastX and lastY are updated right after.
        val deltaX = e.x - lastX
        val deltaY = e.y - lastY
        lastX = e.x
        lastY = e.y

        var handled = false

        // 处理垂直方向滑动
        if (orientation != ORIENTATION_HORIZONTAL) {
          if (!canScrollVertically(-1) && deltaY > 0) {
            // 向下拉到顶部
            overscrollY = (overscrollY + deltaY * resistance).coerceAtMost(maxOverscroll)
            translationY = overscrollY
            handled = true
          } else if (!canScrollVertically(1) && deltaY < 0) {
            // 向上拉到底部
            overscrollY = (overscrollY + deltaY * resistance).coerceAtLeast(-maxOverscroll)
            translationY = overscrollY
            handled = true
          }
        }

        // 处理水平方向滑动
        if (orientation != ORIENTATION_VERTICAL) {
          if (!canScrollHorizontally(-1) && deltaX > 0) {
            // 向右拉到左边
            overscrollX = (overscrollX + deltaX * resistance).coerceAtMost(maxOverscroll)
            translationX = overscrollX
            handled = true
          } else if (!canScrollHorizontally(1) && deltaX < 0) {
            // 向左拉到右边
            overscrollX = (overscrollX + deltaX * resistance).coerceAtLeast(-maxOverscroll)
            translationX = overscrollX
            handled = true
          }
        }

        // Consuming the move keeps RecyclerView from also scrolling with it.
        if (handled) {
          return true
        }
      }

      MotionEvent.ACTION_UP,
      MotionEvent.ACTION_CANCEL -> {
        // 回弹动画
        if (overscrollX != 0f || overscrollY != 0f) {
          // The translation returns over 300 ms, while the offsets are zeroed at once so the next
          // gesture starts from zero.
          animate()
              .translationX(0f)
              .translationY(0f)
              .setDuration(300)
              .setInterpolator(DecelerateInterpolator())
              .start()
          overscrollX = 0f
          overscrollY = 0f
        }
      }
    }

    return super.onTouchEvent(e)
  }
}
