/*
 * Plays a looping pager of muted videos through one shared ExoPlayer, with each page showing a
 * cover image and a skeleton until the video renders. The caller must forward ViewPager2 page
 * changes to onPageSelected, which stops the previous playback, restores the old page's cover and
 * prepares the new URL through a cached progressive source. The player's listener then finds the
 * holder at currentPlayingPosition. It attaches the player on READY, hides the cover on the first
 * frame and scrolls one page forward when a video ends. A lifecycle observer pauses, resumes and
 * releases the player along with the pager's lifecycle owner.
 */
package com.dorvilio.ai.ui.pay.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.OptIn
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.R
import com.dorvilio.ai.util.VideoCacheManager
import com.dorvilio.ai.util.fLoad
import com.dorvilio.ai.util.toVideoUrl
import com.dorvilio.ai.view.BaseSkeletonShimmerView
import com.dorvilio.ai.view.blurview.ShapeBlurView
import com.youth.banner.util.BannerUtils
import java.lang.ref.WeakReference

/**
 * 视频画廊的适配器。
 *
 * @param bannerList 视频数据列表。
 * @param onItemClickListener （可选）用于处理点击item事件的回调函数。
 */
class VideoGalleryAdapter(
    val viewPager: ViewPager2,
    val bannerList: List<VideoData>,
    val onItemClickListener: ((VideoData, Int) -> Unit)? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TAG = "BaseGalleryAdapter"

    // 弱引用
    private var playerMap: WeakReference<ExoPlayer>? = null

    // 当前播放视频的位置
    @Volatile private var currentPlayingPosition = -1

    /**
     * The observer is registered only if the pager already has a view-tree lifecycle owner when
     * the adapter is built; otherwise lifecycle-driven pause, resume and release do not happen.
     */
    init {
        viewPager.findViewTreeLifecycleOwner()?.lifecycle?.apply {
            addObserver(object : DefaultLifecycleObserver {

                // Playback position in milliseconds, saved on pause so that onResume can seek back
                // to it; it starts at 0.
                var positionWhenPause: Long = 0

                override fun onResume(owner: LifecycleOwner) {
                    super.onResume(owner)
                    // If the weak reference is null or cleared, resuming does nothing.
                    playerMap?.get()?.let { player ->
                        player.seekTo(positionWhenPause)
                        if (!player.isPlaying) {
                            player.play()
                        }
                    }
                }

                override fun onPause(owner: LifecycleOwner) {
                    playerMap?.get()?.let { player ->
                        positionWhenPause = player.currentPosition
                        player.pause()
                    }
                    super.onPause(owner)

                }

                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    viewPager.findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(this)
                    // The observer is removed before the player is released, so it gets no further
                    // callbacks from this owner.
                    release()
                }
            })
        }
        // -1 means no page is playing, so getViewHolder finds no holder until onPageSelected
        // stores a real adapter position.
        currentPlayingPosition = -1
    }

    /**
     * 为当前视频创建播放器
     */
    @OptIn(UnstableApi::class)
    private fun createNewPlayer(): ExoPlayer {

        // Buffers 50000 ms at minimum and maximum, starts playback once 1000 ms are buffered, and
        // resumes after 2000 ms following a rebuffer.
        val loadControl =
            DefaultLoadControl.Builder().setBufferDurationsMs(50000, 50000, 1000, 2000).build()
        // 创建一个播放器
        val player = ExoPlayer.Builder(viewPager.context).setLoadControl(loadControl).build()

        // Repeat is off, so each video reaches STATE_ENDED, which drives the auto-advance below.
        player.repeatMode = Player.REPEAT_MODE_OFF
        //静音
        player.volume = 0f
        // 防止画面断续：正在播放A时，进度条还没读秒，这时候快速切换到了B，就会出现画面的断续，这里等渲染第一帧后再隐藏掉播放器
        // 播放视频结束回调
        player.addListener(object : Player.Listener {

            // Holder captured on STATE_READY; while it is still null, the ended, buffering, idle,
            // error and first-frame branches do nothing.
            var holder: VideoHolder? = null
            @SuppressLint("SwitchIntDef")
            override fun onPlaybackStateChanged(playbackState: Int) {
                VivaLog.getLogLevel()
                when (playbackState) {
                    // Shows the cover again and smoothly scrolls to currentItem + 1. With more
                    // than one video, the count is Int.MAX_VALUE, so a next page exists; for
                    // example, with 3 videos, page 7 moves to page 8, which is video 2.
                    Player.STATE_ENDED -> {//自动切换下一个视频
                        holder?.run {
                            itemView.post {
                                holder?.imageView?.visibility = View.VISIBLE
                                holder?.playerView?.removeCallbacks(null)
                                //滚动到下一项
                                val index = viewPager.currentItem + 1
                                viewPager.setCurrentItem(index, true)
                            }
                        }
                    }

                    Player.STATE_BUFFERING -> {//加载中
                        holder?.run {
                            itemView.post {
                                holder?.playerView?.removeCallbacks(null)
                            }
                        }
                    }

                    Player.STATE_IDLE -> { // 播放器停止
                        holder?.run {
                            itemView.post {
                                holder?.playerView?.removeCallbacks(null)
                            }
                        }
                    }

                    Player.STATE_READY -> { //准备就绪
                        // READY arrives after onPageSelected has stored the new position, so this
                        // lookup targets the page that was just prepared and attaches the player
                        // to its PlayerView; if that page is not laid out, holder becomes null.
                        holder = (getViewHolder(currentPlayingPosition) as? VideoHolder)?.apply {
                            playerView.player = playerMap?.get()
                        }
                    }
                }
            }

            // On error, the cover at the current position is made visible again so the page does
            // not stay blank.
            override fun onPlayerError(error: PlaybackException) {
                VivaLog.getLogLevel()
                holder?.run {
                    itemView.post {
                        (getViewHolder(currentPlayingPosition) as? VideoHolder)?.imageView?.visibility =
                            View.VISIBLE
                    }
                }
            }

            override fun onRenderedFirstFrame() {
                VivaLog.getLogLevel()
                super.onRenderedFirstFrame()
                holder?.run {
                    itemView.post {
                        // Re-resolves the holder at the current position, because the page may
                        // have changed since READY, then hides that page's cover and skeleton.
                        holder = (getViewHolder(currentPlayingPosition) as? VideoHolder)?.apply {
                            // 在ExoPlayer开始渲染第一帧时，隐藏封面 防止黑屏
                            imageView.visibility = View.GONE
                            skeletionView.visibility = View.GONE
                        }
                    }
                }
            }
        })
        // The player is stored only weakly here; when get() returns null, getOrCreatePlayer builds
        // a fresh one with a new listener.
        playerMap = WeakReference(player)
        return player
    }

    /**
     * position is not used, so every page receives the same shared player.
     */
    private fun getOrCreatePlayer(position: Int): ExoPlayer {
        var player: ExoPlayer? = getPlayer()
        if (player == null) {
            player = createNewPlayer()
        }
        return player
    }

    private fun getPlayer(): ExoPlayer? {
        return playerMap?.get()
    }

    /**
     * 预加载视频 （需要调用者去主动的调用）
     */
    @UnstableApi
    private fun prepareVideo(exoPlayer: ExoPlayer, videoUrl: String) {
        // Media is read through the cache data source factory from VideoCacheManager, and the URL
        // also serves as the media id.
        val videoCacheManager = VideoCacheManager.getInstance(viewPager.context)
        val cacheDataSourceFactory = videoCacheManager.createCacheDataSourceFactory()

        // 创建MediaSource
        val mediaSource = ProgressiveMediaSource.Factory(cacheDataSourceFactory)
            .createMediaSource(
                MediaItem.Builder().setUri(videoUrl).setMediaId(videoUrl).build()
            )
        exoPlayer.setMediaSource(mediaSource)
        // prepare starts loading, and playWhenReady makes playback begin as soon as enough data is
        // buffered.
        exoPlayer.prepare()
        // 开始加载视频
        exoPlayer.playWhenReady = true
    }

    /**
     * With two or more videos, the pager reports Int.MAX_VALUE items so it can scroll forward
     * without end, and positions are folded back with position % size. With one video or none, the
     * real count of 1 or 0 is returned.
     */
    override fun getItemCount(): Int {
        if (bannerList.size > 1) {
            return Int.MAX_VALUE
        } else {
            return bannerList.size
        }
    }

    override fun getItemViewType(position: Int) = VIEW_TYPE_VIDEO

    /**
     * @param position 刷新的position
     * @return 刷新的ViewHolder
     */
    fun getViewHolder(position: Int): RecyclerView.ViewHolder? {
        // ViewPager2 hosts its pages in an internal RecyclerView as its first child; the lookup is
        // by layout position, so it returns null for pages that are not currently laid out.
        val rv = viewPager.getChildAt(0) as? RecyclerView
        return rv?.findViewHolderForLayoutPosition(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // For example, with 3 videos, adapter position 7 binds video 7 % 3 = 1.
        val realPos = position % bannerList.size
        val pair = bannerList[realPos]

        if (holder is VideoHolder && pair != null) {
            // The skeleton stays visible while the cover loads; the callback passed to fLoad below
            // posts its removal.
            holder.skeletionView.visibility = View.VISIBLE
            holder.videoTitle.text = pair.title
            // 加载视频封面：
            holder.imageView.apply {
                //用了post确保imageview的宽高不是0
                post {
                    VivaLog.getLogLevel()
                    // Cover loading is skipped when the view's context is not an Activity, or when
                    // that Activity is finishing or destroyed.
                    val activity = context as? Activity
                    if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                        fLoad(pair.coverUrl, intArrayOf(width, height), {
                            post {
                                holder.skeletionView.visibility = View.GONE
                            }
                        }, {})
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_VIDEO) {
            val holder = VideoHolder(
                BannerUtils.getView(
                    parent
                    , R.layout.item_banner_subscribe_video
                )
            )

            holder.apply {
                itemView.setOnClickListener {
                    // Reports the folded video together with the raw adapter position; for
                    // example, position 5 with 2 videos passes video 1 and 5.
                    val index = holder.bindingAdapterPosition
                    onItemClickListener?.invoke(
                        bannerList[index % bannerList.size],
                        index
                    )
                }
            }

        } else {
            // getItemViewType only ever returns VIEW_TYPE_VIDEO, so any other type is rejected
            // here.
            throw IllegalArgumentException("viewType is not support")
        }
    }

    /**
     * Detaching from the RecyclerView stops, clears and releases the shared player and resets the
     * position, so the next onPageSelected builds a new player.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        getPlayer()?.run {
            stop()
            clearMediaItems()
            release()
        };
        playerMap = null
        currentPlayingPosition = -1
    }

    /**
     * 外部调用
     * @param newPosition
     */
    fun onPageSelected(newPosition: Int) {
        VivaLog.getLogLevel()
        val realPosition = newPosition % bannerList.size
        val data = bannerList[realPosition]
        if (data != null) {
            // 滑动到非自己则暂停播放
            if (currentPlayingPosition != newPosition) {
                // 停止上一个视频
                getPlayer()?.run {
                    // Stopping and clearing the items leaves the shared player empty, so it can be
                    // reused for the new URL.
                    pause()
                    stop()
                    clearMediaItems()
                }

                // Detaches the player from the previous page's view and shows that page's cover,
                // so the old page does not display the new video's frames.
                val oldHolder = (getViewHolder(currentPlayingPosition) as? VideoHolder)
                oldHolder?.apply {
                    //停止播放 然后显示封面
                    playerView.player = null
                    imageView.visibility = View.VISIBLE
                }

                // 获取或创建新视频的播放器
                val player = getOrCreatePlayer(newPosition)
                // 准备并播放新视频
                data.videoUrl.toVideoUrl()?.let {
                    // The video is prepared only when toVideoUrl yields a non-null value;
                    // otherwise the player stays stopped and empty.
                    VivaLog.getLogLevel()
                    prepareVideo(player, it)
                }
            }
        } else {
            // 不是视频的时候，暂停播放器
            getPlayer()?.pause()
        }
        // Updated in every branch, including a null entry, so the listener resolves holders
        // against the newest page; selecting the same position again skips the restart.
        currentPlayingPosition = newPosition
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is VideoHolder) {
            // Inflating with attachToRoot set to true returns the title container itself, so
            // findViewById searches it for the newly added blur view. The blur layout is added on
            // each attach and removed on detach, which keeps copies from piling up.
            LayoutInflater.from(holder.layoutViewTitle.context).inflate(
                R.layout.layout_plan_recomment_blurview,
                holder.layoutViewTitle, true
            )?.run {
                holder.blurView = findViewById(R.id.blurView)

                //置于顶层,防止被遮住
                holder.videoTitle.bringToFront()

                holder.blurView?.apply {
                    // The blur view uses the page's PlayerView as its target.
                    setTargetView(holder.playerView)
                }
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is VideoHolder) {
            // Removes the blur view added on attach; the blurView field keeps pointing to it until
            // the next attach replaces it.
            holder.layoutViewTitle.removeView(holder.blurView)
        }
        super.onViewDetachedFromWindow(holder)
    }

    /***
     * 暂停播放
     */
    fun pausePlay() {
        // Acts only if the shared player still exists; it never creates one.
        getPlayer()?.pause()
    }

    /**
     *  恢复播放
     */
    fun resumePlay() {
        // Like pausePlay, this acts only on an existing player.
        getPlayer()?.play()
    }

    /**
     * Releases the player and returns to the no-page state; the lifecycle observer calls it from
     * onDestroy. Unlike onDetachedFromRecyclerView, it does not stop the player or clear its media
     * first.
     */
    fun release() {
        playerMap?.get()?.release()
        playerMap = null
        currentPlayingPosition = -1
    }

    companion object {
        const val VIEW_TYPE_VIDEO = 2
    }

    /**
     * Views of one page, looked up by id once when the holder is created.
     */
    class VideoHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val playerView: PlayerView = itemView.findViewById(R.id.player)
        val imageView: ImageView = itemView.findViewById(R.id.cover_image)
        val videoTitle: AppCompatTextView = itemView.findViewById(R.id.video_title)
        val layoutViewTitle: ViewGroup = itemView.findViewById(R.id.layout_video_title)

        /**
         * Set in onViewAttachedToWindow and used to remove the blur layout again in
         * onViewDetachedFromWindow.
         */
        var blurView: ShapeBlurView? = null

        /**
         * Placeholder shown during bind and hidden once the cover load callback runs or the first
         * video frame renders.
         */
        val skeletionView: BaseSkeletonShimmerView = itemView.findViewById(R.id.skeletion_view)
    }
}
