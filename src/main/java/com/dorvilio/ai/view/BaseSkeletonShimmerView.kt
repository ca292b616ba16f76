/*
 * Makes every descendant that has an id pulse its alpha, as a loading skeleton inflated from the
 * skeletonLayout attribute. The view collects those descendants and sorts them top to bottom by
 * screen position. It gives each one an endlessly repeating alpha animator inside one AnimatorSet,
 * delayed by its place in that order. Visibility drives the animation: attaching while visible, or
 * setting VISIBLE, starts it, while detaching or any other visibility stops it and resets alpha.
 * The isAnimating flag keeps repeated start calls from stacking animators.
 */
package com.dorvilio.ai.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import com.dorvilio.ai.R

open class BaseSkeletonShimmerView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

  // Only set while shimmering; stopShimmer cancels it and clears it back to null.
  private var animatorSet: AnimatorSet? = null
  // Guards startShimmer against a second start, and is cleared by stopShimmer or by the set's end
  // or cancel callback.
  private var isAnimating = false
  // Rebuilt on every collect, so it reflects the children present at the most recent start.
  private val skeletonViews = mutableListOf<View>()
  private val animationDuration = 1200L // 动画持续时间（毫秒）
  private val animationDelay = 100L // 每个视图之间的延迟（毫秒）

  init {
    if (attrs != null) {
      val typedArray =
          context.obtainStyledAttributes(
              attrs,
              R.styleable.BaseSkeletonShimmerView,
              defStyleAttr,
              0,
          )
      try {
        // -1 means the attribute is unset, so nothing is inflated and there are no skeleton views.
        val skeletonLayoutResId =
            typedArray.getResourceId(R.styleable.BaseSkeletonShimmerView_skeletonLayout, -1)
        if (skeletonLayoutResId != -1) {
          inflate(context, skeletonLayoutResId, this)
          collectSkeletonChildren()
        }
      } catch (e: Exception) {
        // 骨架布局加载失败时忽略
      } finally {
        typedArray.recycle()
      }
    }
  }

  // Walks every descendant depth-first and keeps those with an id, then orders them by their
  // on-screen top edge. sortBy is stable, so views on the same row keep tree order.
  fun collectSkeletonChildren() {
    skeletonViews.clear()
    for (child in children) {
      traverseSkeletonChildren(this, child)
    }
    if (skeletonViews.size > 1) {
      skeletonViews.sortBy { view -> locationOnScreenY(view) }
    }
  }

  private fun traverseSkeletonChildren(view: BaseSkeletonShimmerView, child: View) {
    // -1 is View.NO_ID, so views without an id are still traversed for their children but are not
    // animated themselves.
    if (child.id != -1) {
      view.skeletonViews.add(child)
    }
    if (child is ViewGroup) {
      for (grandChild in child.children) {
        traverseSkeletonChildren(view, grandChild)
      }
    }
  }

  private fun locationOnScreenY(view: View): Int {
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    return location[1]
  }

  public override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Only starts when visible; a hidden skeleton stays idle until setVisibility(VISIBLE) is
    // called.
    if (visibility == VISIBLE) {
      startShimmer()
    }
  }

  public override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    stopShimmer()
  }

  /** 设置骨架屏是否可见 当设置为可见时，会自动开始闪烁动画；设置为不可见时，会自动停止动画 */
  fun setSkeletonVisible(visible: Boolean) {
    visibility = if (visible) VISIBLE else GONE
  }

  // Every visibility change passes through here, including setSkeletonVisible, so both INVISIBLE
  // and GONE stop the animation.
  override fun setVisibility(visibility: Int) {
    super.setVisibility(visibility)
    if (visibility == VISIBLE) {
      startShimmer()
    } else {
      stopShimmer()
    }
  }

  fun startShimmer() {
    if (isAnimating) return
    isAnimating = true

    // 取消之前的动画
    animatorSet?.cancel()

    // Collecting again here picks up children added or changed after inflation.
    collectSkeletonChildren()

    // 创建骨架屏闪烁动画（支持多个视图同时动画）
    val animators = mutableListOf<Animator>()

    // The delay grows with sorted position, so the pulse sweeps downward: the fourth view (index
    // 3) starts 300 ms after the first. Each cycle goes 0.7 to 1.0 and back to 0.7 over 1200 ms.
    skeletonViews.forEachIndexed { index, view ->
      // 使用 alpha 动画创建骨架屏闪烁效果
      val animator =
          ObjectAnimator.ofFloat(view, "alpha", 0.7f, 1.0f, 0.7f).apply {
            duration = animationDuration
            startDelay = index * animationDelay // 为每个视图设置不同的延迟
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
          }
      animators.add(animator)
    }

    animatorSet =
        AnimatorSet().apply {
          playTogether(animators)
          addListener(
              object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                  isAnimating = false
                }

                override fun onAnimationCancel(animation: Animator) {
                  isAnimating = false
                }

                override fun onAnimationRepeat(animation: Animator) {}
              }
          )
          start()
        }
  }

  fun stopShimmer() {
    isAnimating = false
    animatorSet?.cancel()
    animatorSet = null

    // 恢复所有视图的 alpha
    skeletonViews.forEach { view -> view.alpha = 1.0f }
  }
}
