/*
 * Polls playback progress every 80 ms on the activity's handler while the player is playing.
 * Polling ends once 80% of the duration has elapsed, and at that point it shows the guide
 * animation if the activity asks for it.
 */
package com.dorvilio.ai.ui.player.wink

import com.dorvilio.ai.view.videoplayer.SimpleExoPlayerWrapper

class UpdateTimeRunnable(
        private val exoPlayerWrapper: SimpleExoPlayerWrapper,
        private val activity: BaseWinkPlayActivity
    ) : Runnable {

        override fun run() {

                // A missing player yields 0 for both values, which ends polling without showing
                // the guide.
                val currentPosition = exoPlayerWrapper.player?.currentPosition ?: 0L
                val duration = exoPlayerWrapper.player?.duration ?: 0L




                // 检查是否已经播放到 80%
                if (duration > 0 && currentPosition >= duration * 0.8) {
                    // With a 10000 ms duration this is reached once position is at least 8000 ms;
                    // a non-positive duration never reaches it.
                    if (activity.shouldShowGuide) {
                        activity.showGuideAnimation()
                    }
                    return // 停止循环
                }

                // 继续监听播放进度
                if (exoPlayerWrapper.isPlaying && duration > 0) {
                    // Reschedules itself only while playing with a positive duration, so a pause
                    // ends the loop until it is posted again.
                    activity.handler.postDelayed(this, 80) // 频率
                }

    }
}
