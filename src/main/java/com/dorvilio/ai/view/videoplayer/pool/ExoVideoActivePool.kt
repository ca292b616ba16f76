/*
 * Keeps the ExoPlayer instances in use, keyed by id, in an access-ordered LinkedHashMap, and
 * guards every read and change with one read-write lock. put refuses an id that is already stored.
 * obtain returns the stored player and marks it most recently used, and release stops and frees
 * the least recently used players but always keeps one. The dump and snapshot methods return
 * copies taken under the lock, so callers can iterate over them freely.
 */
package com.dorvilio.ai.view.videoplayer.pool

import androidx.media3.exoplayer.ExoPlayer
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

object ExoVideoActivePool: ExoVideoPool() {

    private val activePlayerPool:LinkedHashMap<String, ExoPlayer> by lazy {
        // The true accessOrder argument moves an entry to the end on each get, so iteration runs
        // from least to most recently used.
        LinkedHashMap(16, 0.75f, true)
    }

    private val lock = ReentrantReadWriteLock()

    fun isActive(id:String):Boolean{
        return lock.read {
            return activePlayerPool.containsKey(id)
        }
    }

    /**
     * Errors from each player are swallowed, so one failing player does not stop the others from
     * being released or the map from being cleared.
     */
    override fun clearAll() {
        lock.write {
            for (player in activePlayerPool.values) {
                try {
                    player.pause()
                    player.stop()
                    player.release()
                }catch (_:Throwable){
                }
            }
            activePlayerPool.clear()
        }
    }

    fun dumpActivePool():Map<String,ExoPlayer>{
        lock.read {
            return LinkedHashMap(activePlayerPool)
        }
    }

    override fun isEmpty(): Boolean {
        lock.read {
            return activePlayerPool.isEmpty()
        }
    }

    override fun obtain(id: String): ExoPlayer? {
        // This lookup takes the write lock because a get on an access-ordered map reorders its
        // entries.
        lock.write {
            return activePlayerPool[id]
        }
    }

    override fun put(id: String, player: ExoPlayer): Boolean {
        lock.write {
            if (activePlayerPool.containsKey(id)) {
                return false
            }
            activePlayerPool[id] = player
            return true
        }
    }

    /**
     * Example: with four players and count 5, three are released and one is kept, so it returns
     * true; with a single player, nothing is released and it returns false.
     */
    override fun release(count: Int): Boolean {
        lock.write {
            if (activePlayerPool.isEmpty() || count <= 0){
                return false
            }
            var countCopy = count
            // LinkedHashMap的iterator按访问顺序从最少到最多遍历
            val iterator = activePlayerPool.entries.iterator()

            while (iterator.hasNext() && countCopy > 0) {
                // 在移除之前确保至少剩下一个元素
                if (activePlayerPool.size <= 1) {
                    break
                }

                val pair = iterator.next()
                val player = pair.value
                player.pause()
                player.stop()
                player.release()
                iterator.remove()
                countCopy--
            }
            return countCopy < count
        }
    }

    /**
     * Only drops the entry; the player is neither stopped nor released, and the caller keeps the
     * returned instance.
     */
    fun remove(id:String):ExoPlayer?{
        lock.write {
            return activePlayerPool.remove(id)
        }
    }

    override fun size(): Int {
        lock.read {
            return activePlayerPool.size
        }
    }

    override fun snapshot():List<ExoPlayer>{
        lock.read {
            return activePlayerPool.values.toList()
        }
    }

    fun snapshotRids():List<String>{
        lock.read {
            return activePlayerPool.keys.toList()
        }
    }
}
