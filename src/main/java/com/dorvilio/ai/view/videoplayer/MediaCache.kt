/*
 * Holds one process-wide media SimpleCache in a folder under the app cache directory, with its
 * index in a standalone database. Once the cache passes 200 MiB, the least recently used data is
 * evicted first.
 */
package com.dorvilio.ai.view.videoplayer

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

@UnstableApi
object MediaCache {
    lateinit var simpleCache: SimpleCache
    fun init(context: Context) {
        // Because of this check, later init calls keep the first cache; reading simpleCache before
        // init has run throws.
        if (!MediaCache::simpleCache.isInitialized) {
            //200M
            val maxCacheSize: Long = 200L * 1024 * 1024
            val cachePath: File = File(context.cacheDir, "media_cache")
            simpleCache = SimpleCache(
                cachePath,
                LeastRecentlyUsedCacheEvictor(maxCacheSize),
                StandaloneDatabaseProvider(context)
            )
        }
    }
}
