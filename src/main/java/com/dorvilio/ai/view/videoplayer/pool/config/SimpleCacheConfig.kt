/*
 * Builds a data source factory that serves media from the shared ExoCache and fetches cache misses
 * from upstream, following redirects between http and https. Fetched bytes are written back into
 * the cache.
 */
package com.dorvilio.ai.view.videoplayer.pool.config

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource

@OptIn(markerClass = [UnstableApi::class])
fun buildCacheDataSourceFactory(context: Context): DataSource.Factory {
    val app = context.applicationContext
    val cache = ExoCache.get(app!!)

    val upstream = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)

    val defaultUpstream = DefaultDataSource.Factory(app, upstream)

    // FLAG_IGNORE_CACHE_ON_ERROR sends reads straight to upstream after a cache error, so playback
    // does not fail.
    return CacheDataSource.Factory()
        .setCache(cache)
        .setUpstreamDataSourceFactory(defaultUpstream)
        .setCacheWriteDataSinkFactory(
            CacheDataSink.Factory().setCache(cache),
        )
        .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
}
