/*
 * Keeps a debounced sliding window of feed videos registered with a Media3 DefaultPreloadManager,
 * which loads them through a caching data source. Each updateWindow call replaces any pending one;
 * after the debounce, applyWindow removes managed items outside the window, adds new in-window
 * items with their list index as ranking data, then reports the playing index. The status control
 * reads the shared playingIndex, so only items at distance one from it are preloaded. All of this
 * work runs on the main dispatcher, and release stops pending work and frees the manager.
 */
package com.dorvilio.ai.view.videoplayer.pool.preload

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager
import androidx.media3.exoplayer.source.preload.TargetPreloadStatusControl
import com.dorvilio.ai.view.videoplayer.pool.config.buildCacheDataSourceFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap

/**
 * Feed scene video window preloader.
 *
 * Keeps current item and a sliding preload window (-behind .. +ahead), and removes out-of-window items.
 */
@UnstableApi
class FeedVideoPreloader(
    context: Context,
    private val aheadCount: Int = 3,
    private val behindCount: Int = 1,
    private val debounceMs: Long = 120L,
    targetPreloadMs: Long = 2_000L,
    cacheMaxBytes: Long = 512L * 1024 * 1024
) {

    /**
     * cacheKey defaults to id and becomes the MediaItem's custom cache key, so cached bytes are
     * keyed by it rather than by the URL.
     */
    data class Item(
        val id: String,
        val url: String,
        val cacheKey: String = id
    )

    private val appContext = context.applicationContext

    /**
     * SupervisorJob keeps one failed child from cancelling the scope; once release cancels the
     * scope, later launches never run.
     */
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var updateJob: Job? = null
    /**
     * -1 means no index has been reported yet, and the status control then preloads nothing.
     */
    private var playingIndex = -1

    /**
     * Mirrors the items registered with the preload manager, keyed by item id, so a repeated id in
     * the list is managed only once.
     */
    private val managed = LinkedHashMap<String, MediaItem>()

    private val cacheDataSourceFactory: DataSource.Factory by lazy {
        buildCacheDataSourceFactory(appContext)
    }

    private val mediaSourceFactory: MediaSource.Factory by lazy {
        DefaultMediaSourceFactory(cacheDataSourceFactory)
    }

    private val preloadStatusControl: TargetPreloadStatusControl<Int, DefaultPreloadManager.PreloadStatus> by lazy {
        object : TargetPreloadStatusControl<Int, DefaultPreloadManager.PreloadStatus> {
            val currentPlayingIndex: Int get() = playingIndex

            /**
             * With playing index 5, ranking data 4 or 6 gets targetPreloadMs (2000 by default)
             * loaded, while 5 itself and 7 get nothing preloaded.
             */
            override fun getTargetPreloadStatus(rankingData: Int): DefaultPreloadManager.PreloadStatus {
                if (currentPlayingIndex == -1) return DefaultPreloadManager.PreloadStatus.PRELOAD_STATUS_NOT_PRELOADED

                val distance = kotlin.math.abs(rankingData - currentPlayingIndex)
                return if (distance == 1) {
                    DefaultPreloadManager.PreloadStatus.specifiedRangeLoaded(targetPreloadMs)
                } else {
                    DefaultPreloadManager.PreloadStatus.PRELOAD_STATUS_NOT_PRELOADED
                }
            }
        }
    }

    private val preloadLoadControl by lazy {
        // Minimum buffer 5 s, maximum 15 s, 500 ms before playback and 1 s after a rebuffer, with
        // no back buffer kept.
        DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                5_000,
                15_000,
                500,
                1_000
            )
            .setBackBuffer(0, false)
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()
    }

    private val preloadManager by lazy {
        DefaultPreloadManager.Builder(appContext, preloadStatusControl)
            .setMediaSourceFactory(mediaSourceFactory)
            .setLoadControl(preloadLoadControl)
            .build()
    }

    fun release() {
        updateJob?.cancel()
        mainScope.cancel()
        runCatching { preloadManager.release() }
        managed.clear()
    }

    fun updateWindow(items: List<Item>, currentIndex: Int) {
        // Cancelling the pending job means only the last call within debounceMs is applied.
        updateJob?.cancel()
        updateJob = mainScope.launch {
            delay(debounceMs)
            applyWindow(items, currentIndex)
        }
    }

    private fun applyWindow(items: List<Item>, currentIndex: Int) {
        // An empty list or out-of-range index leaves the managed set untouched.
        if (items.isEmpty() || currentIndex !in items.indices) return

        // With 10 items, behind 1 and ahead 3, index 0 gives 0..3 and index 8 gives 7..9.
        val start = (currentIndex - behindCount).coerceAtLeast(0)
        val end = (currentIndex + aheadCount).coerceAtMost(items.lastIndex)
        val keepIds = HashSet<String>(end - start + 1).apply {
            for (i in start..end) add(items[i].id)
        }

        // remove out of window
        val toRemove = ArrayList<MediaItem>()
        // Removing through the iterator avoids a concurrent modification while scanning the map.
        val it = managed.entries.iterator()
        while (it.hasNext()) {
            val (id, item) = it.next()
            if (!keepIds.contains(id)) {
                toRemove.add(item)
                it.remove()
            }
        }
        if (toRemove.isNotEmpty()) {
            preloadManager.removeMediaItems(toRemove)
        }

        // add missing in-window items
        val toAdd = ArrayList<MediaItem>()
        val preloadIndices = ArrayList<Int>()
        for (i in start..end) {
            val item = items[i]
            if (!managed.containsKey(item.id)) {
                val mediaItem = buildMediaItem(item.id, item.url, item.cacheKey)
                managed[item.id] = mediaItem
                toAdd.add(mediaItem)
                // The list index is the ranking data the status control compares with
                // playingIndex.
                preloadIndices.add(i)
            }
        }
        if (toAdd.isNotEmpty()) {
            preloadManager.addMediaItems(toAdd, preloadIndices)
        }

        // report the playing index to the preload manager
        playingIndex = currentIndex
        preloadManager.setCurrentPlayingIndex(currentIndex)
    }

    private fun buildMediaItem(id: String, url: String, cacheKey: String): MediaItem {
        return MediaItem.Builder()
            .setMediaId(id)
            .setUri(url)
            .setCustomCacheKey(cacheKey)
            .build()
    }
}
