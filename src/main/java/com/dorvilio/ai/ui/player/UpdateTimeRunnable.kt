/*
 * Polls playback every 80 ms on the activity's handler. Once the position reaches 80% of a known
 * duration, it shows the guide if shouldShowGuide is set and stops polling.
 */
package com.dorvilio.ai.ui.player

import com.dorvilio.ai.view.videoplayer.SimpleExoPlayerWrapper

class UpdateTimeRunnable(
    private val exoPlayerWrapper: SimpleExoPlayerWrapper,
    private val activity: BasePlayActivity
) : Runnable {
    override fun run() {
        val currentTime: Long = exoPlayerWrapper.player?.currentPosition ?: 0L
        val duration: Long = exoPlayerWrapper.player?.duration ?: 0L

        // For a 10,000 ms clip the trigger is 8,000 ms; pausing earlier also ends polling.
        if (duration > 0L && currentTime.toDouble() >= duration * 0.8) {
            if (activity.shouldShowGuide) {
                activity.showGuideAnimation()
            }
        } else if (exoPlayerWrapper.isPlaying() && duration > 0L) {
            activity.handler.postDelayed(this, 80)
        }
    }
}
