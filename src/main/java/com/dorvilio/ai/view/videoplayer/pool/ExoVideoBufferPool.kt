/*
 * Keeps ExoPlayer instances keyed by id in one access-ordered map under a read-write lock, so a
 * player handed back can later be taken out again under the same id. Every call that changes the
 * map, obtain included, takes the write lock. release and clearAll shut players down, while
 * takeAny and removeIdle hand them to the caller without releasing them.
 */
package com.dorvilio.ai.view.videoplayer.pool

import android.os.SystemClock
import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

object ExoVideoBufferPool : ExoVideoPool() {

    private val lock = ReentrantReadWriteLock()
    /**
     * Access order means iteration starts at the least recently put or replaced entry, and release
     * and takeAny remove that entry first; containsKey does not reorder.
     */
    private val bufferPlayerPool by lazy { LinkedHashMap<String, ExoPlayerPoolWrapper>(16, 0.75f, true) }

    override fun obtain(id: String): ExoPlayer? = lock.write {
        bufferPlayerPool.remove(id)?.exoPlayer
    }

    override fun put(id: String, player: ExoPlayer): Boolean = lock.write {
        val t = SystemClock.elapsedRealtime()
        val had = bufferPlayerPool.containsKey(id)
        val old = bufferPlayerPool.put(id, ExoPlayerPoolWrapper(id, player, t))
        // A different player stored under the same id is shut down so it does not keep running
        // outside the pool; putting the same instance again leaves it running.
        if (old != null && old.exoPlayer !== player) {
            try {
                old.exoPlayer.pause(); old.exoPlayer.stop(); old.exoPlayer.release()
            } catch (e: Throwable) {
            }
        }
        !had
    }

    /**
     * Frees up to count players, eldest first, so release(2) on three entries frees two and
     * returns true; an empty pool or count <= 0 gives false.
     */
    override fun release(count: Int): Boolean {
        if (count <= 0) return false
        return lock.write {
            var i = 0
            val it = bufferPlayerPool.entries.iterator()
            while (it.hasNext() && i < count) {
                val p = it.next().value.exoPlayer
                try {
                    p.pause()
                    p.stop()
                    p.release()
                } catch (e: Throwable) {
                }
                it.remove()
                i++
            }
            i > 0
        }
    }

    fun takeAny(): ExoPlayerPoolWrapper? = lock.write {
        val it = bufferPlayerPool.entries.iterator()
        if (it.hasNext()) {
            val e = it.next()
            it.remove()
            e.value
        } else null
    }

    override fun size(): Int = lock.read { bufferPlayerPool.size }

    override fun clearAll() {
        lock.write {
            bufferPlayerPool.values.forEach { w ->
                try {
                    w.exoPlayer.pause(); w.exoPlayer.stop(); w.exoPlayer.release()
                } catch (e: Throwable) {
                }
            }
            bufferPlayerPool.clear()
        }
    }

    /**
     * Removes entries put more than maxIdleMs before now without releasing them, so the caller
     * owns the returned players. With now from elapsedRealtime, 100000 minus a put time of 30000
     * is 70000, which is more than 60000, so that entry goes.
     */
    fun removeIdle(now: Long, maxIdleMs: Long): List<ExoPlayerPoolWrapper> = lock.write {
        if (bufferPlayerPool.isEmpty()) return@write emptyList()
        val out = mutableListOf<ExoPlayerPoolWrapper>()
        val it = bufferPlayerPool.entries.iterator()
        while (it.hasNext()) {
            val w = it.next().value
            if (now - w.updateTime > maxIdleMs) {
                out += w
                it.remove()
            }
        }
        out
    }

    fun snapshotRids(): List<String> = lock.read { bufferPlayerPool.keys.toList() }
    fun dump(): Map<String, ExoPlayerPoolWrapper> = lock.read { LinkedHashMap(bufferPlayerPool) }
    override fun isEmpty(): Boolean = lock.read { bufferPlayerPool.isEmpty() }
    override fun snapshot(): List<ExoPlayer> = lock.read { bufferPlayerPool.values.map { it.exoPlayer } }

}
