package com.dorvilio.ai.view.videoplayer.pool.config

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.upstream.DefaultAllocator

/**
 * Admission / buffering policy for short-video scrolling (TikTok-style feed).
 */
@OptIn(markerClass = [UnstableApi::class])
fun createShortVideoFeedLoadControl(): LoadControl {
    // Segments are 64 KiB; trimOnReset frees them on reset, so idle players hold little memory.
    val allocator = DefaultAllocator(/* trimOnReset= */ true, /* individualAllocationSize= */ 64 * 1024)

    // Playback starts after 700 ms buffered. Time thresholds override the 20 MiB byte target, and
    // no back buffer is kept.
    return DefaultLoadControl.Builder()
        .setAllocator(allocator)
        // Lower minimum buffer than the ExoPlayer default (50s).
        .setBufferDurationsMs(
            /* minBufferMs= */ 8_000,
            /* maxBufferMs= */ 30_000,
            /* bufferForPlaybackMs= */ 700,
            /* bufferForPlaybackAfterRebufferMs= */ 1_500,
        )
        .setBackBuffer(/* backBufferDurationMs= */ 0, /* retainBackBufferFromKeyframe= */ false)
        .setPrioritizeTimeOverSizeThresholds(true)
        .setTargetBufferBytes(20 * 1024 * 1024)
        .build()
}
