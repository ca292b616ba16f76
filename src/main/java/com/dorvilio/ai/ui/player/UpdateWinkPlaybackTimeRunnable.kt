/*
 * Self-rescheduling task that writes the play position as mm:ss into a GradientTextView and sets
 * its progress to position over duration. A missing or negative position or duration counts as 0.
 * It reposts itself every 500 ms only while the player is playing and the duration is positive, so
 * it must be posted again after a pause.
 */
package com.dorvilio.ai.ui.player

import android.annotation.SuppressLint
import com.dorvilio.ai.view.GradientTextView
import com.dorvilio.ai.view.videoplayer.SimpleExoPlayerWrapper

class UpdateWinkPlaybackTimeRunnable(
    private val exoPlayerWrapper: SimpleExoPlayerWrapper,
    private val view: GradientTextView,
    private val activity: BasePlayActivity
) : Runnable {
    @SuppressLint("DefaultLocale", "SetTextI18n")
    override fun run() {
        // 1. 获取播放位置和时长
        val position = if ((exoPlayerWrapper.player?.currentPosition ?: 0L) >= 0L) {
            exoPlayerWrapper.player?.currentPosition ?: 0L
        } else 0L
        val duration = if ((exoPlayerWrapper.player?.duration ?: 0L) >= 0L) {
            exoPlayerWrapper.player?.duration ?: 0L
        } else 0L

        // 2. 显示播放时长
        if (duration > 0 && exoPlayerWrapper.isPlaying()) {
            // Position 75,500 ms is 75 whole seconds, shown as 01:15; with a 151,000 ms clip the
            // progress below is 0.5.
            val time = String.format("%02d:%02d", position / 1000 / 60, position / 1000 % 60)
            view.text = time
            view.setProgress(position.toFloat() / duration.toFloat())
            // 3. 每 500 毫秒更新一次播放时长
            activity.handler.postDelayed(this, 500)
        }
    }
}
