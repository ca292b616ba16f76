/*
 * Shows a credits badge centered in a container, waits a second, then on a later frame moves it
 * onto a target text view while shrinking and fading it, removes it and calls back. Control runs
 * from show, which adds the view and schedules a delayed runnable, to a second runnable posted on
 * the badge and then to runAnimation. Mutable locals shared by these closures (pending runnable,
 * animator, lifecycle observer) let the destroy observer cancel whichever stage is still
 * outstanding. Only RelativeLayout, FrameLayout and ConstraintLayout containers are handled; any
 * other container shows nothing.
 */
package com.dorvilio.ai.widget

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * 积分 Toast 动画辅助类
 */
object CreditsToastAnimationHelper {

    /**
     * How long the badge stays still before animating, in milliseconds.
     */
    private const val STAY_DURATION_MS = 1000L
    /**
     * Length of the combined move, scale and fade.
     */
    private const val ANIM_DURATION_MS = 500L

    /**
     * Must run on the main thread, since it adds views and posts to them; credits is shown as
     * given with a plus sign in front.
     */
    fun show(
        activity: FragmentActivity,
        container: ViewGroup,
        targetTextView: TextView,
        credits: Int,
        onCompleteAnim: (() -> Unit)? = null
    ) {
        // 创建积分 Toast View
        val toastView = CreditsToastView(activity).apply {
            setCredits(credits)
        }

        // 添加到容器中，根据容器类型设置不同的布局参数
        val params: ViewGroup.MarginLayoutParams = when (container) {
            is RelativeLayout -> {
                // Each branch centers the badge with the container's own params type so addView
                // accepts them.
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            }
            is FrameLayout -> {
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                }
            }
            is androidx.constraintlayout.widget.ConstraintLayout -> {
                androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Constraining all four sides to the parent centers the badge.
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
            else -> {
                // 不支持的容器类型，不显示
                return
            }
        }

        container.addView(toastView, params)
        
        // Set by later stages and read by the destroy observer; kept as mutable locals so each
        // closure sees the latest value.
        var pendingRunnable: Runnable? = null
        var pendingAnimator: ViewPropertyAnimator? = null
        
        // Declared before assignment so both the observer itself and the cleanup callback can
        // refer to it.
        var lifecycleObserver: LifecycleEventObserver? = null

        // 在屏幕上停留 1 秒后执行动画
        val runnable = Runnable {
            // 检查 activity 是否仍然有效
            if (activity.isFinishing || activity.isDestroyed) {
                // Activity ended during the wait: the badge is dropped without animating and
                // removal errors are swallowed.
                try {
                    container.removeView(toastView)
                } catch (e: Exception) {
                    // 忽略已移除的情况
                }
                return@Runnable
            }
            
            // 使用 post 确保在下一帧执行，避免布局问题
            pendingRunnable = Runnable {
                // 再次检查
                if (activity.isFinishing || activity.isDestroyed) {
                    try {
                        container.removeView(toastView)
                    } catch (e: Exception) {
                        // 忽略已移除的情况
                    }
                    return@Runnable
                }
                
                runAnimation(
                    activity = activity,
                    container = container,
                    toastView = toastView,
                    targetTextView = targetTextView,
                    onCompleteAnim = onCompleteAnim,
                    onAnimatorCreated = { animator ->
                        pendingAnimator = animator
                    },
                    onCleanup = {
                        lifecycleObserver?.let { activity.lifecycle.removeObserver(it) }
                    }
                )
            }
            // Stored before posting so the destroy observer can remove it from the badge's queue.
            toastView.post(pendingRunnable!!)
        }
        
        // The first stage runs after STAY_DURATION_MS.
        container.postDelayed(runnable, STAY_DURATION_MS)

        // 监听生命周期，在 Activity/Fragment 销毁时清理资源
        lifecycleObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // The observer removes itself first, then cancels each pending stage in turn:
                // delayed runnable, posted runnable, running animator, and finally removes the
                // badge.
                lifecycleObserver?.let { activity.lifecycle.removeObserver(it) }
                container.removeCallbacks(runnable)
                // 清理待执行的 Runnable
                pendingRunnable?.let { toastView.removeCallbacks(it) }
                // 取消待执行的动画
                pendingAnimator?.cancel()
                try {
                    container.removeView(toastView)
                } catch (e: Exception) {
                    // 忽略已移除的情况
                }
            }
        }
        // The observer stays registered until ON_DESTROY or until the animation's end action
        // removes it.
        activity.lifecycle.addObserver(lifecycleObserver!!)
    }

    /**
     * Measures both views in window coordinates, derives offset and scale, then starts the
     * animator; the animator is handed back through onAnimatorCreated before start so a destroy
     * during the animation can cancel it.
     */
    private fun runAnimation(
        activity: FragmentActivity,
        container: ViewGroup,
        toastView: View,
        targetTextView: TextView,
        onCompleteAnim: (() -> Unit)?,
        onAnimatorCreated: (ViewPropertyAnimator) -> Unit,
        onCleanup: () -> Unit
    ) {
        // 使用 getLocationInWindow 获取在窗口中的绝对位置
        val targetLocation = IntArray(2)
        val toastLocation = IntArray(2)
        
        // Both views share window coordinates, so their difference holds even when they sit in
        // different parents.
        toastView.getLocationInWindow(toastLocation)
        targetTextView.getLocationInWindow(targetLocation)
        
        // 计算 ToastView 中心点在窗口中的位置
        val toastCenterX = toastLocation[0] + toastView.width / 2f
        val toastCenterY = toastLocation[1] + toastView.height / 2f
        
        // 计算目标 TextView 中心点在窗口中的位置
        val targetCenterX = targetLocation[0] + targetTextView.width / 2f
        val targetCenterY = targetLocation[1] + targetTextView.height / 2f
        
        // 计算从当前位置移动到目标位置所需的偏移量
        val translationX = targetCenterX - toastCenterX
        val translationY = targetCenterY - toastCenterY

        // 计算缩放比例，根据 TextView 的大小来缩放
        val scale = if (toastView.height > 0) {
            targetTextView.height.toFloat() / toastView.height
        } else {
            0f
        }

        // 执行动画：向目标移动，逐渐变淡并缩小
        val animator = toastView.animate()
            .translationX(translationX)
            .translationY(translationY)
            .scaleX(scale)
            .scaleY(scale)
            .alpha(0f)
            .setDuration(ANIM_DURATION_MS)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                // The end action runs only when the animation ends normally, not when canceled, so
                // the destroy path does its own removal. The badge is removed either way, but the
                // callback and observer removal happen only while the activity is alive.
                try {
                    container.removeView(toastView)
                } catch (e: Exception) {
                    // 忽略移除失败
                }
                // 检查 activity 是否仍然有效
                if (!activity.isFinishing && !activity.isDestroyed) {
                    // 通知动画完成
                    onCompleteAnim?.invoke()
                    // 清理生命周期观察者
                    onCleanup()
                }
            }
        
        // Reported before start so a destroy arriving mid-animation finds it.
        onAnimatorCreated(animator)
        animator.start()
    }
}
