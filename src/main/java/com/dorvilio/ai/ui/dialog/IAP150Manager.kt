/*
 * Tracks the once-a-day limited offer through a stored last-show time. While IS_OPEN is false,
 * checkIAPDialogShow returns false. getTodayTimeCounterTimeStamp returns today's stored time, or,
 * if there is none, stores the current time and returns it.
 */
package com.dorvilio.ai.ui.dialog

import androidx.compose.runtime.internal.StabilityInferred
import com.veltatix.base.utils.TimeUtils
import com.dorvilio.ai.util.SpUtil

@StabilityInferred(parameters = 1)
object IAP150Manager {

    const val IS_OPEN = false
    const val FIVE_MINUTES = 1000 * 60 * 5

    fun todayHasBeenShown(): Boolean {
        val spValue = SpUtil.getIAP150LastShowTime()
        return (spValue > 0) && TimeUtils.isToday(spValue)
    }

    fun checkIAPDialogShow(): Boolean {
        if (!IS_OPEN) {
            return false
        }
        return !todayHasBeenShown()
    }

    /**
     * Calling this records today as shown, so todayHasBeenShown returns true for the rest of that
     * day.
     */
    fun getTodayTimeCounterTimeStamp(): Long {
        val spValue = SpUtil.getIAP150LastShowTime()
        return if (todayHasBeenShown()) {
            log("getTodayTimeCounterTimeStamp today:$spValue")
            spValue
        } else {
            val now = System.currentTimeMillis()
            SpUtil.putIAP150LastShowTime(now)
            log("getTodayTimeCounterTimeStamp init:$now")
            now
        }
    }

    fun log(string: String) {
    }
}
