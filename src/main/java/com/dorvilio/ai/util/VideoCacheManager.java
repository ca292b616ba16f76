/*
 * Holds one process-wide Media3 disk cache for video in the external cache directory, with
 * least-recently-used eviction. Callers get it through getInstance and build data-source factories
 * that read through the cache and fetch misses over HTTP. Calling release closes the cache and
 * clears the singleton so the next getInstance builds a new one.
 */
package com.dorvilio.ai.util;

import android.content.Context;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import java.io.File;

@UnstableApi
public class VideoCacheManager {
    private static VideoCacheManager instance;
    private SimpleCache cache;

    private VideoCacheManager(Context context) {
        File cacheDir = new File(context.getExternalCacheDir(), "video-cache");
        cache = new SimpleCache(
                cacheDir,
                new LeastRecentlyUsedCacheEvictor(200 * 1024 * 1024) // 200MB
        );
    }

    public static synchronized VideoCacheManager getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context means the singleton never holds on to an Activity.
            instance = new VideoCacheManager(context.getApplicationContext());
        }
        return instance;
    }

    public CacheDataSource.Factory createCacheDataSourceFactory() {
        // Each call returns a new factory, but every factory shares the same cache. With this
        // flag, an error while reading the cache makes the source bypass it instead of failing.
        return new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(
                        new DefaultHttpDataSource.Factory()
                )
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    /**
     * After this call the object's cache is null, so later callers must obtain a fresh instance
     * from getInstance instead of reusing this one.
     */
    public void release() {
        if (cache != null) {
            cache.release();
            cache = null;
        }
        instance = null;
    }
}
