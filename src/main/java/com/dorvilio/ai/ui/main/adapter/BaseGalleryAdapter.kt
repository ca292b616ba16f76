/*
 * Drives an endlessly looping ViewPager2 banner of image and video pages and tracks one ExoPlayer
 * through a single weak reference. Item count becomes Int.MAX_VALUE when there is more than one
 * banner, and every position is mapped back to the list with modulo. The host calls onPageSelected
 * on each page change, which tears down the old player, builds a new one and prepares the selected
 * video. The player's listener then attaches itself to the holder at currentPlayingPosition when
 * ready, hides the cover after the first frame and advances the pager when playback ends. If the
 * pager already has a view-tree lifecycle owner at construction, an observer pauses, resumes and
 * releases the player with that lifecycle.
 */
package com.dorvilio.ai.ui.main.adapter

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.annotation.OptIn
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.facebook.drawee.backends.pipeline.Fresco
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.R
import com.dorvilio.ai.network.bean.BannerData
import com.dorvilio.ai.ui.main.viewholder.ImageHolder
import com.dorvilio.ai.ui.main.viewholder.VideoHolder
import com.dorvilio.ai.util.toImageUrl
import com.dorvilio.ai.util.toVideoUrl
import com.youth.banner.util.BannerUtils
import java.lang.ref.WeakReference

/**
 * 现版本基于banner库实现
 */
open class BaseGalleryAdapter(
    val viewPager: ViewPager2,
    val bannerList: List<Any>,
    val onItemClickListener: ((data: Any, position: Int) -> Unit)? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * getItemViewType returns BannerData.viewType unchanged, so those values must equal these
         * constants or onCreateViewHolder throws.
         */
        const val VIEW_TYPE_IMAGE = 1
        const val VIEW_TYPE_VIDEO = 2

        private const val MAX_PLAYER_COUNT = 2
    }

    private val TAG = "BaseGalleryAdapter"
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Only handle on the current player; once cleared or set to null, getPlayer returns null and
     * every call made through it is skipped.
     */
    private var playerMap: WeakReference<ExoPlayer>? = null
    /**
     * Pager position whose video was last loaded, or -1 when none; posted main-thread callbacks
     * read it to find the holder to update.
     */
    @Volatile
    private var currentPlayingPosition: Int = 0

    init {
        viewPager.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(object :
            DefaultLifecycleObserver {
            // Saved on pause so resume restores the position, and only restarts a player that was
            // set to play.
            var positionWhenPause = 0L
            var playWhenPause = false
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                // The observer unregisters itself before releasing, so it gets no further
                // lifecycle callbacks.
                viewPager.findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(this)
                release()
            }

            override fun onPause(owner: LifecycleOwner) {
                playerMap?.get()?.apply {
                    positionWhenPause = currentPosition
                    playWhenPause = playWhenReady
                    pause()
                }
                super.onPause(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                playerMap?.get()?.takeIf { playWhenPause }?.apply {
                    seekTo(positionWhenPause)
                    if (!isPlaying)
                        play()
                }
            }
        })
        // -1 makes the first onPageSelected differ from any real position, including 0, so the
        // first video page always builds a player.
        currentPlayingPosition = -1
    }

    @OptIn(UnstableApi::class)
    private fun createNewPlayer(): ExoPlayer {
        // In order: min and max buffer of 50 s, 1 s buffered before playback starts, and 2 s after
        // a rebuffer.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                50000,
                50000,
                1000,
                2000
            )
            .build()

        val exoPlayer = ExoPlayer.Builder(viewPager.context)
            .setLoadControl(loadControl)
            .build()
        // No repeat, so STATE_ENDED fires and the pager advances; volume 0 keeps banner videos
        // muted.
        exoPlayer.repeatMode = Player.REPEAT_MODE_OFF
        exoPlayer.volume = 0f
        exoPlayer.addListener(object : Player.Listener {

            // Set only in onRenderedFirstFrame; until then buffering, idle and ended states do not
            // touch any cover view.
            private var holder: VideoHolder? = null
            @SuppressLint("SwitchIntDef")
            override fun onPlaybackStateChanged(playbackState: Int) {
                VivaLog.d(TAG, "onPlaybackStateChanged $playbackState")
                when (playbackState) {
                    Player.STATE_BUFFERING, Player.STATE_IDLE -> {
                        // Callbacks post to the main handler so view changes run on the UI thread.
                        handler.post {
                            holder?.simpleDraweeView?.visibility = View.VISIBLE
                        }
                    }

                    // Attaches the player to the PlayerView on the page at currentPlayingPosition
                    // and starts playback; if that page is not laid out, the lookup is null and
                    // only play() runs.
                    Player.STATE_READY -> {
                        handler.post {
                            val holder =
                                getViewHolder(currentPlayingPosition) as? VideoHolder
                            holder?.playerView?.player =
                                getPlayer()
                            getPlayer()?.play()
                        }
                    }

                    Player.STATE_ENDED -> {
                        handler.post {
                            holder?.simpleDraweeView?.visibility = View.VISIBLE
                            // With Int.MAX_VALUE items the next page always exists, so the banner
                            // keeps cycling.
                            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                        }
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                VivaLog.e(TAG, "onPlayerError $error")
                handler.post {
                    // On error the cover image stays visible in place of the video.
                    getViewHolder(currentPlayingPosition).let {
                        (it as? VideoHolder)?.simpleDraweeView?.visibility = View.VISIBLE
                    }
                }
            }

            override fun onRenderedFirstFrame() {
                VivaLog.d(TAG, "onRenderedFirstFrame:")
                super.onRenderedFirstFrame()
                // Hides the cover once video pixels exist and remembers that holder for later
                // state changes.
                handler.post {
                    getViewHolder(currentPlayingPosition).let {
                        (it as? VideoHolder)?.simpleDraweeView?.visibility = View.GONE
                    }
                    getViewHolder(currentPlayingPosition).let {
                        holder = (it as? VideoHolder)
                        holder?.simpleDraweeView?.visibility = View.GONE
                    }
                }
            }
        })
        playerMap = WeakReference(exoPlayer)
        return exoPlayer
    }

    /**
     * Builds a new player on every call, which is why onPageSelected releases the previous one
     * first.
     */
    private fun getOrCreatePlayer(position: Int): ExoPlayer {
        return createNewPlayer()
    }

    private fun getPlayer(): ExoPlayer? {
        return playerMap?.get()
    }

    private fun prepareVideo(player: ExoPlayer, url: String) {
        val mediaItem =
            MediaItem.Builder().setUri(url).setMediaId(url).build()
        player.setMediaItem(mediaItem)
        // prepare only starts loading; playback begins from the STATE_READY branch of the
        // listener.
        player.prepare()
    }

    override fun getItemCount(): Int {
        // An empty list gives 0 items, so the modulo by size elsewhere is never reached; one item
        // is shown without looping.
        return if (bannerList.size > 1) Int.MAX_VALUE else bannerList.size
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 banners, position 7 maps to index 7 % 3 = 1.
        val data = bannerList[position % bannerList.size]
        return if (data is BannerData) {
            data.viewType
        } else {
            VIEW_TYPE_IMAGE
        }
    }

    fun getViewHolder(position: Int): RecyclerView.ViewHolder? {
        // ViewPager2's first child is its internal RecyclerView; null comes back if it is not or
        // if no holder is laid out at that position.
        val recyclerView = viewPager.getChildAt(0) as? RecyclerView
        recyclerView ?: return null
        return recyclerView.findViewHolderForLayoutPosition(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding only loads cover images; video playback is driven solely by onPageSelected.
        val realPosition = position % bannerList.size
        val data = bannerList[realPosition]
        when (holder) {
            is ImageHolder -> {
                if (data is BannerData) {
                    val imageType = data.image_type
                    val imageUUID = data.image_uuid
                    // Both type and uuid are needed; otherwise the holder keeps whatever it showed
                    // when bound earlier.
                    if (imageType != null && imageUUID != null) {
                        val draweeController =
                            Fresco.newDraweeControllerBuilder()
                                .setUri(imageUUID.toImageUrl(imageType)?.let { Uri.parse(it) })
                                .setAutoPlayAnimations(true)
                                .build()
                        holder.imageView.hierarchy.setPlaceholderImage(R.color.color_1b1b1b)
                        holder.imageView.hierarchy.setFailureImage(R.color.color_1b1b1b)
                        holder.imageView.controller = draweeController
                    }
                }
            }

            is VideoHolder -> {
                if (data is BannerData) {
                    val imageUUID = data.image_uuid
                    if (imageUUID != null) {
                        // The video cover uses toImageUrl without a type argument, unlike image
                        // pages.
                        val draweeController =
                            Fresco.newDraweeControllerBuilder()
                                .setUri(imageUUID.toImageUrl()?.let { Uri.parse(it) })
                                .setAutoPlayAnimations(true)
                                .build()
                        holder.simpleDraweeView.hierarchy.setPlaceholderImage(R.color.color_1b1b1b)
                        holder.simpleDraweeView.hierarchy.setFailureImage(R.color.color_1b1b1b)
                        holder.simpleDraweeView.controller = draweeController
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder = when (viewType) {
            VIEW_TYPE_IMAGE -> {
                ImageHolder(BannerUtils.getView(parent, R.layout.banner_image))
            }

            VIEW_TYPE_VIDEO -> VideoHolder(BannerUtils.getView(parent, R.layout.banner_video)).apply {
                bg.visibility = View.GONE
            }

            else -> throw IllegalArgumentException("viewType is not support")
        }
        holder.itemView.setOnClickListener {
            // The listener gets the raw pager position, not the list index: with 3 banners,
            // position 1000 passes banner 1 and 1000.
            val realPosition = holder.bindingAdapterPosition
            val data = bannerList[realPosition % bannerList.size]
            onItemClickListener?.invoke(data, realPosition)
        }
        return holder
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // playerMap still points at this released player until onPageSelected clears it or release
        // nulls it.
        getPlayer()?.stop()
        getPlayer()?.clearMediaItems()
        getPlayer()?.release()
    }

    fun onPageSelected(position: Int) {
        //主页切换时候，之前的暂停后，当前的播放
        VivaLog.d(TAG, "onPageSelected")
        // For example, page 5 with 2 banners reads index 1.
        val realPosition = position % bannerList.size
        val data = bannerList[realPosition]
        if (data is BannerData && data.viewType == VIEW_TYPE_VIDEO) {
            // Reselecting the same position leaves current playback untouched.
            if (currentPlayingPosition != position) {
                getPlayer()?.pause()
                getPlayer()?.stop()
                getPlayer()?.clearMediaItems()
                getPlayer()?.release()
                // Cleared so getPlayer returns null until createNewPlayer stores the new player.
                playerMap?.clear()

                // Detaches the released player from the previous page's PlayerView.
                getViewHolder(currentPlayingPosition).let {
                    (it as? VideoHolder)?.playerView?.player =
                        null
                }

                val player: ExoPlayer = getOrCreatePlayer(position)
                // If there is no video uuid or URL, the new player stays unprepared and no
                // listener state change follows.
                data.video_uuid?.toVideoUrl()?.let {
                    VivaLog.d(TAG, "prepareVideo")
                    prepareVideo(player, it)
                }
            }
        } else {
            // Non-video pages only pause; the next video page releases this player and builds a
            // new one.
            getPlayer()?.pause()
        }
        // Recorded for every page, so posted listener callbacks always target the most recently
        // selected page.
        currentPlayingPosition = position
    }

    fun release() {
        // Called from onDestroy; resetting to -1 forces the next onPageSelected to rebuild even at
        // the same position.
        playerMap?.get()?.release()
        playerMap = null
        currentPlayingPosition = -1
    }
}
