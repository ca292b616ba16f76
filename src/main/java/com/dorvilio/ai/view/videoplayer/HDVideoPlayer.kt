/*
 * Wraps a media3 PlayerView in a ConstraintLayout with a thumbnail, a mute toggle and an optional
 * play button, and plays video through player wrappers that it fetches from VideoPlayerManager by
 * position. A caller first passes a path and position to setUp, then calls one of the startVideo
 * overloads. That call attaches the found wrapper's player to the view and registers a listener.
 * The listener maps player events onto the button, the thumbnail and the resize mode, and forwards
 * them to the caller's PlayerEventListener. While playing, a Timer task samples the position every
 * TIMER_PERIOD_TIME ms on the UI thread to report progress and count loops, and pause, start,
 * changePlayState and seekTo act on whichever wrapper is currently held.
 */
package com.dorvilio.ai.view.videoplayer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Outline
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.PlaybackException
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.google.android.material.imageview.ShapeableImageView
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.R
import com.dorvilio.ai.util.getDpf
import java.util.Timer
import java.util.TimerTask

@SuppressLint("SetTextI18n")
@UnstableApi
open class HDVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {


    /**
     * Resize mode applied on the first frame, but only when isDefalutResizeMode is false;
     * otherwise the mode is chosen from the video's shape.
     */
    private var resizeMode: Int = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
    /**
     * When true, onRenderedFirstFrame picks ZOOM for portrait video and FIT for everything else,
     * and the resizeMode field is ignored.
     */
    private var isDefalutResizeMode: Boolean = true
    var mThumbImageView: ShapeableImageView? = null
    private var imgVolume: AppCompatImageView? = null
    private var mPlayBtn: ImageView? = null
    private var mPlayerView: PlayerView? = null
    /**
     * True means muted: setVolume turns true into player volume 0f and the ic_mute icon.
     */
    private var mIsVolume = false
    private var mPlayVolumeListener: PlayVolumeListener? = null
    private var mVideoPlayerManager: VideoPlayerManager? = null
    /**
     * The Timer and its task are recreated on each startProgressTimer, because cancelProgressTimer
     * always nulls both.
     */
    private var mTimer: Timer? = null
    private var mProgressTimerTask: ProgressTimerTask? = null
    private var mPlayerEventListener: PlayerEventListener? = null
    private var mPlayerCountListener: PlayCountListener? = null
    /**
     * Position in ms from the previous timer tick, compared with the current position to spot a
     * jump back to the start.
     */
    private var mPreDuration: Long = 0
    /**
     * Loops counted since the timer was last started; startProgressTimer resets it to 0.
     */
    private var mPlayerCount = 0
    private var m4GTipListener: Show4GTipListener? = null
    /**
     * When false, play state changes no longer touch the play button and no longer cancel the
     * progress timer.
     */
    private var mNeedPlayBtn = true

    /**
     * Wrapper found by the last startVideo; setUp clears it, so a new startVideo is needed before
     * pause, start or seekTo have any effect.
     */
    var mExoPlayerWrapper: SimpleExoPlayerWrapper? = null

    interface PlayVolumeListener {
        fun onVolumeChange(isVolume: Boolean)
    }

    /**
     * 设置播放次数监听器
     *
     * @param listener 播放计数监听器，用于传递播放次数信息的接口
     */
    fun setPlayCountListener(listener: PlayCountListener?) {
        mPlayerCountListener = listener
    }

    /**
     * 设置播放器的事件监听器。
     *
     * @param listener 监听器，用于处理播放状态变化、错误、缓冲等事件。
     */
    fun setPlayerEventListener(listener: PlayerEventListener?) {
        mPlayerEventListener = listener
    }

    init {
        init(context)
    }

    /**
     * 初始化视频播放器视图
     */
    private fun init(context: Context) {
        // Inflates into this layout itself, so the child views below exist only after this call.
        inflate(context, R.layout.hd_videoplayer_layout_standard, this)
        mVideoPlayerManager = VideoPlayerManager.instance()
        mPlayerView = findViewById(R.id.player_view)
        imgVolume = findViewById(R.id.img_volume)
        mPlayerView?.apply {
            // The built-in controls are off; play, pause and mute are driven only through this
            // class's methods and the volume icon.
            useController = false
            // Stays hidden until startVideo reveals it after PLAYER_VIEW_SHOW_DELAYED_TIME ms, so
            // the thumbnail shows while the player attaches.
            visibility = INVISIBLE
            keepScreenOn = true
            // Below Android S the corners are rounded by a custom outline with a 16dp radius; from
            // S on, only clipping is enabled and the view's existing outline provider is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                setRoundOutline(this, getDpf(16))
            } else {
                clipToOutline = true
            }
        }
        imgVolume?.setOnClickListener {
            // Flips the mute state; setVolume updates the flag, the icon and the player volume,
            // and the listener then gets the new muted value.
            setVolume(!mIsVolume)
            imgVolume?.setImageResource(if (mIsVolume) R.mipmap.ic_mute else R.mipmap.ic_volume)
            mPlayVolumeListener?.onVolumeChange(mIsVolume)
        }
    }

    private fun setRoundOutline(view: View, cornerRadius: Float) {
        // The outline is computed from the view's current size on each request, so the rounded
        // rect follows layout changes.
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }
        view.clipToOutline = true
    }

    /**
     * 检查网络状态。
     *
     * @return 始终返回 true。
     */
    fun checkNetworkState(): Boolean {
        return true
    }

    private fun showWifiTipsDialog() {
        m4GTipListener?.apply {
            onShow4GTip()
        }
    }

    /**
     * 设置视频播放器的比例。
     *
     * @param ratio 视频的宽高比，以字符串形式表示。
     */
    open fun setVideoRatio(ratio: String) {
        // The cast assumes the player view sits directly in a ConstraintLayout; the ratio string
        // uses ConstraintLayout dimensionRatio syntax, for example "16:9".
        mPlayerView?.run {
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = ratio
            setLayoutParams(layoutParams)
        }
    }

    /**
     * 设置播放器播放的视频
     */
    fun setUp(path: String?, pos: Int) {
        try {
            // Prepares the media for this position in the manager and drops the held wrapper, so
            // startVideo must then look the player up again.
            mVideoPlayerManager?.setUp(path, pos)
            mPlayBtn?.visibility = INVISIBLE
            mExoPlayerWrapper = null
        } catch (e: IllegalArgumentException) {
            // All three catch branches only log, and only when VivaLog.logLevel is 3 or less;
            // otherwise the failure is silently ignored and the method returns normally.
            if (VivaLog.logLevel <= 3) {
                Log.e("VivaLog", Log.getStackTraceString(e))
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
            if (VivaLog.logLevel <= 3) {
                Log.e("VivaLog", Log.getStackTraceString(e))
            }
        } catch (e: Exception) {
            if (VivaLog.logLevel <= 3) {
                Log.e("VivaLog", Log.getStackTraceString(e))
            }
        }
    }

    /**
     * 设置是否需要播放按钮。
     *
     * @param needPlayBtn 如果为 true，则显示播放按钮；否则隐藏。
     */
    fun setNeedPlayBtn(needPlayBtn: Boolean) {
        if (needPlayBtn) {
            mNeedPlayBtn = true
        } else {
            mPlayBtn?.visibility = GONE
            mNeedPlayBtn = false
        }
    }

    /**
     * 开始播放视频
     *
     * @param curPos   当前播放位置
     * @param firstPos 初始位置
     * @param lastPos  最后位置
     */
    fun startVideo(curPos: Int, firstPos: Int, lastPos: Int) {
        if (!checkNetworkState()) return
        // Detaches any previous player before the lookup, so the view shows nothing if no wrapper
        // is found.
        mPlayerView?.player = null
        try {
            // If the lookup throws, mExoPlayerWrapper keeps its previous value, and the block
            // below then runs against that older wrapper.
            mExoPlayerWrapper = mVideoPlayerManager?.findPlayer(curPos, firstPos, lastPos)
        } catch (e: IllegalArgumentException) {
            if (VivaLog.logLevel <= 3) {
                Log.e("VivaLog", Log.getStackTraceString(e))
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
            if (VivaLog.logLevel <= 3) {
                Log.e("VivaLog", Log.getStackTraceString(e))
            }
        } catch (e: Exception) {
            if (VivaLog.logLevel <= 3) {
                Log.e("VivaLog", Log.getStackTraceString(e))
            }
        }
        // Runs only when a wrapper was found; inside, setPlayerEventListener and
        // addAnalyticsListener resolve to the wrapper's own methods, not this view's.
        mExoPlayerWrapper?.run {
            mPlayerView?.player = mExoPlayerWrapper?.player
            addAnalyticsListener()
            setPlayerEventListener(object : SimpleExoPlayerWrapper.PlayerEventListener {
                override fun onPlayStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    // Paused or stopped playback shows the play button and stops progress
                    // sampling, but only while mNeedPlayBtn is true.
                    if (mNeedPlayBtn) {
                        if (playWhenReady) {
                            mPlayBtn?.visibility = View.INVISIBLE
                        } else {
                            mPlayBtn?.visibility = View.VISIBLE
                            cancelProgressTimer()
                        }
                    }
                    if (mPlayerEventListener != null) {
                        mPlayerEventListener?.onPlayerStateChanged(playWhenReady, playbackState)
                    }
                }

                override fun onRenderedFirstFrame() {
                    if (isDefalutResizeMode) {
                        // Decides the fit once, on the first frame. For example, a 720x1280 video
                        // is portrait and gets ZOOM to fill the view, while 1920x1080 or a square
                        // video gets FIT.
                        if (mExoPlayerWrapper != null && mExoPlayerWrapper?.videoWidth!! < mExoPlayerWrapper?.videoHeight!!) {
                            mPlayerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        } else {
                            mPlayerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                        }
                    } else {
                        mPlayerView?.resizeMode = resizeMode
                    }
                    // Hides the cover image once real frames are on screen; onPlayerError shows it
                    // again.
                    mThumbImageView?.visibility = View.INVISIBLE
                    if (mPlayerEventListener != null) {
                        mPlayerEventListener?.onRenderedFirstFrame()
                    }
                }

                override fun onStateReady() {
                    if (mPlayerEventListener != null) {
                        mPlayerEventListener?.onStateReady()
                    }
                }

                override fun onPlayerError(eventTime: AnalyticsListener.EventTime?, error: PlaybackException?) {
                    Log.e(TAG, "onPlayerError: $error")
                    // On error the thumbnail and play button come back, so the user sees the cover
                    // and can retry.
                    mThumbImageView?.visibility = View.VISIBLE
                    mPlayBtn?.visibility = View.VISIBLE
                    if (mPlayerEventListener != null) {
                        mPlayerEventListener?.onPlayerError(eventTime, error)
                    }
                }

                override fun onStateBuffering() {
                    if (mPlayerEventListener != null) {
                        mPlayerEventListener?.onStateBuffering()
                    }
                }
            })
            // 延迟显示播放器视图
            Handler(Looper.getMainLooper()).postDelayed({
                mPlayerView?.visibility = VISIBLE
            }, PLAYER_VIEW_SHOW_DELAYED_TIME.toLong())
            // This overload starts playback without startProgressTimer, so no progress or loop
            // counts are reported until start() is called.
            mExoPlayerWrapper?.start()
        }
    }

    /**
     * 开始播放视频。
     *
     * @param pos 播放的位置。
     */
    fun startVideo(pos: Int) {
        // Same flow as the three-position overload, except that it does not clear the view's
        // current player first and it starts the progress timer.
        if (!checkNetworkState()) return
        try {
            mExoPlayerWrapper = mVideoPlayerManager?.findPlayer(pos)
        } catch (e: IllegalArgumentException) {
            if (VivaLog.logLevel <= 3) {
                Log.e("VivaLog", Log.getStackTraceString(e))
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
            if (VivaLog.logLevel <= 3) {
                Log.e("VivaLog", Log.getStackTraceString(e))
            }
        } catch (e: Exception) {
            if (VivaLog.logLevel <= 3) {
                Log.e("VivaLog", Log.getStackTraceString(e))
            }
        }
        mExoPlayerWrapper?.run {
            mPlayerView?.player = mExoPlayerWrapper?.player
            addAnalyticsListener()
            setPlayerEventListener(object : SimpleExoPlayerWrapper.PlayerEventListener {
                override fun onPlayStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    if (mNeedPlayBtn) {
                        if (playWhenReady) {
                            mPlayBtn?.visibility = View.INVISIBLE
                        } else {
                            mPlayBtn?.visibility = View.VISIBLE
                            cancelProgressTimer()
                        }
                    }
                    if (mPlayerEventListener != null) {
                        mPlayerEventListener?.onPlayerStateChanged(playWhenReady, playbackState)
                    }
                }

                override fun onRenderedFirstFrame() {
                    if (isDefalutResizeMode) {
                        if (mExoPlayerWrapper != null && mExoPlayerWrapper?.videoWidth!! < mExoPlayerWrapper?.videoHeight!!) {
                            mPlayerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        } else {
                            mPlayerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                        }
                    } else {
                        mPlayerView?.resizeMode = resizeMode
                    }
                    mThumbImageView?.visibility = View.INVISIBLE
                    if (mPlayerEventListener != null) {
                        mPlayerEventListener?.onRenderedFirstFrame()
                    }
                }

                override fun onStateReady() {
                    if (mPlayerEventListener != null) {
                        mPlayerEventListener?.onStateReady()
                    }
                }

                override fun onPlayerError(eventTime: AnalyticsListener.EventTime?, error: PlaybackException?) {
                    Log.e(TAG, "onPlayerError: $error")
                    mThumbImageView?.visibility = View.VISIBLE
                    mPlayBtn?.visibility = View.VISIBLE
                    if (mPlayerEventListener != null) {
                        mPlayerEventListener?.onPlayerError(eventTime, error)
                    }
                }

                override fun onStateBuffering() {
                    if (mPlayerEventListener != null) {
                        mPlayerEventListener?.onStateBuffering()
                    }
                }
            })
            Handler(Looper.getMainLooper()).postDelayed({
                mPlayerView?.visibility = VISIBLE
            }, PLAYER_VIEW_SHOW_DELAYED_TIME.toLong())
            mExoPlayerWrapper?.start()
            // Begins the progress sampling that feeds PlayCountListener.
            startProgressTimer()
        }
    }

    interface Show4GTipListener {
        fun onShow4GTip()
    }

    interface PlayCountListener {
        fun onPlayerCount(count: Int)
        /**
         * progress is a whole percent from 0 to 100, computed as currentPlayDuration * 100 /
         * totalDuration.
         */
        fun onPlayProgress(totalDuration: Long, currentPlayDuration: Long, progress: Int)
    }

    interface PlayerEventListener {
        fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int)
        fun onRenderedFirstFrame()
        fun onStateReady()
        fun onPlayerError(eventTime: AnalyticsListener.EventTime?, e: PlaybackException?)
        fun onStateBuffering()
    }

    /**
     * 设置默认的分辨率模式。
     *
     * @param isDefalutResizeMode 布尔值，表示是否使用默认的分辨率模式。
     * @param resizeMode 整型，表示具体的分辨率模式。
     */
    fun setResizeMode(isDefalutResizeMode: Boolean, resizeMode: Int) {
        // Takes effect on the next first-frame callback, not on a video that is already showing.
        this.isDefalutResizeMode = isDefalutResizeMode
        this.resizeMode = resizeMode
    }

    /**
     * 开始进度条计时器。
     */
    private fun startProgressTimer() {
        // Cancelling first is required because a cancelled java.util.Timer or an already scheduled
        // TimerTask cannot be scheduled again; new instances are then created below.
        cancelProgressTimer()
        // Resets loop detection, so each start() begins counting again from zero.
        mPreDuration = 0
        mPlayerCount = 0
        if (mTimer == null) {
            mTimer = Timer()
        }
        if (mProgressTimerTask == null) {
            mProgressTimerTask = ProgressTimerTask()
        }
        // Fires at once and then every TIMER_PERIOD_TIME ms, on the Timer's own background thread.
        mTimer?.schedule(mProgressTimerTask, 0, TIMER_PERIOD_TIME.toLong())
    }

    /**
     * 取消进度条计时器。
     * 如果定时器存在，则取消定时器，并将其置为null。
     * 同时，如果进度条任务存在，也将其取消，并置为null。
     */
    private fun cancelProgressTimer() {
        // 当定时器存在时，执行取消操作
        if (mTimer != null) {
            mTimer?.cancel()
            mTimer = null
        }

        // 当进度条任务存在时，执行取消操作
        if (mProgressTimerTask != null) {
            mProgressTimerTask?.cancel()
            mProgressTimerTask = null
        }
    }

    /**
     * 切换播放状态。
     * 如果当前正在播放，则暂停播放；如果网络状态检查通过，则开始播放。
     */
    fun changePlayState() {
        // 检查是否存在 ExoPlayer 包装器
        if (mExoPlayerWrapper != null) {
            // 如果当前正在播放，则暂停
            if (mExoPlayerWrapper?.isPlaying == true) {
                // Pausing here leaves the progress timer running; the play-state callback cancels
                // it only when mNeedPlayBtn is true.
                mExoPlayerWrapper?.pause()
            } else {
                // 检查网络状态，如果可用，则开始播放
                if (checkNetworkState()) {
                    // Resuming goes through start(), which also restarts the timer and resets the
                    // loop count.
                    start()
                }
            }
        }
    }


    /**
     * 清除播放器视图，将播放器和视图的引用设置为 null，并隐藏视图。
     */
    fun clearPlayerView() {
        // Keeps the held wrapper, so start() or startVideo can reattach it later.
        mPlayerView?.player = null
        mPlayerView?.visibility = INVISIBLE
    }

    fun destory() {
        // Cancels sampling and drops all references and listeners, but does not release or stop
        // the player and does not reset the volume icon or player volume.
        if (mProgressTimerTask != null) {
            mProgressTimerTask?.cancel()
        }
        mProgressTimerTask = null
        mTimer?.cancel()
        mTimer = null
        mExoPlayerWrapper = null
        mPlayerEventListener = null
        mPlayerView?.player = null
        mIsVolume = false
        mPlayVolumeListener = null
    }

    /**
     * 暂停播放器的播放。
     */
    fun pause() {
        // 检查ExoPlayerWrapper实例是否存在
        if (mExoPlayerWrapper != null) {
            // 调用ExoPlayerWrapper的暂停方法
            mExoPlayerWrapper?.pause()
            // 取消进度计时器
            cancelProgressTimer()
        }
    }

    /**
     * 暂停播放功能。
     * 此函数用于暂停当前的播放器播放操作。
     */
    fun pausePlay() {
        // 检查exoPlayerWrapper是否不为空
        if (mExoPlayerWrapper != null) {
            // Unlike pause(), pauses only while playing and leaves the progress timer running.
            if (mExoPlayerWrapper != null) {
                // 如果播放器正在播放，则暂停播放
                if (mExoPlayerWrapper!!.isPlaying) {
                    mExoPlayerWrapper!!.pause()
                }
            }
        }
    }

    /**
     * 释放播放器资源。
     * 此函数会销毁播放器管理器实例，释放所有相关资源。
     */
    fun release() {
        // 调用 VideoPlayerManager 的 destroy 方法来释放资源
        VideoPlayerManager.destroy()
    }

    fun removeAllAnalyticsListener() {
        mVideoPlayerManager?.removeAllAnalyticsListener()
    }

    /**
     * 播放状态同步
     *
     * @return 返回当前播放状态。如果mVideoPlayerManager为null，则返回0。
     */
    val playState: Int
        get() {
            val manager = mVideoPlayerManager
            if (manager != null) {
                // The value comes straight from the manager; 0 is returned only when no manager
                // was obtained.
                return manager.playState
            }
            return 0
        }

    /**
     * 判断是否正在播放。
     * 此方法通过查询视频播放管理器来确定当前是否有视频在播放。
     *
     * @return 返回当前播放状态。如果视频播放管理器不存在，则返回false。
     */
    fun isPlaying(): Boolean {
        return if (mVideoPlayerManager != null) {
            mVideoPlayerManager?.isPlaying ?: false
        } else {
            false
        }
    }

    /**
     * 开始播放视频。
     * 此方法确保播放器实例存在后开始播放。
     * 如果播放器实例不存在，则不执行任何操作。
     */
    fun start() {
        // 检查exoPlayerWrapper是否不为空
        if (mExoPlayerWrapper != null) {
            // Calls startProgressTimer even when playback was already running, which restarts
            // sampling and resets mPreDuration and mPlayerCount.
            if (mExoPlayerWrapper != null) {
                // 开始播放视频
                mExoPlayerWrapper!!.start()
            }
            // 开始进度计时器，用于更新播放进度等信息
            startProgressTimer()
        }
    }

    /**
     * 设置视频的__volume__状态。
     * 当设置为true时，视频静音；为false时，视频取消静音。
     * 该函数会更新相关的ExoPlayer实例，以实现静音功能。
     *
     * @param isVolume 表示静音状态的布尔值。true为静音，false为取消静音。
     */
    fun setVolume(isVolume: Boolean) {
        mIsVolume = isVolume
        // 更新静音图标
        imgVolume?.setImageResource(if (isVolume) R.mipmap.ic_mute else R.mipmap.ic_volume)
        // 检查包装器中的播放器是否存在，如果存在，则调整其音量
        if (mExoPlayerWrapper != null) {
            val player = mExoPlayerWrapper!!.player
            // Applies the volume to both the wrapper's player and the view's attached player,
            // which are usually the same object after startVideo.
            player?.volume = if (isVolume) 0f else 1f
        }
        // 检查播放器视图中的播放器是否存在，如果存在，则调整其音量
        if (mPlayerView != null) {
            val simpleExoPlayer = mPlayerView!!.player
            simpleExoPlayer?.volume = if (isVolume) 0f else 1f
        }
    }

    fun setVolumeListener(playVolumeListener: PlayVolumeListener) {
        mPlayVolumeListener = playVolumeListener
    }

    fun showVolume(isShow: Boolean) {
        // GONE removes the icon from layout, unlike INVISIBLE.
        imgVolume?.visibility = if (isShow) VISIBLE else GONE
    }


    /**
     * 禁用圆角边框。
     *
     * 此方法用于将 mPlayerView 的边框切割功能关闭，以达到禁用圆角边框的目的。
     * 调用此方法后，mPlayerView 的边角不再被切割，可以保持矩形或自定义形状。
     */
    fun disableRoundedCorner() {
        // Clears the outline and clipping that init set up, so the video is drawn with square
        // corners on all API levels.
        mPlayerView?.outlineProvider = null
        mPlayerView?.clipToOutline = false
    }

    fun set4GTipListener(listener: Show4GTipListener?) {
        m4GTipListener = listener
    }

    inner class ProgressTimerTask : TimerTask() {
        override fun run() {
            // Posts to the view's UI thread, so the player is read on the main thread and not on
            // the Timer thread.
            post {
                if (mExoPlayerWrapper != null) {
                    val duration = mExoPlayerWrapper?.duration
                    // A zero or negative duration means the length is not known yet, so the tick
                    // is skipped without touching mPreDuration.
                    if (duration != null && duration <= 0) return@post
                    val curPos = mExoPlayerWrapper?.currentPosition ?: 0L
                    val progress = ((curPos * 100F) / duration!!).toInt()
                    // A backward jump of more than half the duration counts as a new loop. For
                    // example, with a duration of 10000, a previous position of 9900 and a current
                    // one of 50, the gap is 9850, which exceeds 5000, so the count goes up by one;
                    // a user seek back of less than half the length is not counted.
                    if (mPreDuration - curPos > duration / 2) {
                        mPlayerCount++
                        if (mPlayerCountListener != null) {
                            mPlayerCountListener?.onPlayerCount(mPlayerCount)
                        }
                    }
                    mPreDuration = curPos
                    if (mPlayerCountListener != null) {
                        // Reports on each tick. For example, position 2500 of 10000 gives progress
                        // 25.
                        mPlayerCountListener?.onPlayProgress(duration, curPos, progress)
                    }
                }
            }

        }
    }

    /**
     * 检查当前对象是否持有Exo播放器实例。
     *
     * @return 如果持有Exo播放器实例，则返回true；否则返回false。
     */
    fun hasExoPlayer(): Boolean {
        // True after a successful startVideo and false after setUp or destory.
        return mExoPlayerWrapper != null
    }

    /**
     * 跳转到指定时间戳。
     *
     * @param timestamp 时间戳，单位是毫秒。表示要跳转到的时间点。
     */
    fun seekTo(timestamp: Long) {
        // 检查ExoPlayer包装器是否已初始化
        if (mExoPlayerWrapper != null) {
            // Seeks only the held wrapper; the timestamp is passed through unchanged, with no
            // range check.
            if (mExoPlayerWrapper != null) {
                // 调用包装器的seekTo方法，跳转到指定的时间戳位置。
                mExoPlayerWrapper!!.seekTo(timestamp)
            }
        }
    }

    companion object {
        private const val TAG = "JDYVideoPlayer"
        /**
         * Period of the progress timer in ms.
         */
        const val TIMER_PERIOD_TIME = 150
        /**
         * Delay in ms between attaching the player and making the player view visible.
         */
        const val PLAYER_VIEW_SHOW_DELAYED_TIME = 100
    }
}
