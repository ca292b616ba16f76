/*
 * Groups the ExoPlayer building blocks for one player setup, each bound to the application
 * context: a bandwidth meter, a track selector, a renderers factory and the short-video feed load
 * control. It also offers a media source factory that reads through the shared disk cache from
 * buildCacheDataSourceFactory.
 */
package com.dorvilio.ai.view.videoplayer.pool.config

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.BandwidthMeter
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter

@UnstableApi
class PlayerComponents(
    context: Context,
) {
    val appContext = context.applicationContext

    val bandwidthMeter: BandwidthMeter =
        DefaultBandwidthMeter.Builder(appContext).build()

    val trackSelector = DefaultTrackSelector(appContext)

    val renderersFactory: RenderersFactory = DefaultRenderersFactory(appContext)

    val loadControl: LoadControl = createShortVideoFeedLoadControl()

    /**
     * Returns a new factory on every call, but each one reads through the single ExoCache
     * instance.
     */
    fun mediaSourceFactory(): MediaSource.Factory =
        DefaultMediaSourceFactory(buildCacheDataSourceFactory(appContext))
}
