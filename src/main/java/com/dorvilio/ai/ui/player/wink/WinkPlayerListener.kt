/*
 * Reacts to the activity's player events by updating the current page's loading view, cover
 * thumbnail and render state. Buffering shows and starts the loading animation. Ready hides it
 * and, on the first ready after a page initializes, rewinds and plays if the activity is resumed.
 * Errors show the loading view and the cover, and each first rendered frame is reported to the
 * current view holder. Every branch reads the activity's viewHolder at event time and acts only
 * when canCurrentSelectedItemPlay is true.
 */
package com.dorvilio.ai.ui.player.wink

import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player


class WinkPlayerListener(
    private val activity: BaseWinkPlayActivity,
): Player.Listener {

    override fun onPlaybackStateChanged(state: Int) {
        super.onPlaybackStateChanged(state)

        // With no asset data loaded, state changes are ignored; the error and first-frame
        // callbacks have no such check.
        if (activity.aiAssetsData == null) return

        when (state) {
            Player.STATE_BUFFERING -> {
                if (activity.canCurrentSelectedItemPlay()) {
                    activity.viewHolder?.binding?.loadingVideoView?.apply {
                        visibility = View.VISIBLE
                        start()
                    }
                }
            }

            Player.STATE_READY -> {
                // The explicit null check is what makes the !! below hold; without it a missing
                // holder would throw.
                if (activity.canCurrentSelectedItemPlay()&&activity.viewHolder!=null) {
                    activity.viewHolder!!.binding.loadingVideoView.apply {
                        visibility = View.GONE
                        stop()
                    }

                    // The flag is reset here, so the rewind and play run once per initialization
                    // rather than on every later READY after seeks or rebuffering.
                    if (activity.isPageInitializing) {
                        // 重置标志位
                        activity.isPageInitializing = false

                        // 隐藏播放指示器（显示为正在播放状态）
                        activity.mBinding.imgPlayPause.visibility = View.GONE

                        // 确保视频从头开始播放
                        activity.exoPlayer?.apply {
                            seekTo(0L)  // 跳转到开头
                            // 确保 Activity 处于可见状态再播放
                            if (activity.lifecycle.currentState.isAtLeast(
                                    Lifecycle.State.RESUMED
                                )
                            ) {
                                // Only reached when the lifecycle is at least RESUMED, so a READY
                                // in the background still rewinds but does not play.
                                play()  // 主动开始播放视频
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        if (activity.canCurrentSelectedItemPlay()) {
            activity.viewHolder?.binding?.loadingVideoView?.apply {
                visibility = View.VISIBLE
                // The isRunning check avoids restarting an animation already in progress.
                if (!isRunning) start()
            }
            // 显示大缩略图（全屏封面）
            if (activity.viewHolder?.binding?.thumb?.visibility == View.VISIBLE) return
            activity.viewHolder?.binding?.thumb?.visibility = View.VISIBLE
        }
    }

    override fun onRenderedFirstFrame() {
        super.onRenderedFirstFrame()
        // 只有在确认是当前位置后才处理
        if (activity.canCurrentSelectedItemPlay()&&activity.viewHolder!=null) {
            val holder = activity.viewHolder

            // 每次第一帧都要通知渲染完成
            holder!!.notifyVideoRendered()
        }
    }
}
