/*
 * Mirrors the activity's Media3 player events onto the current page's item view. Buffering and
 * errors show the loading animation, READY stops it, and the first rendered frame notifies the
 * view holder. Every view change requires canCurrentSelectedItemPlay() and a non-null viewHolder.
 * On the first READY while isPageInitializing is set, the listener clears the flag, hides the
 * play/pause image and rewinds to 0. It then plays only if the activity is resumed.
 */
package com.dorvilio.ai.ui.player

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.veltatix.base.utils.VivaLog

class BasePlayPlayerListener(
    private val activity: BasePlayActivity
) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        // State changes are ignored until aiAssetsData is set; errors and the first-frame callback
        // do not check it.
        if (activity.aiAssetsData == null) {
            return
        }
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                if (activity.canCurrentSelectedItemPlay() && activity.viewHolder != null) {
                    // 显示播放动画
                    activity.viewHolder?.binding?.loadingVideoView?.let {
                        it.visibility = android.view.View.VISIBLE
                        // start() runs only when the animation is idle, so repeated BUFFERING
                        // events do not restart it.
                        if (!it.isRunning()) it.start()
                    }
                }
            }
            Player.STATE_READY -> {
                if (activity.canCurrentSelectedItemPlay() && activity.viewHolder != null) {
                    // 停止播放动画
                    activity.viewHolder?.binding?.loadingVideoView?.let { loadingVideoView ->
                        loadingVideoView.stop()
                    }

                    if (activity.isPageInitializing) {
                        // The flag is cleared before seeking, so the rewind-and-play runs once per
                        // initialisation even if the seek leads to another READY.
                        activity.isPageInitializing = false

                        // 页面初始化状态下的特殊处理
                        activity.mBinding.imgPlayPause.visibility = android.view.View.GONE

                        activity.exoPlayer?.apply {
                            seekTo(0)
                            // Below RESUMED the player is left rewound but paused.
                            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                                play()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)

        // On error, the loading animation is shown and the thumbnail is made visible over the
        // failed video.
        if (activity.canCurrentSelectedItemPlay() && activity.viewHolder != null) {
            activity.viewHolder?.binding?.loadingVideoView?.apply {
                this.visibility = android.view.View.VISIBLE
                if (!this.isRunning()) this.start()

            }
            activity.viewHolder?.binding?.thumb?.apply {
                if (this.visibility == android.view.View.VISIBLE) return
                this.visibility = android.view.View.VISIBLE
            }
        }
    }

    override fun onRenderedFirstFrame() {
        super.onRenderedFirstFrame()

        if (activity.canCurrentSelectedItemPlay() && activity.viewHolder != null) {
            if (VivaLog.getLogLevel() <= Log.DEBUG) {
                activity.viewHolder!!.bindingAdapterPosition
            }

            activity.viewHolder?.notifyVideoRendered()
        }
    }
}
