package com.dorvilio.ai.view.videoplayer.cache

import android.content.Context
import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import com.dorvilio.ai.view.videoplayer.pool.config.buildCacheDataSourceFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Preloads the start of the feed's videos into the shared media cache. Each bound page adds a task
 * for its url; while the pager rests, the tasks ahead of the current page in the scroll direction
 * run, and while it moves they are paused.
 */
@UnstableApi
class PreloadManager private constructor(context: Context) {

    private val appContext = context.applicationContext
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val tasks = ConcurrentHashMap<String, PreloadTask>()

    @Volatile
    private var isStartPreload = true

    private inner class PreloadTask(val url: String, val position: Int) : Runnable {
        @Volatile
        private var isCanceled = false
        @Volatile
        private var writer: CacheWriter? = null
        private var future: Future<*>? = null
        @Volatile
        var isPreloaded = false

        fun executeOn() {
            if (isPreloaded || future?.isDone == false) return
            isCanceled = false
            future = executor.submit(this)
        }

        override fun run() {
            if (isCanceled) return
            val dataSource = (buildCacheDataSourceFactory(appContext) as CacheDataSource.Factory).createDataSource()
            val dataSpec = DataSpec.Builder().setUri(Uri.parse(url)).setLength(PRELOAD_LENGTH).build()
            val cacheWriter = CacheWriter(dataSource, dataSpec, null, null)
            writer = cacheWriter
            try {
                cacheWriter.cache()
                isPreloaded = true
            } catch (e: Exception) {
                // A canceled or failed preload only means the player reads from the network.
            } finally {
                writer = null
            }
        }

        fun cancel() {
            isCanceled = true
            writer?.cancel()
            future?.cancel(true)
        }
    }

    fun addPreloadTask(url: String, position: Int) {
        if (url.isEmpty() || tasks.containsKey(url)) return
        val task = PreloadTask(url, position)
        tasks[url] = task
        if (isStartPreload) task.executeOn()
    }

    fun removePreloadTask(url: String?) {
        url ?: return
        tasks.remove(url)?.cancel()
    }

    fun removeAllPreloadTask() {
        tasks.values.forEach { it.cancel() }
        tasks.clear()
    }

    /** Stops the tasks behind the current page; the pager is moving. */
    fun pausePreload(position: Int, isReverseScroll: Boolean) {
        isStartPreload = false
        tasks.values.forEach { task ->
            if (if (isReverseScroll) task.position >= position else task.position <= position) {
                task.cancel()
            }
        }
    }

    /** Runs the tasks ahead of the current page in the scroll direction; the pager rests. */
    fun resumePreload(position: Int, isReverseScroll: Boolean) {
        isStartPreload = true
        tasks.values.forEach { task ->
            if (if (isReverseScroll) task.position < position else task.position > position) {
                task.executeOn()
            }
        }
    }

    /** The url to play: the preloaded bytes sit in the cache the players read through. */
    fun getPlayUrl(rawUrl: String): String? = rawUrl.takeIf { it.isNotEmpty() }

    companion object {
        /** The first 512 KB of a video are preloaded. */
        private const val PRELOAD_LENGTH = 512L * 1024

        @Volatile
        private var instance: PreloadManager? = null

        @JvmStatic
        fun getInstance(context: Context): PreloadManager {
            return instance ?: synchronized(this) {
                instance ?: PreloadManager(context).also { instance = it }
            }
        }
    }
}
