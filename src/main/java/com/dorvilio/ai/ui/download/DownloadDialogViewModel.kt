/*
 * Downloads a remote image or video into app-specific storage, optionally watermarks it, then
 * copies the result into the shared media gallery while publishing progress and status as state
 * flows. startDownload transfers into a temporary file and maps transfer events to progress and
 * status. On success it launches a job that writes the final file and hands it to
 * onFinalFileReady. The transfer covers progress 0–80 and the watermark step 80–100, and 100 is
 * set only after the gallery save succeeds. The handle, job and temp file are kept in fields so
 * cancel can stop whichever stage is running.
 */
package com.dorvilio.ai.ui.download

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.net.kit.RetrofitKit
import com.dorvilio.net.service.file.FileTransferKit
import com.dorvilio.net.service.file.cancelable.DownloadHandle
import com.dorvilio.net.service.file.model.TransferEvent
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DownloadDialogViewModel : ViewModel() {
    /**
     * Registers a provider that reads the base URL from AppConfig; this runs each time an instance
     * is created.
     */
    init {
        RetrofitKit.setBaseUrlProvider {
            AppConfig.getBaseUrl()
        }
    }
    companion object {
        fun log(str: String) {
        }
        
        /**
         * Codes published through downloadStatus: DEFAULT is set at the start of each run, and the
         * other three are outcomes.
         */
        const val DOWNLOAD_STATUS_DEFAULT = 0
        const val DOWNLOAD_STATUS_SUCCESS = 1
        const val DOWNLOAD_STATUS_FAILED = 2
        const val DOWNLOAD_STATUS_CANCELED = 3
    }

    private val _downloadProgress = MutableStateFlow(0)
    val downloadProgress: StateFlow<Int> = _downloadProgress.asStateFlow()

    private val _downloadStatus = MutableStateFlow(DOWNLOAD_STATUS_DEFAULT)
    val downloadStatus: StateFlow<Int> = _downloadStatus.asStateFlow() 

    /**
     * The SupervisorJob is parented to viewModelScope's Job, so transfers end when the ViewModel
     * is cleared, while one failing child does not cancel the scope for later downloads.
     */
    private val downloadScope = CoroutineScope(
        SupervisorJob(viewModelScope.coroutineContext[Job]) + Dispatchers.IO
    )
    private var fileDownloadHandle: DownloadHandle? = null
    private var watermarkJob: Job? = null
    /**
     * Kept so cancel can delete a partially written download.
     */
    private var tempDownloadFile: File? = null

    fun startDownload(
        context: Context,
        url: String?,
        isRemoveWatermark: Boolean,
        isImage: Boolean
    ) {
        log("startDownload: $url isRemoveWatermark=$isRemoveWatermark isImage=$isImage")
        viewModelScope.launch {
            // Resets both flows first so a repeated call does not show the previous run's progress
            // or status.
            _downloadProgress.value = 0
            _downloadStatus.value = DOWNLOAD_STATUS_DEFAULT

            val outDir = File(context.getExternalFilesDir(null), "downloads").apply { mkdirs() }
            val ext = if (isImage) "jpg" else "mp4"
            if (url.isNullOrEmpty()) {
                _downloadStatus.value = DOWNLOAD_STATUS_FAILED
                return@launch
            }

            // The URL is rewritten only when removal is requested and the flavor check also
            // passes.
            val realUrl = if (isRemoveWatermark && Constant.isFlavorEvnevik()) {
                removeFirstWmFromUrlPath(url)
            } else {
                url
            }

            // Both names come from the current time in milliseconds, so each call gets new files,
            // and the final name never holds a half-written file.
            val tmpFile = File(
                outDir,
                "temp_${System.currentTimeMillis()}.${ext}"
            )
            tempDownloadFile = tmpFile
            val outFile = File(outDir, "download_${System.currentTimeMillis()}.${ext}")

            val downloadStartTime = System.currentTimeMillis()
            fileDownloadHandle = FileTransferKit.startDownload(
                scope = downloadScope,
                url = realUrl,
                outFile = tmpFile,
            ) { event ->
                when (event) {
                    is TransferEvent.Progressing<*> -> {
                        // 0-80%
                        val progress = (event.p.percent * 0.8).toInt().coerceIn(0, 80)
                        // Transfer percent is scaled into the first 80 points: 50 becomes 40, and
                        // anything above 100 is clamped to 80.
                        _downloadProgress.value = progress
                    }

                    is TransferEvent.Success<*> -> {
                        val downloadEndTime = System.currentTimeMillis()
                        // Duration is reported in whole seconds by integer division, so 2500 ms
                        // reports 2.
                        EventUploadUtil.reportEvent(
                            "result_download",
                            mutableMapOf(
                                "success" to "1",
                                "times" to ((downloadEndTime - downloadStartTime) / 1000)
                            )
                        )
                        // Launched in viewModelScope rather than downloadScope, and stored so
                        // cancel can stop it.
                        watermarkJob = viewModelScope.launch(Dispatchers.IO) {
                            try {
                                // When either removal is requested or the flavor check passes, the
                                // file is copied without a watermark and the rest of the block is
                                // skipped.
                                if (isRemoveWatermark || Constant.isFlavorEvnevik()) {
                                    // 直接拷贝到最终文件（覆盖）
                                    tmpFile.copyTo(outFile, overwrite = true)
                                    tmpFile.delete()
                                    onFinalFileReady(context, outFile, isImage)
                                    return@launch
                                }

                                // 图片/视频加水印
                                if (isImage) {
                                    ImageWatermarkManager.addImageWatermark(
                                        context,
                                        tmpFile.absolutePath,
                                        outFile.absolutePath
                                    ).collect { wmProgress ->
                                        // 80-100%
                                        val total = (80 + (wmProgress.percent * 20).toInt())
                                            .coerceIn(80, 100)
                                        // Watermark progress fills the last 20 points: a percent
                                        // of 0.5 gives 80 + 10 = 90, clamped to 80–100.
                                        _downloadProgress.value = total
                                    }
                                } else {
                                    VideoWatermarkManager.addWatermark(
                                        context,
                                        tmpFile.absolutePath,
                                        outFile.absolutePath
                                    ).collect { wmProgress ->
                                        val total = (80 + (wmProgress.percent * 20).toInt())
                                            .coerceIn(80, 100)
                                        _downloadProgress.value = total
                                    }
                                }
                                tmpFile.delete()
                                onFinalFileReady(context, outFile, isImage)
                            } catch (e: CancellationException) {
                                // Rethrown so that cancelling watermarkJob ends the coroutine as
                                // cancelled instead of being reported as FAILED below.
                                throw e
                            } catch (e: Exception) {
                                log("watermark error: ${e.message}")
                                _downloadStatus.value = DOWNLOAD_STATUS_FAILED
                            }
                        }
                    }

                    is TransferEvent.Failure -> {
                        log("download failed: ${event.error.message}")
                        EventUploadUtil.reportEvent(
                            "result_download",
                            mutableMapOf(
                                "success" to "0"
                            )
                        )
                        _downloadStatus.value = DOWNLOAD_STATUS_FAILED
                    }

                    is TransferEvent.Canceled -> {
                        _downloadStatus.value = DOWNLOAD_STATUS_CANCELED
                    }

                    else -> {}
                }
            }
        }
    }

        /**
         * Removes only the first "_wm" in the encoded path and leaves host and query as they are,
         * so "/v/clip_wm.mp4" becomes "/v/clip.mp4". The original string is returned when the path
         * is null, contains no "_wm", or parsing throws.
         */
        private fun removeFirstWmFromUrlPath(originalUrl: String): String {
            try {
                val uri = Uri.parse(originalUrl)
                val encodedPath = uri.encodedPath ?: return originalUrl
                val removed = encodedPath.replaceFirst("_wm", "")
                if (removed == encodedPath) return originalUrl
                val builder: Uri.Builder = uri.buildUpon().encodedPath(removed)
                return builder.build().toString()
            } catch (e: Exception) {
                return originalUrl
            }
        }

    /**
     * Both save helpers turn every failure into IOException, so this handler maps any save error
     * to FAILED.
     */
    private fun onFinalFileReady(context: Context, file: File, isImage: Boolean) {
        try {
            if (isImage) {
                saveImageToGallery(context, file)
            } else {
                saveVideoToGallery(context, file)
            }
            _downloadProgress.value = 100
            _downloadStatus.value = DOWNLOAD_STATUS_SUCCESS
        } catch (e: IOException) {
            log("save error: ${e.message}")
            _downloadStatus.value = DOWNLOAD_STATUS_FAILED
        }
    }

    private fun saveImageToGallery(context: Context, src: File) {
        try {
            val resolver = context.contentResolver
            // The display name comes from the source file, and the time-based name is used only
            // when that name is empty.
            val values = ContentValues().apply {
                put(
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    if (src.name.isNotEmpty()) src.name else "image_${System.currentTimeMillis()}.jpg"
                )
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                // RELATIVE_PATH is available only from Android Q, so it is not set on older
                // versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
            }
            // A null insert result becomes an IOException so the caller marks the download failed.
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: throw IOException("image insert returned null")
            resolver.openOutputStream(uri)?.use { out ->
                FileInputStream(src).use { input ->
                    input.copyTo(out)
                }
            }
        } catch (e: Exception) {
            log("saveImageToGallery error: ${e.message}")
            // Other exceptions are wrapped so that onFinalFileReady's IOException handler catches
            // them.
            throw if (e is IOException) e else IOException(e)
        }
    }

    private fun saveVideoToGallery(context: Context, src: File) {
        try {
            val resolver = context.contentResolver
            val values = ContentValues().apply {
                put(
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    if (src.name.isNotEmpty()) src.name else "video_${System.currentTimeMillis()}.mp4"
                )
                put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
                }
            }
            // Follows the same steps as the image save, with the video collection, an mp4 MIME
            // type and the Movies folder.
            val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                ?: throw IOException("video insert returned null")
            resolver.openOutputStream(uri)?.use { out ->
                FileInputStream(src).use { input ->
                    input.copyTo(out)
                }
            }
        } catch (e: Exception) {
            log("saveVideoToGallery error: ${e.message}")
            throw if (e is IOException) e else IOException(e)
        }
    }

    /**
     * Stops the transfer, then the watermark job, and removes the temp file before clearing the
     * references.
     */
    fun cancel() {
        fileDownloadHandle?.cancel()
        watermarkJob?.cancel()
        tempDownloadFile?.delete()
        fileDownloadHandle = null
        watermarkJob = null
        // Set in every case, so it replaces any earlier status, including SUCCESS.
        _downloadStatus.value = DOWNLOAD_STATUS_CANCELED
    }
}
