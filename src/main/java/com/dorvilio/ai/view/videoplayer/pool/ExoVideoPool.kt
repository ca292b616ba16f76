/*
 * Defines the contract shared by both pools: id-keyed take-out and put-back of ExoPlayer
 * instances, count-limited release, and size, clear and copy queries.
 */
package com.dorvilio.ai.view.videoplayer.pool

import androidx.media3.exoplayer.ExoPlayer

abstract class ExoVideoPool {

    /** 如果这里还存放了对应id的播放器，则下次获取到的时候仍然为存放的播放器 */
    abstract fun obtain(id: String): ExoPlayer?
    /**
     * 相同id只会保留其中一个
     * 返回之前是否不存在该id
     */
    abstract fun put(id: String, player: ExoPlayer): Boolean
    /** 返回是否成功释放 */
    abstract fun release(count: Int = 1): Boolean
    abstract fun size(): Int
    abstract fun clearAll()
    abstract fun isEmpty(): Boolean

    abstract fun snapshot(): List<ExoPlayer>

}
