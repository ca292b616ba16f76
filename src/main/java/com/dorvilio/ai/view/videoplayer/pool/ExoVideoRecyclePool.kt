/*
 * Holds ExoPlayer instances keyed by id in an access-ordered map under a read-write lock, with the
 * same take-out and eviction order as the buffer pool. Unlike that pool, put replaces an existing
 * entry without touching the old player, and idle cleanup releases the players itself and reports
 * how many it freed.
 */
package com.dorvilio.ai.view.videoplayer.pool

import android.os.SystemClock
import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

object ExoVideoRecyclePool : ExoVideoPool() {

    private const val MAX_IDLE_TIME = 60_000L
    private const val CLEAN_PERIOD = 30_000L

    private val lock = ReentrantReadWriteLock()
    /**
     * Access-ordered, so iteration starts at the least recently put entry, which release and
     * takeAny remove first.
     */
    private val recyclePlayerPool by lazy { LinkedHashMap<String, ExoPlayerPoolWrapper>(16, 0.75f, true) }

    override fun obtain(id: String): ExoPlayer? = lock.write {
        recyclePlayerPool.remove(id)?.exoPlayer
    }

    override fun put(id: String, player: ExoPlayer): Boolean = lock.write {
        val t = SystemClock.elapsedRealtime()
        val had = recyclePlayerPool.containsKey(id)
        recyclePlayerPool.put(id, ExoPlayerPoolWrapper(id, player, t))
        !had
    }

    /**
     * Releases up to count players, eldest first, and returns false for count <= 0 or an empty
     * pool, otherwise true once one is removed.
     */
    override fun release(count: Int): Boolean {
        if (count <= 0) return false
        return lock.write {
            if (recyclePlayerPool.isEmpty()) return@write false
            var i = 0
            val it = recyclePlayerPool.entries.iterator()
            while (it.hasNext() && i < count) {
                val w = it.next().value

                try {
                    // Shutdown errors are ignored, so the entry is still removed and the loop goes
                    // on.
                    w.exoPlayer.pause(); w.exoPlayer.stop(); w.exoPlayer.release()
                } catch (e: Throwable) {
                }
                it.remove()
                i++
            }
            i > 0
        }
    }

    /**
     * Releases and removes players put more than maxIdleMs before now, and returns how many; now
     * must come from elapsedRealtime. With now 90000, a put time of 20000 and a limit of 60000,
     * that player is freed.
     */
    fun releaseIdle(now: Long, maxIdleMs: Long): Int = lock.write {
        if (recyclePlayerPool.isEmpty()) return@write 0
        var n = 0
        val it = recyclePlayerPool.entries.iterator()
        while (it.hasNext()) {
            val w = it.next().value
            if (now - w.updateTime > maxIdleMs) {
                try {
                    w.exoPlayer.pause(); w.exoPlayer.stop(); w.exoPlayer.release()
                } catch (e: Throwable) {
                }
                it.remove(); n++
            }
        }
        n
    }

    /**
     * Removes the eldest entry and returns it unreleased, so the caller owns its player; returns
     * null when the pool is empty.
     */
    fun takeAny(): ExoPlayerPoolWrapper? = lock.write {
        val it = recyclePlayerPool.entries.iterator()
        if (it.hasNext()) {
            val e = it.next()
            it.remove()
            e.value
        } else null
    }

    override fun size(): Int = lock.read { recyclePlayerPool.size }

    override fun clearAll() {
        lock.write {
            recyclePlayerPool.values.forEach { w ->
                try {
                    w.exoPlayer.pause(); w.exoPlayer.stop(); w.exoPlayer.release()
                } catch (e: Throwable) {
                }
            }
            recyclePlayerPool.clear()
        }
    }

    fun snapshotRids(): List<String> = lock.read { recyclePlayerPool.keys.toList() }
    fun dump(): Map<String, ExoPlayerPoolWrapper> = lock.read { LinkedHashMap(recyclePlayerPool) }
    override fun isEmpty(): Boolean = lock.read { recyclePlayerPool.isEmpty() }
    /**
     * Copies the player list under the read lock, and the players stay in the pool.
     */
    override fun snapshot(): List<ExoPlayer> = lock.read { recyclePlayerPool.values.map { it.exoPlayer } }

}
