/*
 * Keeps a bounded set of ExoPlayer instances in three shared pools (active, buffer and recycle)
 * and hands out one player per id. getOrCreatePlayer holds the manager's lock and first runs
 * maintenance. It then looks for the id in the active, buffer and recycle pools, then points any
 * spare buffer or recycle player at the new url, and only as a last resort builds a new player.
 * Maintenance moves idle players beyond maxActive out of the active pool, moves long-idle buffer
 * players to recycle, releases long-idle recycle players, and trims the total to maxActive +
 * reserveActive. A main-dispatcher coroutine repeats this every maintenancePeriodMs under the same
 * lock.
 */
package com.dorvilio.ai.view.videoplayer.pool

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer

import com.dorvilio.ai.view.videoplayer.pool.config.PlayerComponents

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.math.min

/**
 * Instances come only from init or the lazy instance getter, and each one starts its own
 * maintenance loop from its init block.
 */
class SharedPlayerPoolManager private constructor(
    private val maxActive: Int = DEFAULT_MAX_ACTIVE,
    private val reserveActive: Int = DEFAULT_RESERVE_ACTIVE,
) {
    /**
     * These refer to shared objects rather than per-manager pools, so every manager instance works
     * on the same three pools.
     */
    private val activePool = ExoVideoActivePool
    private val bufferPool = ExoVideoBufferPool
    private val recyclePool = ExoVideoRecyclePool

    private val mainHandler = Handler(Looper.getMainLooper())

    private val managerJob = SupervisorJob()
    private val managerScope = CoroutineScope(
        managerJob + Dispatchers.Main.immediate + CoroutineName("SharedPlayerPoolMaintenance")
    )
    /**
     * Kept so startMaintenance can return early instead of launching a second loop while one is
     * running.
     */
    private var maintenanceJob: Job? = null

    /**
     * A player parked in the buffer pool for over 60 s moves to recycle, and one in recycle for
     * over 60 s is released. Because checks run at most every 120 s plus on each request, release
     * can take noticeably longer.
     */
    private val bufferIdleMs: Long = 60_000L
    private val recycleIdleMs: Long = 60_000L

    private val maintenancePeriodMs: Long = 120_000L

    companion object {
        const val DEFAULT_MAX_ACTIVE = 5
        const val DEFAULT_RESERVE_ACTIVE = 2

        @Volatile
        private var INSTANCE: SharedPlayerPoolManager? = null
        /**
         * Always builds a fresh manager and overwrites INSTANCE, even if one already exists.
         */
        fun init(
            maxActive: Int = DEFAULT_MAX_ACTIVE,
            reserveActive: Int = DEFAULT_RESERVE_ACTIVE,
        ) {
            INSTANCE = SharedPlayerPoolManager(maxActive, reserveActive)
        }

        fun getInstance(): SharedPlayerPoolManager = instance

        val instance: SharedPlayerPoolManager
            /**
             * The JvmName keeps this getter from clashing with getInstance() on the JVM. The
             * double-checked locking with the volatile field creates a default manager once if
             * init was never called.
             */
            @JvmName("instanceValue") get() = INSTANCE ?: synchronized(this) {
                INSTANCE ?: SharedPlayerPoolManager().also { INSTANCE = it }
            }
    }

    init {
        startMaintenance()
    }

    @Synchronized
    fun getOrCreatePlayer(context: Context, id: String, url: String): ExoPlayer {
        // 只做轻量收敛检查
        maintainOnce()

        // Players found under the same id are returned without a reset. Ones in the buffer or
        // recycle pool are moved back to active first.
        activePool.obtain(id)?.let { return it }

        bufferPool.obtain(id)?.let { wrapper ->
            activePool.put(id, wrapper)
            return wrapper
        }

        recyclePool.obtain(id)?.let { wrapper ->
            activePool.put(id, wrapper)
            return wrapper
        }

        // 3) 用缓冲池闲置播放器
        bufferPool.takeAny()?.let { wrapper ->
            val player = resetForReuse(id, wrapper.exoPlayer, url)
            activePool.put(id, player)
            return player
        }

        // 4) 用回收池闲置播放器
        recyclePool.takeAny()?.let { wrapper ->
            val builtPlayer = resetForReuse(id, wrapper.exoPlayer, url)
            activePool.put(id, builtPlayer)
            return builtPlayer
        }

        // 5) 创建新实例
        val appContext = context.applicationContext

        // The application context is used so a pooled player holds no reference to the caller's
        // context.
        val player = newPlayerById(appContext, id, url)

        activePool.put(id, player)

        // 6) 创建后再做一次尺寸收敛（按需释放回收池/缓冲池）
        resizeAllPool()

        return player
    }

    @OptIn(UnstableApi::class)
    private fun newPlayerById(
        appContext: Context,
        id: String,
        url: String
    ): ExoPlayer {
        val comp = PlayerComponents(appContext)
        val player = ExoPlayer.Builder(appContext)
            .setBandwidthMeter(comp.bandwidthMeter)
            .setTrackSelector(comp.trackSelector)
            .setRenderersFactory(comp.renderersFactory)
            .setLoadControl(comp.loadControl)
            .setMediaSourceFactory(comp.mediaSourceFactory())
            .build()

        // 绑定 MediaItem 并开始预热
        player.setMediaItem(buildMediaItem(id, url))
        player.setPreloadConfiguration(
            ExoPlayer.PreloadConfiguration(2_000)
        )

        player.prepare()
        return player
    }

    @OptIn(UnstableApi::class)
    private fun buildMediaItem(id: String, url: String): MediaItem {
        val key = cacheKeyOf(id, url)
        return MediaItem.Builder()
            .setUri(url)
            .setCustomCacheKey(key)
            .build()
    }

    /**
     * The key depends only on id and ignores url, so one id keeps the same cache entries whatever
     * url it is given.
     */
    private fun cacheKeyOf(id: String, url: String): String = id

    private fun resetForReuse(newId: String, wrapper: ExoPlayer, url: String): ExoPlayer {
        // Off the main thread the reset is posted and the player is returned before it has run.
        // Any exception during the reset is caught and dropped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runCatching {
                wrapper.playWhenReady = false
                wrapper.pause()
                wrapper.stop()
                wrapper.clearMediaItems()

                val item = buildMediaItem(newId, url)
                wrapper.setMediaItem(item, true)
                wrapper.seekToDefaultPosition()
                wrapper.prepare()
            }
        } else {
            mainHandler.post {
                runCatching {
                    wrapper.playWhenReady = false
                    wrapper.pause()
                    wrapper.stop()
                    wrapper.clearMediaItems()

                    val item = buildMediaItem(newId, url)
                    wrapper.setMediaItem(item, true)
                    wrapper.seekToDefaultPosition()
                    wrapper.prepare()
                }
            }
        }
        return wrapper
    }

    private fun enforceActiveLimit() {
        // For example, 7 active players with maxActive 5 gives need 2. Players that are playing,
        // loading or buffering are skipped, so the pool can stay above the limit.
        var need = activePool.size() - maxActive
        if (need <= 0) return
        val actives = activePool.dumpActivePool()
        actives.forEach { (id, player) ->
            if (need <= 0) return@forEach
            val idle = !player.isPlaying && !player.isLoading && player.playbackState != Player.STATE_BUFFERING
            if (idle) {
                activePool.remove(id)?.let { releasedWrapper ->
                    when (player.playbackState) {
                        Player.STATE_READY -> bufferPool.put(id, releasedWrapper)
                        Player.STATE_IDLE -> recyclePool.put(id, releasedWrapper)
                        Player.STATE_ENDED -> recyclePool.put(id, releasedWrapper)
                        else -> bufferPool.put(id, releasedWrapper)
                    }
                    need--
                }
            }
        }
    }

    private fun resizeAllPool() {
        // For example, active 6, buffer 2 and recycle 1 gives total 9, hard 7 and shrink 2.
        // Recycle releases 1, then buffer releases 1, and the active pool is left untouched.
        val hard = maxActive + reserveActive
        val total = activePool.size() + bufferPool.size() + recyclePool.size()
        if (total <= hard) return

        val shrink = total - hard
        var left = shrink

        if (left > 0) {
            // 回收池
            recyclePool.size().takeIf { it > 0 }?.let {
                val n = min(left, it)
                recyclePool.release(n)
                left -= n
            }
        }
        if (left > 0) {
            // 缓冲池
            bufferPool.size().takeIf { it > 0 }?.let {
                val n = min(left, it)
                bufferPool.release(n)
                left -= n
            }
        }
        if (left > 0) {
            // 活跃池
            activePool.size().takeIf { it > 0 }?.let {
                // Leaves at least one active player. With 1 active player n is 0 and nothing is
                // released.
                val n = min(left, (it - 1).coerceAtLeast(0))
                if (n > 0) activePool.release(n)
            }
        }
    }


    private fun startMaintenance() {
        if (maintenanceJob?.isActive == true) return

        maintenanceJob = managerScope.launch {
            if (!isActive) return@launch
            // The first pass runs one full period after construction, not at once.
            delay(maintenancePeriodMs)
            while (isActive) {
                // 切到 Main 执行所有池操作
                withContext(Dispatchers.Main.immediate) {
                    // Takes the same monitor as the @Synchronized methods, so maintenance never
                    // interleaves with getOrCreatePlayer or snapshot.
                    synchronized(this@SharedPlayerPoolManager) {
                        maintainOnce()
                    }
                }
                delay(maintenancePeriodMs)
            }
        }
    }


    /**
     * Has no lock of its own. Both callers hold the manager's monitor when they call it.
     */
    internal fun maintainOnce() {
        // 将超出的活跃按规则回收
        enforceActiveLimit()

        // elapsedRealtime is monotonic and counts time in deep sleep, so idle ages are not
        // affected by wall-clock changes.
        val now = SystemClock.elapsedRealtime()

        // 缓冲池 → 长期空闲清回收池
        bufferPool.removeIdle(now, bufferIdleMs).forEach { wrapper ->
            // removeIdle 返回的是 Wrapper
            recyclePool.put(wrapper.id, wrapper.exoPlayer)
        }
        // 回收池 → 长期空闲直接释放
        recyclePool.releaseIdle(now, recycleIdleMs)

        // 尺寸收敛
        resizeAllPool()

    }

    // =========================
    // 快照
    // =========================
    @Synchronized
    fun snapshot(): Triple<List<String>, List<String>, List<String>> {
        // Each list starts with a label naming its pool, followed by the ids that pool reports.
        val active = listOf("活跃池") + activePool.snapshotRids()
        val buffer = listOf("缓冲池") + bufferPool.snapshotRids()
        val recycle = listOf("回收池") + recyclePool.snapshotRids()
        return Triple(active, buffer, recycle)
    }
    private fun totalSize() = activePool.snapshot().size + bufferPool.snapshot().size + recyclePool.size()

}
