/*
 * When the discount entrance animation ends, removes the activity's entrance view from the
 * animated view's parent, then has the activity refresh its bottom floating views.
 */
package com.dorvilio.ai.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

class BaseMainActivityDiscountEntranceAnimatorListener(
    private val thisApply: View,
    private val activity: BaseMainActivity
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        (thisApply.parent as? ViewGroup)?.removeView(activity.mDiscountPlanEntranceView)
        activity.updateBottomFloatViewVisibility()
    }
}
