/*
 * Downloads a list of resource URLs into folders under the app's external files directory, one
 * folder per story ID and resource type, running at most maxConcurrent downloads at a time.
 * downloadResources starts one coroutine per item. Each coroutine picks a destination path, skips
 * a file already on disk and otherwise streams the body to a ".part" file that is renamed into
 * place only when its size checks out. Each status change goes both to the caller's callback and
 * to the shared flow exposed by observeDownloadProgress, while per-chunk LOADING fractions go only
 * to the flow. Failures become ERROR results rather than exceptions, so one bad URL does not stop
 * the rest, but cancellation still propagates.
 */
package com.dorvilio.ai.ui.aivideo.down

import android.content.Context
import android.util.Log
import com.veltatix.base.utils.LogUtils
import com.dorvilio.ai.network.bean.DownloadProgress
import com.dorvilio.ai.network.bean.DownloadResult
import com.dorvilio.ai.network.bean.DownloadStatus
import com.dorvilio.ai.network.bean.ResourceItem
import com.dorvilio.ai.network.bean.ResourceType
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 下载管理器类
 * 该类用于管理资源文件的下载工作，支持并发下载、进度监控和异常处理
 *
 * @property context 用于获取应用上下文，以便访问外部文件目录
 * @property maxConcurrent 最大并发下载数，默认为6，控制同时进行的下载任务数量
 * @property okHttpClient OkHttp客户端，用于执行网络请求，默认配置了连接和读取超时为60秒
 */
class VideoScriptDownloadManager(
    private val context: Context,
    private val maxConcurrent: Int = 6,
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()
) {

    // 创建下载进度流，用于广播下载状态和进度
    private val downloadFlow = MutableSharedFlow<DownloadProgress>()

    // 创建资源目录的函数，根据资源类型和故事ID创建相应的文件夹
    private fun createResourceDirectory(resource: ResourceItem): File {
        val baseDir = context.getExternalFilesDir("aistory")
        //通过枚举类型创建相对路径的文件夹
        val subDir = when (resource.type) {
            ResourceType.IMAGE -> "image"
            ResourceType.VIDEO -> "video"
            ResourceType.MUSIC -> "music"
            ResourceType.CAPTION -> "caption"
        }
        // 故事ID为空时使用当前时间戳作为目录名
        val uniqueId = resource.storyId.ifEmpty { System.currentTimeMillis().toString() }
        val relativePath = "$uniqueId/$subDir"
        val directory = File(baseDir, relativePath)
        // A storyId such as "../x" makes the canonical path leave baseDir, so the check throws
        // instead of creating a folder outside it.
        if (!isWithinDirectory(baseDir ?: File(""), directory)) {
            throw IOException("无效的目录路径: $relativePath")
        }
        return directory.also { it.mkdirs() }
    }

    // 判断目标文件规范化后的路径是否位于指定目录之内
    private fun isWithinDirectory(directory: File, target: File): Boolean {
        val basePath = directory.canonicalPath
        val targetPath = target.canonicalPath
        // Adding the separator stops a sibling such as "/a/bc" from matching base "/a/b". A target
        // equal to the base itself is also rejected.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return targetPath.startsWith(prefix)
    }

    // 下载并验证文件的挂起函数，用于实际的文件下载和验证过程
    private suspend fun downloadAndVerifyFile(url: String, destFile: File): Boolean = withContext(Dispatchers.IO) {
        // 先写入临时文件，完成后再重命名，避免中断留下的不完整文件被当作已下载
        val tempFile = File(destFile.parentFile, destFile.name + ".part")
        try {
            val request = Request.Builder().url(url).build()

            // execute() blocks the thread, which is why the body runs on Dispatchers.IO. use
            // closes the response on every exit path.
            okHttpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("下载失败: ${response.code}")

                response.body?.let { body ->
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    var totalBytesRead = 0L
                    val totalSize = body.contentLength()

                    FileOutputStream(tempFile).use { outputStream ->
                        body.byteStream().use { input ->

                            while (input.read(buffer).also { bytesRead = it } != -1) {
                                outputStream.write(buffer, 0, bytesRead)
                                totalBytesRead += bytesRead

                                // contentLength() is -1 when the size is unknown, and then no
                                // fractions are sent. For example, 4096 of 8192 bytes emits 0.5.
                                if (totalSize > 0) {
                                    emitProgress(url, DownloadStatus.LOADING, totalBytesRead.toFloat() / totalSize)
                                }
                            }
                        }
                    }

                    // Empty files, or files shorter than the reported length, count as failed. A null body also gives false.
                    val complete = tempFile.length() > 0 &&
                        (totalSize < 0 || tempFile.length() == totalSize) && // 基本有效性检查
                        tempFile.renameTo(destFile)
                    // The leftover ".part" file is removed, so a later run starts from scratch.
                    if (!complete) tempFile.delete()
                    complete
                } ?: false
            }
        } catch (e: Exception) {
            // 下载失败时删除文件，避免保存无效文件
            tempFile.delete()
            // The exception is passed on, so the caller reports its real cause.
            throw e
        }
    }

    // 内部函数，用于执行单个资源的下载
    private suspend fun downloadSingleResource(
        resource: ResourceItem,
        onStatusChange: (String, DownloadStatus) -> Unit
    ): DownloadResult {
        return try {
            // 创建存储目录
            val directory = createResourceDirectory(resource)
            // 获取唯一文件名
            val uniqueFileName = getUniqueFileName(directory, getFileNameFromUrl(resource.url))
            // The name is the URL's last path segment, query string included. A URL ending in
            // "/.." resolves to the parent folder and is rejected here.
            val destFile = File(directory, uniqueFileName).apply {
                if (!isWithinDirectory(directory, this)) {
                    throw IOException("无效的文件路径: $uniqueFileName")
                }
                // The return inside apply leaves downloadSingleResource, so a skipped file
                // triggers no START or END events and no callback calls.
                if (exists() && isFileComplete(this)) {
                    if (LogUtils.getConfig().isLogSwitch) {
                        LogUtils.log(
                            Log.DEBUG,
                            LogUtils.getConfig().globalTag,
                            "Download",
                            "文件已存在，跳过下载: ${absolutePath}"
                        )
                    }
                    return DownloadResult(
                        url = resource.url,
                        status = DownloadStatus.END, // 已存在的文件视为下载完成
                        localPath = absolutePath,
                        type = resource.type,
                        storyId = resource.storyId
                    )
                }
            }

            // START and then LOADING at 0 are sent before any byte arrives, so observers see the
            // order START, LOADING…, END or ERROR.
            emitProgress(resource.url, DownloadStatus.START)
            // 通知外部更新状态
            onStatusChange(resource.url, DownloadStatus.START)

            // 更新状态为下载中
            emitProgress(resource.url, DownloadStatus.LOADING, 0f)
            onStatusChange(resource.url, DownloadStatus.LOADING)
            // 失败时重试下载
            if (!retryIO { downloadAndVerifyFile(resource.url, destFile) }) {
                // A false result becomes an exception so that the catch below reports it as ERROR,
                // the same way as exceptions thrown by the download itself.
                throw IOException("文件校验失败")
            }
            // 更新状态为下载完成
            emitProgress(resource.url, DownloadStatus.END)
            onStatusChange(resource.url, DownloadStatus.END)

            // 返回下载结果
            DownloadResult(
                url = resource.url,
                status = DownloadStatus.END,
                localPath = destFile.absolutePath,
                type = resource.type,
                storyId = resource.storyId
            )
        } catch (e: Exception) {
            // Cancellation is rethrown so that the coroutine actually stops instead of being
            // recorded as an ERROR result.
            if (e is CancellationException) throw e
            // 更新状态为下载失败
            emitProgress(resource.url, DownloadStatus.ERROR, 0f, e.message)
            onStatusChange(resource.url, DownloadStatus.ERROR)

            // 返回下载失败的结果
            DownloadResult(
                url = resource.url,
                status = DownloadStatus.ERROR,
                localPath = null,
                error = e.message,
                type = resource.type,
                storyId = resource.storyId
            )
        }
    }

    // 发射下载进度的挂起函数，用于在状态更新时广播进度
    private suspend fun emitProgress(
        url: String,
        status: DownloadStatus,
        progress: Float = 0f,
        error: String? = null
    ) {
        // The flow is built with no replay and no buffer, so emit suspends until every current
        // collector has taken the value. A slow collector therefore slows the downloads, and
        // events sent while nobody collects are lost.
        downloadFlow.emit(
            DownloadProgress(
                url = url,
                status = status,
                progress = progress,
                error = error
            )
        )
    }

    // 从URL中获取文件名的函数
    private fun getFileNameFromUrl(url: String): String {
        // With no '/', lastIndexOf returns -1 and the whole string is used. A trailing '/' gives
        // an empty name, which resolves to the folder itself and fails the path check.
        return url.substring(url.lastIndexOf('/') + 1)
    }

    // 获取文件名的函数，如果文件已存在则记录日志并沿用原文件名（覆盖）
    private fun getUniqueFileName(directory: File, originalName: String): String {
        val file = File(directory, originalName)
        // The name is never changed here, because downloadSingleResource skips a complete existing
        // file first. Only an empty or unreadable file reaches the download and is replaced.
        if (file.exists()) {
            if (LogUtils.getConfig().isLogSwitch) {
                LogUtils.log(
                    Log.DEBUG,
                    LogUtils.getConfig().globalTag,
                    "文件 $originalName 已存在，将被覆盖"
                )
            }
        }
        return originalName
    }

    // 检查文件完整性的函数，用于验证下载的文件是否完整
    private fun isFileComplete(file: File): Boolean {
        return try {
            // 基础文件存在性检查
            if (file.length() <= 0) return false

            // 尝试读取文件头部验证可读性
            file.inputStream().use { it.read() }
            // Only one byte is read, and the length is never compared with the server's size, so a
            // truncated but non-empty file passes.
            true
        } catch (e: Exception) {
            if (LogUtils.getConfig().isLogSwitch) {
                LogUtils.log(
                    Log.ERROR,
                    LogUtils.getConfig().globalTag,
                    "Download",
                    "文件完整性检查失败: ${file.absolutePath}",
                    e
                )
            }
            false
        }
    }

    // 公开的下载资源列表的挂起函数，用于并发下载多个资源
    suspend fun downloadResources(
        resources: List<ResourceItem>,
        onStatusChange: (String, DownloadStatus) -> Unit
    ): List<DownloadResult> = coroutineScope {
        // 创建信号量，用于控制并发数量
        val semaphore = Channel<Unit>(maxConcurrent)
        // All coroutines start at once, and only the send limits how many download. awaitAll
        // returns results in the input order.
        val downloadJobs = resources.map { resource ->
            async {
                // 控制并发数量
                semaphore.send(Unit)
                try {
                    // Ordinary exceptions come back as ERROR results, so awaitAll fails only on
                    // cancellation or a non-Exception throwable.
                    downloadSingleResource(resource, onStatusChange)
                } finally {
                    // The slot is freed in finally, so a failed or cancelled task does not keep
                    // other tasks waiting.
                    semaphore.receive()
                }
            }
        }
        // 等待所有下载任务完成并返回结果
        downloadJobs.awaitAll()
    }

    // 提供下载进度的公共Flow，用于外部观察下载进度
    fun observeDownloadProgress(): Flow<DownloadProgress> = downloadFlow
}
