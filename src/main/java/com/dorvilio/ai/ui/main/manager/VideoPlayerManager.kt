/*
 * Keeps muted ExoPlayer instances tied to list positions, so a position reuses its own player and
 * new positions take one from a pool. The init block fills the pool with six players. playVideo
 * takes a pooled player for a new position, first stopping the earliest active position once six
 * are active, and records it in positionToPlayerMap and activePositions. stopPlayer returns a
 * player to the pool. releaseUnusedPlayers frees players outside activePositions and refills the
 * pool, and release frees everything.
 */
package com.dorvilio.ai.ui.main.manager

import android.content.Context
import android.util.Log
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.ui.PlayerView
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.view.videoplayer.pool.config.ExoCache
import java.lang.ref.WeakReference
import java.util.WeakHashMap

class VideoPlayerManager(private val context: Context) {
    companion object {
        private const val TAG = "VideoPlayerManager"
        // 最大同时存在的播放器实例数
        private const val MAX_PLAYER_INSTANCES = 6
    }

    // 存储位置与播放器的映射
    private val positionToPlayerMap = HashMap<Int, ExoPlayer>()
    // 每个播放器当前注册的监听器
    private val playerListeners = HashMap<ExoPlayer, Player.Listener>()
    // 播放器实例池，用于复用
    private val playerPool = ArrayList<WeakReference<ExoPlayer>>()
    // 记录当前活跃的位置，用于清理
    private val activePositions = mutableSetOf<Int>()

    /**
     * Pool entries are held only through WeakReference, so any of them may be gone by the time one
     * is taken; getPlayerFromPool then builds a new player.
     */
    init {
        // 初始化播放器池，预先创建实例
        repeat(MAX_PLAYER_INSTANCES) {
            playerPool.add(WeakReference(createPlayer()))
        }
    }

    // 创建一个新的ExoPlayer实例（带优化配置）
    @OptIn(UnstableApi::class)
    private fun createPlayer(): ExoPlayer {
        val mHttpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true)

        // Media reads go through ExoCache, and FLAG_IGNORE_CACHE_ON_ERROR makes reads fall back to
        // the HTTP source when the cache fails.
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(ExoCache.get(context))
            .setUpstreamDataSourceFactory(mHttpDataSourceFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)


        // 缓冲设置
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(1000, 2000, 1000, 1000)  // 较短的缓冲时间
            .setPrioritizeTimeOverSizeThresholds(false)  // 不优先按时间调整缓冲区大小
            .build()

        // 带宽估算
        val bandwidthMeter = DefaultBandwidthMeter.Builder(context)
            .setInitialBitrateEstimate(1_000_000L)  // 初始码率估算（1Mbps）
            .setSlidingWindowMaxWeight(2000)
            .build()

        // Buffering is bounded at 1000 ms minimum and 2000 ms maximum, and playback starts or
        // resumes after a rebuffer once 1000 ms is buffered. Extension renderers are preferred,
        // and volume 0 mutes every player built here.
        return ExoPlayer.Builder(context)
            .setLoadControl(loadControl)
            .setBandwidthMeter(bandwidthMeter)
            .setRenderersFactory(
                DefaultRenderersFactory(context).setExtensionRendererMode(
                    DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                )
            )
            .setMediaSourceFactory(DefaultMediaSourceFactory(cacheDataSourceFactory))
            .build()
            .apply { volume=0f }
    }

    // 从池中获取一个可用的播放器
    private fun getPlayerFromPool(): ExoPlayer {
        // 清理失效的弱引用
        playerPool.removeAll { it.get() == null }
        // Taking the first entry also removes it from the pool, so each player is owned by one
        // position at a time. If its reference was cleared in between, a fresh player is built
        // instead.
        val playerRef = playerPool.firstOrNull()
        if (playerRef != null) {
            val player = playerRef.get()
            playerPool.remove(playerRef) // 从池中移除，使用后不再放回（会在停止时重新加入）
            if (player != null) {
                return player
            }
        }
        // 池中没有可用实例，创建新的
        return createPlayer()
    }

    // 回收最早加入的播放器（活跃数达到上限时）
    private fun recycleOldestPlayer() {
        if (activePositions.isEmpty()) return
        // mutableSetOf keeps insertion order, so the first element is the earliest-added position.
        // Stopping it returns its player to the pool, where the caller takes it next.
        val oldestPosition = activePositions.firstOrNull()
        if (oldestPosition != null) {
            stopPlayer(oldestPosition)
            activePositions.remove(oldestPosition)
        }
    }

    // 播放视频（处理位置映射和复用）
    @OptIn(UnstableApi::class)
    fun playVideo(
        playerView: PlayerView,
        videoUrl: String,
        position: Int,
        onVideoStarted: () -> Unit = {}
    ) {
        // 先检查当前位置是否已有关联的播放器
        val existingPlayer = positionToPlayerMap[position]
        // A position that already has a player keeps it and its media is not reset, even if
        // videoUrl differs from the one it started with.
        if (existingPlayer != null) {
            // 已有关联的播放器，直接复用
            setupExistingPlayer(existingPlayer, playerView, onVideoStarted)
            return
        }

        // 没有关联的播放器，需要创建或获取一个
        // 1. 检查池大小，必要时回收旧实例
        if (activePositions.size >= MAX_PLAYER_INSTANCES) {
            // Example: with positions 0 to 5 active, playing position 6 stops position 0 first,
            // keeping at most six active positions on this path.
            recycleOldestPlayer()
        }

        // 2. 从池中获取播放器
        val player = getPlayerFromPool()
        // A listener is set each time a player is taken, replacing the one from its previous
        // position.
        setupPlayerListener(player, onVideoStarted)

        // 3. 建立位置与播放器的映射
        positionToPlayerMap[position] = player
        activePositions.add(position)

        // 4. 绑定播放器到视图
        playerView.player = player

        // 5. 设置媒体源并准备播放
        val mediaItem = MediaItem.Builder()
            .setUri(videoUrl)
            .setLiveConfiguration(
                MediaItem.LiveConfiguration.Builder()
                    .setMaxPlaybackSpeed(1.02f)
                    .setMinPlaybackSpeed(0.98f)
                    .setMaxOffsetMs(1000)
                    .build()
            )
            .build()

        // The new media item replaces whatever the pooled player held. The live settings limit
        // speed to 0.98 to 1.02x and cap the target live offset at 1000 ms; they do not affect
        // non-live media.
        player.setMediaItem(mediaItem)
        player.prepare() // 异步准备
        player.play()
    }

    // 设置已存在的播放器（重新绑定视图）
    private fun setupExistingPlayer(
        player: ExoPlayer,
        playerView: PlayerView,
        onVideoStarted: () -> Unit
    ) {
        playerView.player = player
        // 确保播放器状态正常
        if (player.playbackState == Player.STATE_READY && !player.isPlaying) {
            player.play()
        }
        // 检查是否已经开始播放
        if (player.playbackState == Player.STATE_READY) {
            // onVideoStarted runs here only if the player is already ready. Otherwise this call's
            // callback is never registered, and the listener set when the player was taken reports
            // to the earlier callback.
            onVideoStarted()
        }
    }

    // 设置播放器监听器
    private fun setupPlayerListener(player: ExoPlayer, onVideoStarted: () -> Unit) {
        // Removing the previous listener first keeps one listener per player, so a reused player
        // never calls its former position's callback.
        playerListeners.remove(player)?.let { player.removeListener(it) }
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    Player.STATE_READY -> {
                        // Runs on every transition into STATE_READY, including after a rebuffer or
                        // seek, so onVideoStarted may run more than once.
                        onVideoStarted()
                    }

                    Player.STATE_ENDED -> {
                        // Ended media loops by seeking to the start and continuing to play.
                        player.seekTo(0)
                        player.playWhenReady = true
                    }
                }
            }

            override fun onRenderedFirstFrame() {
                super.onRenderedFirstFrame()
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                // Errors are only logged, and only when VivaLog's level is at or below Log.ERROR;
                // playback is not retried.
                if (VivaLog.getLogLevel() <= Log.ERROR) {
                    Log.e(TAG, "onPlayerError:${error.message}")
                }
            }

            override fun onPlayerErrorChanged(error: PlaybackException?) {
                super.onPlayerErrorChanged(error)
                if (VivaLog.getLogLevel() <= Log.ERROR) {
                    Log.e(TAG, "onPlayerErrorChanged:${error?.message}")
                }
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                super.onPlayWhenReadyChanged(playWhenReady, reason)
                if (VivaLog.getLogLevel() <= Log.ERROR) {
                    Log.e(TAG, "onPlayWhenReadyChanged:${playWhenReady}")
                }
            }
        }
        player.addListener(listener)
        playerListeners[player] = listener
    }

    fun pauseAll() {
        // Only players mapped to a position are paused or resumed; pooled players are untouched.
        positionToPlayerMap.values.forEach { player -> player.pause() }
    }

    fun resumeAll() {
        positionToPlayerMap.values.forEach { player -> player.play() }
    }

    // 停止指定位置的播放器并回收
    fun stopPlayer(position: Int) {
        val player = positionToPlayerMap[position]
        if (player != null) {
            // Stopping, clearing and rewinding resets the player for reuse. It rejoins the pool
            // only while the pool holds fewer than six entries and does not already contain it;
            // otherwise it is just unmapped. activePositions and playerListeners are left
            // unchanged.
            player.stop()
            player.clearMediaItems()
            player.seekTo(0)
            // 归还到池中
            if (playerPool.size < MAX_PLAYER_INSTANCES &&
                playerPool.none { it.get() == player }
            ) {
                playerPool.add(WeakReference(player))
            }
            positionToPlayerMap.remove(position)
        }
    }

    // 释放所有资源
    fun release() {
        // Mapped players are released first, then every pooled player still reachable. All
        // bookkeeping is then cleared, so the manager holds no players.
        positionToPlayerMap.values.forEach { player ->
            player.stop()
            player.clearMediaItems()
            player.release()
        }
        positionToPlayerMap.clear()
        playerPool.forEach { it.get()?.release() }
        playerPool.clear()
        activePositions.clear()
        playerListeners.clear()
    }

    // 保留活跃位置的播放器，其他释放
    fun releaseUnusedPlayers() {
        // Players mapped to positions outside activePositions are released and unmapped, while
        // players of active positions stay mapped.
        val activePlayers = activePositions.mapNotNull { positionToPlayerMap[it] }

        // 释放不活跃的映射播放器
        positionToPlayerMap.entries.removeIf { entry ->
            if (!activePositions.contains(entry.key)) {
                entry.value.release()
                true
            } else false
        }

        // 释放池中的实例
        playerPool.forEach { it.get()?.release() }
        playerPool.clear()
        // Listener entries are kept only for players that are still mapped.
        playerListeners.keys.retainAll(positionToPlayerMap.values.toSet())

        // 重新创建配置好的池实例
        repeat(MAX_PLAYER_INSTANCES - activePlayers.size) {
            // The pool is refilled so pooled and active players total six. For example, with two
            // active players, 6 - 2 = 4 new players are built.
            playerPool.add(WeakReference(createPlayer()))
        }
    }
}
