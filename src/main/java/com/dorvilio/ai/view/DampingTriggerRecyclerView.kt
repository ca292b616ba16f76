/*
 * Gives a RecyclerView with a LinearLayoutManager a damped pull past its first or last item, and
 * springs it back on release. dispatchTouchEvent records the down point and, from whichever axis
 * moved further, either marks the gesture as this view's drag (isDragging) or lets the parent
 * intercept again. onInterceptTouchEvent then claims every dragging gesture. onTouchEvent checks
 * whether the content is at a boundary and, if so, hands the finger distance to handleOverscroll,
 * which shifts the whole view by translationX or translationY and fires the listener once per
 * threshold crossing. On up or cancel, startReboundAnimation eases the translation back to zero
 * over 300ms, and the built-in edge glow is damped and never drawn.
 */
package com.dorvilio.ai.view

import android.util.Log
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.EdgeEffect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.base.utils.VivaLog
import java.util.Objects
import kotlin.math.abs
import kotlin.math.min

/**
 * 支持EdgeEffect阻尼效果的RecyclerView
 * 支持水平和垂直拖动阻尼效果，可配置触发阈值
 */
class DampingTriggerRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {


    /**
     * Receives OVER_SCROLL_TRIGGER_REFRESH for a top or left pull and
     * OVER_SCROLL_TRIGGER_LOAD_MORE for a bottom or right pull; handleOverscroll calls it at most
     * once until the pull drops below the threshold, the rebound finishes or resetTriggerState is
     * called.
     */
    var onOverScrollTriggerListener: ((type: Int) -> Unit)? = null
    // 阻尼系数，范围0.1-1.0，值越小阻尼越大
    var dampingFactor = 0.5f
        set(value) {
            // Out-of-range values are clamped rather than rejected, e.g. 2f becomes 1.0 and 0f
            // becomes 0.1; the factor scales both the edge effect pulls and the view translation.
            field = value.coerceIn(0.1f, 1.0f)
        }

    // 动画插值器
    private val interpolator = DecelerateInterpolator(2f)

    // 滑动相关变量
    private var initialX = 0f
    /**
     * Both coordinates are set on ACTION_DOWN and zeroed on up or cancel; every move delta is
     * measured from this point, not from the previous move.
     */
    private var initialY = 0f
    private var touchSlop: Int = 0

    // 阻尼相关变量
    private var overscrollDistance = 0f
    /**
     * Keeps a second rebound loop from starting and lets a running loop stop itself; it is cleared
     * only when the animation reaches its end.
     */
    private var isAnimating = false
    private var animationProgress = 0f
    /**
     * Holds dp only until init runs; after that, and after setTriggerThreshold, it is in pixels
     * and compared with the damped distance, so at factor 0.5 and density 3 the finger must travel
     * 600px to reach 100dp.
     */
    private var triggerThreshold = 100f  // 默认触发阈值(dp)

    // 拖动状态
    private var isDragging = false

    // 触发状态，避免重复触发
    private var hasTriggered = false


    /**
     * Values passed to onOverScrollTriggerListener to say which edge was pulled.
     */
    companion object {
        const val OVER_SCROLL_TRIGGER_REFRESH = 0
        const val OVER_SCROLL_TRIGGER_LOAD_MORE = 1
    }

    /**
     * Runs after the property initializers, so triggerThreshold still holds its 100f dp default
     * when it is converted here.
     */
    init {
        // 获取触摸灵敏度
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        // 转换触发阈值为像素
        triggerThreshold =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, triggerThreshold, resources.displayMetrics)

        // 设置边缘效果工厂
        edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
            // dampingFactor is read on every pull, so later changes through its setter also affect
            // edge effects that were already created.
            override fun createEdgeEffect(recyclerView: RecyclerView, direction: Int): EdgeEffect {
                return object : EdgeEffect(recyclerView.context) {
                    override fun onPull(deltaDistance: Float) {
                        // 应用阻尼系数
                        val damped = deltaDistance * dampingFactor
                        super.onPull(damped)
                    }

                    override fun onPull(deltaDistance: Float, displacement: Float) {
                        // 应用阻尼系数
                        val damped = deltaDistance * dampingFactor
                        super.onPull(damped, displacement)
                    }

                    /**
                     * Draws nothing and reports that no further frames are needed, so the glow is
                     * hidden and the only visible feedback is the view translation.
                     */
                    override fun draw(canvas: Canvas): Boolean {
                        // 返回false避免EdgeEffect绘制，使用自定义阻尼效果
                        return false
                    }
                }
            }
        }
    }

    /**
     * 处理过度滚动距离，支持水平和垂直方向
     */
    private fun handleOverscroll(distance: Float, isTopOrLeft: Boolean) {
        // distance is the absolute finger travel from the down point, so the translation is set to
        // the damped total rather than added to; e.g. a 200px pull at factor 0.5 gives
        // translationY 100.
        val dampedDistance = distance * dampingFactor
        overscrollDistance = dampedDistance

        // 应用阻尼位移 - 根据布局方向决定应用X轴还是Y轴
        val layoutManager = layoutManager as? LinearLayoutManager
        layoutManager?.let {
            if (it.orientation == RecyclerView.VERTICAL) {
                // 垂直方向 - 应用Y轴阻尼
                if (isTopOrLeft) {
                    // 顶部/左侧过度滚动
                    translationY = dampedDistance
                } else {
                    // 底部/右侧过度滚动
                    translationY = -dampedDistance
                }
            } else {
                // 水平方向 - 应用X轴阻尼
                if (isTopOrLeft) {
                    // 顶部/左侧过度滚动
                    translationX = dampedDistance
                } else {
                    // 底部/右侧过度滚动
                    translationX = -dampedDistance
                }
            }
        }

        // 检查是否达到触发阈值，但避免重复触发
        if (dampedDistance >= triggerThreshold && !hasTriggered) {
            // Set before invoking so that later MOVE events above the threshold do not call the
            // listener again.
            hasTriggered = true
            onOverScrollTriggerListener?.invoke(if (isTopOrLeft) OVER_SCROLL_TRIGGER_REFRESH else OVER_SCROLL_TRIGGER_LOAD_MORE)
        }
        /** 下次到达阈值减小后能再回弹触发 */
        if (dampedDistance < triggerThreshold && hasTriggered) {
            // Re-arms the trigger once the pull falls back under the threshold, so pulling out
            // again fires once more.
            hasTriggered = false
        }
    }


    /**
     * 启动回弹动画
     */
    private fun startReboundAnimation() {
        // A release during a running rebound does not restart it from the current offset.
        if (isAnimating) return

        isAnimating = true
        // The starting offset and wall-clock start time are captured once, and each frame computes
        // its offset from them.
        val startDistance = overscrollDistance
        val startTime = System.currentTimeMillis()
        val duration = 300L // 动画时长300ms

        // 使用post确保在主线程执行
        post(object : Runnable {
            override fun run() {
                // Ends the posted loop if isAnimating was cleared between frames.
                if (!isAnimating) return

                val currentTime = System.currentTimeMillis()
                val elapsed = currentTime - startTime
                // progress is clamped to 1; e.g. at 150ms it is 0.5, which the factor-2 decelerate
                // curve maps to 1-(0.5)^4 = 0.9375, leaving 6.25% of the starting offset.
                val progress = min(1f, elapsed.toFloat() / duration)

                // 使用插值器计算动画进度
                animationProgress = interpolator.getInterpolation(progress)

                // 反向移动视图，回到原位
                val distance = startDistance * (1 - animationProgress)
                overscrollDistance = distance

                // 根据布局方向应用位移
                val layoutManager = layoutManager as? LinearLayoutManager
                layoutManager?.let {
                    // The sign of the current translation decides the sign of the next frame, so a
                    // top pull stays positive and a bottom pull stays negative as it shrinks.
                    if (it.orientation == RecyclerView.VERTICAL) {
                        // 垂直方向 - 应用Y轴回弹
                        translationY = if (translationY > 0) distance else -distance
                    } else {
                        // 水平方向 - 应用X轴回弹
                        translationX = if (translationX > 0) distance else -distance
                    }
                }

                // Re-posts this same Runnable to the view's queue, one step per pass, until
                // progress reaches 1.
                if (progress < 1f) {
                    post(this)
                } else {
                    // 动画结束，重置状态
                    overscrollDistance = 0f
                    // Both axes are zeroed at the end, whatever the orientation.
                    translationX = 0f
                    translationY = 0f
                    isAnimating = false
                    hasTriggered = false // 重置触发状态
                }
            }
        })
    }

    /**
     * Runs before onInterceptTouchEvent and onTouchEvent for each event, so isDragging is already
     * decided when they read it.
     */
    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        if (VivaLog.getLogLevel() <= Log.INFO) {
            Objects.toString(e)
        }
        // 仅处理垂直和水平LinearLayoutManager
        if (layoutManager !is LinearLayoutManager) {
            // Other layout managers get plain RecyclerView behaviour with no damping.
            return super.dispatchTouchEvent(e)
        }


        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录初始触摸点
                initialX = e.x
                initialY = e.y
                // Clears any drag flag left from an earlier gesture.
                isDragging = false

                // 请求父容器不要拦截触摸事件
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val layoutManager = layoutManager as LinearLayoutManager


                // 打开垂直滚动，关闭水平滚动的情况
                if (layoutManager.orientation == RecyclerView.VERTICAL) {
                    val deltaY = abs(e.y - initialY)
                    val deltaX = abs(e.x - initialX)
                    // No slop is applied and ties go to the parent. Once isDragging is set it
                    // stays true for the rest of the gesture; a later move where the other axis
                    // dominates only lets the parent intercept again.
                    if (deltaY > deltaX) {
                        // 纵向滑动拦截自己来处理
                        isDragging = true
                    } else {
                        // 横向滑动父容器，如viewPager处理滑动
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                } else {
                    // 打开水平滚动，关闭垂直滚动的情况
                    val deltaX = abs(e.x - initialX)
                    val deltaY = abs(e.y - initialY)
                    if (deltaX > deltaY) {
                        // 横向滑动拦截自己来处理
                        isDragging = true
                    } else {
                        // 纵向滑动父容器，如viewPager处理滑动
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }

        // Every event still reaches the normal dispatch, so ordinary scrolling keeps working.
        return super.dispatchTouchEvent(e)
    }

    /**
     * 拦截触摸事件，获取滚动状态，不开启滚动事件，只有手势滑动时才拦截
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (VivaLog.getLogLevel() <= Log.INFO) {
            Objects.toString(e)
        }
        // 仅处理垂直和水平LinearLayoutManager
        if (layoutManager !is LinearLayoutManager) {
            return super.onInterceptTouchEvent(e)
        }

        // The superclass is always consulted, even when its answer is overridden below.
        val systemHandled = super.onInterceptTouchEvent(e)

        // 正在拖动时拦截，由自己处理
        if (isDragging) {
            // Intercepting routes the rest of the gesture to onTouchEvent, where the boundary
            // check happens.
            return true
        }
        return systemHandled
    }

    /**
     * 处理拖动事件，实现阻尼效果，支持水平和垂直方向
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (VivaLog.getLogLevel() <= Log.INFO) {
            Objects.toString(e)
        }
        when (e.action) {
            MotionEvent.ACTION_MOVE -> {
                // 只有在拖动状态时才自己处理
                if (isDragging) {
                    val layoutManager = layoutManager as? LinearLayoutManager
                    layoutManager?.let {
                        // Both positions come from the layout manager; with no items they are
                        // RecyclerView.NO_POSITION (-1).
                        val firstVisibleItem = it.findFirstVisibleItemPosition()
                        val lastVisibleItem = it.findLastVisibleItemPosition()
                        val totalItemCount = it.itemCount

                        // 根据方向判断是否在边界
                        if (it.orientation == RecyclerView.VERTICAL) {
                            // 垂直方向 - 检查顶部和底部
                            val atTop =
                                firstVisibleItem == 0 && getChildAt(0)?.top ?: 0 >= paddingTop
                            // With zero items both sides are -1 and getChildAt returns null, which
                            // falls back to 0, so an upward drag on an empty list counts as a
                            // bottom overscroll.
                            val atBottom = lastVisibleItem == totalItemCount - 1 &&
                                    getChildAt(childCount - 1)?.bottom ?: 0 <= height - paddingBottom

                            // 处理边界阻尼
                            val deltaY = e.y - initialY
                            if (atTop && deltaY > 0) {
                                // 顶部边界阻尼
                                handleOverscroll(deltaY, true)
                                // Returning true consumes the move, so the superclass does not
                                // also scroll the content.
                                return true
                            } else if (atBottom && deltaY < 0) {
                                // 底部边界阻尼
                                handleOverscroll(-deltaY, false)
                                return true
                            }
                        } else {
                            // 水平方向 - 检查左侧和右侧
                            val atLeft =
                                firstVisibleItem == 0 && getChildAt(0)?.left ?: 0 >= paddingLeft
                            val atRight = lastVisibleItem == totalItemCount - 1 &&
                                    getChildAt(childCount - 1)?.right ?: 0 <= width - paddingRight

                            // 处理边界阻尼
                            val deltaX = e.x - initialX
                            if (atLeft && deltaX > 0) {
                                // 左侧边界阻尼
                                handleOverscroll(deltaX, true)
                                return true
                            } else if (atRight && deltaX < 0) {
                                // 右侧边界阻尼
                                handleOverscroll(-deltaX, false)
                                return true
                            }
                        }
                    }
                }
                // Moves away from a boundary, or when no drag was claimed, are handled as normal
                // scrolling.
                return super.onTouchEvent(e)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 启动回弹动画
                if (overscrollDistance > 0) {
                    startReboundAnimation()
                }

                // 重置状态
                isDragging = false
                // These are zeroed on release so nothing from this gesture carries over; the next
                // ACTION_DOWN sets them again.
                initialX = 0f
                initialY = 0f
            }
        }

        // Up and cancel still reach the superclass so it can end its own scroll or fling.
        return super.onTouchEvent(e)
    }

    /**
     * 重置触发状态
     */
    fun resetTriggerState() {
        // Lets the listener fire again on the next threshold crossing without the pull first
        // dropping below it.
        hasTriggered = false
    }

    /**
     * 动态设置触发阈值
     */
    fun setTriggerThreshold(dp: Float) {
        // Stores pixels converted at the current density; the new value applies from the next
        // move.
        triggerThreshold = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }
}
