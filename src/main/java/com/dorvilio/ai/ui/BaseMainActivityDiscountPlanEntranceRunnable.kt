/*
 * Countdown tick for the discount entrance: each run shows the time left until showTime +
 * duration. It then either releases the entrance or reposts itself on the activity's main handler
 * 20 ms later.
 */
package com.dorvilio.ai.ui

import android.view.View
import androidx.lifecycle.Lifecycle
import com.veltatix.base.utils.FormatUtils

/**
 * 优惠入口倒计时
 */
class BaseMainActivityDiscountPlanEntranceRunnable(
    private val thisApply: View,
    private val activity: BaseMainActivity,
    private val duration: Long,
    private val showTime: Long
) : Runnable {
    /**
     * Returning early when the view is detached or the activity is below RESUMED ends the loop,
     * because this runnable only reposts itself at its end.
     */
    override fun run() {
        // 若页面已失活/生命周期不再为 Resumed，则停止一切 UI 相关操作
        if (!thisApply.isAttachedToWindow || !activity.lifecycle.currentState.isAtLeast(
                Lifecycle.State.RESUMED
            )
        ) return
        activity.mDiscountPlanEntranceTimerView?.text =
            FormatUtils.sec2Time2(duration - System.currentTimeMillis() + showTime)
        val currentTimeMillis = System.currentTimeMillis()
        // Example: with showTime 1000 and duration 5000, any tick at 6000 or later releases the
        // entrance and stops the loop.
        if (currentTimeMillis >= duration + showTime) {
            activity.tryReleaseDiscountPlanEntrance()
            return
        }
        activity.mMainHandler.postDelayed(
            this,
            20
        )
    }
}
