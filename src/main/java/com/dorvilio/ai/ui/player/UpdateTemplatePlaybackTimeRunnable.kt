/*
 * Self-rescheduling task that drives a seek bar from the player's position. A missing or negative
 * position or duration counts as 0. While the duration is positive and the player is playing, each
 * run syncs the bar and reposts itself on the activity's handler after 80 ms. Once playback stops
 * or the duration is unknown, the loop ends and must be posted again.
 */
package com.dorvilio.ai.ui.player

import android.annotation.SuppressLint
import androidx.appcompat.widget.AppCompatSeekBar
import com.dorvilio.ai.view.videoplayer.SimpleExoPlayerWrapper

class UpdateTemplatePlaybackTimeRunnable(
    private val exoPlayerWrapper: SimpleExoPlayerWrapper,
    private val view: AppCompatSeekBar,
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

        // 2. 显示播放进度
        if (duration > 0 && exoPlayerWrapper.isPlaying()) {
            // Max is reassigned only when it differs, so a 15,000 ms clip sets max to 15000 once
            // and later runs leave it alone.
            if (view.max != duration.toInt()){
                view.max = duration.toInt()
            }
            view.setProgress(
                position.toInt().coerceAtLeast(0), true
            )
            // 3. 每 80 毫秒更新一次播放进度
            activity.handler.postDelayed(this, 80)
        }
    }
}
