/*
 * Shows the loading animation for one position after a delay, then records in shared refs that it
 * is showing and when it appeared.
 */
package com.dorvilio.ai.ui.player.wink

import android.os.SystemClock

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay

/**
 * Job to show loading animation after a delay
 */
class LoadingShowJob(
    private val showDelayMs: Long,
    private val activity: BaseWinkPlayActivity,
    private val pos: Int,
    private val mode: String,
    private val loadingShown: Ref.BooleanRef,
    private val loadingShownAt: Ref.LongRef
) {
    suspend fun run() {
        // If the coroutine is cancelled during this delay, nothing below runs and both refs stay
        // unchanged.
        delay(showDelayMs)
        // 延迟到达后显示加载动画
        activity.showLoadingAnimationForPosition(pos, mode)
        activity.updateLoadingAnimationForPosition(pos, true, mode)
        loadingShown.element = true
        loadingShownAt.element = SystemClock.elapsedRealtime()
    }
}
