/*
 * Lazily builds one process-wide media3 disk cache in a media_cache folder under the app cache
 * directory, evicting least-recently-used content beyond 512 MB. The get method creates it on
 * first use, and release drops it so the next get builds a fresh one.
 */
package com.dorvilio.ai.view.videoplayer.pool.config

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

@UnstableApi
object ExoCache {
    @Volatile
    private var cache: SimpleCache? = null

    private fun build(app: Context): SimpleCache {
        val cacheDir = File(app.cacheDir, "media_cache")
        val evictor = LeastRecentlyUsedCacheEvictor(512L * 1024 * 1024) // 512MB
        val db = StandaloneDatabaseProvider(app)
        return SimpleCache(cacheDir, evictor, db)
    }

    @JvmStatic
    fun get(context: Context): SimpleCache {
        // Checks again inside the lock so that racing threads build only one instance for the
        // folder.
        return cache ?: synchronized(this) {
            cache ?: build(context.applicationContext).also { cache = it }
        }
    }

    fun release() {
        runCatching { cache?.release() }
        cache = null
    }
}
