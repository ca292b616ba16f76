package com.dorvilio.ai.view.videoplayer.pool

import androidx.media3.exoplayer.ExoPlayer

/**
 * exoplayer 对象池包装
 */
data class ExoPlayerPoolWrapper(val id: String, val exoPlayer: ExoPlayer, var updateTime: Long)
