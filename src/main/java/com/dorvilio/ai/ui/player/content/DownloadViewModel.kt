/*
 * Downloads a media asset picked on a player screen and reports the result to observers. download
 * may first ask configRepository, through downloadsWM, for a different URL for non-VIP users, then
 * passes that URL or the original on to startDownloadWithUrl. That method can strip a "_wm"
 * marker, then picks a branch by file extension. Images are streamed on a plain thread into
 * MediaStore and published through downloadEvent. Other files go to an OkDownload task with
 * VideoDownloadListener, or straight to the gallery if already on disk. downloadDialog is shared
 * by both branches and is dismissed when the model is cleared.
 */
package com.dorvilio.ai.ui.player.content

import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dravevel.mvvm.extend.getOrThrow
import com.liulishuo.okdownload.DownloadTask
import com.veltatix.base.bean.MediaData
import com.veltatix.base.utils.ToastUtils
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.DownLoadData
import com.dorvilio.ai.network.bean.DownloadsWM
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.getFileName
import com.dorvilio.ai.util.createDownLoadVideoFilePath
import com.dorvilio.ai.util.isVideoDownloaded
import com.dorvilio.ai.util.isVideoInGallery
import com.dorvilio.ai.util.saveVideoToGallery
import com.dorvilio.ai.util.showSaveVideoLoadingDialog
import com.dorvilio.ai.util.toImageUrl
import com.dorvilio.ai.view.SaveCircleLoadingView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

class DownloadViewModel : BaseEventModel() {
    /**
     * Latest lookup result from downloadsWM; it is set to null when the lookup fails.
     */
    private val _downloadsWM = MutableLiveData<DownloadsWM>()
    val downloadsWM: LiveData<DownloadsWM> = _downloadsWM

    /**
     * The image branch posts here once per finished download, with the saved items and the
     * shareMenuType that started it.
     */
    private val _downloadEvent = MutableLiveData<DownLoadData>()
    val downloadEvent: LiveData<DownLoadData> = _downloadEvent
    /**
     * The progress dialog for the "share_menu_download" flow; both branches and onCleared dismiss
     * it.
     */
    var downloadDialog: Dialog? = null
    
    fun download(
        context: Context,
        assetUuid: String,
        assetMainUrl: String,
        shareMenuType: String,
        removeWatermark: Boolean = false
    ) {
        // An empty URL returns before any loading indicator is shown, so nothing needs dismissing.
        if (assetMainUrl.isEmpty()) return

        val fileName = Uri.parse(assetMainUrl).lastPathSegment
        // The check is only on the lowercased last path segment, so ".../a.PNG" counts as an
        // image; it picks the type sent to the lookup.
        val isImage = if (fileName != null) {
            fileName.lowercase(Locale.ROOT).run {
                endsWith("jpg") || endsWith("png") || endsWith("jpeg")
            }
        } else {
            false
        }
        // VIP users and assets without a uuid skip the lookup and download the given URL directly.
        if (!AppConfig.isVip && assetUuid.isNotEmpty()) {
            downloadsWM(if (isImage) "image" else "video", assetUuid, true) {
                var realUrl = it?.url
                // A failed lookup (value null) or a response without url falls back to the
                // original URL.
                if (realUrl == null) {
                    realUrl = assetMainUrl
                }
                startDownloadWithUrl(context, realUrl, shareMenuType, removeWatermark)
            }
            // Returns so that the download starts only from the lookup callback, not a second time
            // here.
            return
        }
        startDownloadWithUrl(context, assetMainUrl, shareMenuType, removeWatermark)
    }

    /**
     * Both the success and the error lambda store a value and then call block, so a caller's
     * download continues even when the lookup fails.
     */
    fun downloadsWM(type: String, key: String, wm: Boolean, block:((DownloadsWM?) -> Unit)? = null) {
        launchGo(
            { 
                _downloadsWM.value = configRepository.downloadsWM(type, key, wm).getOrThrow()
                block?.invoke(_downloadsWM.value)
            },
            {
                _downloadsWM.value = null
                block?.invoke(_downloadsWM.value)
            }, needLoading = true)
    }

    /**
     * Blocking network and file I/O, so it must run off the main thread. It returns the saved
     * file's path, or null on a non-200 status, a failed MediaStore insert, or an IOException.
     */
    private fun downloadImageWithProgress(context: Context, imageUrl: String, onProgressUpdated: (Int) -> Unit): String? {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        var connection: HttpURLConnection? = null
        var imageUri: Uri? = null
        
        try {
            connection = URL(imageUrl).openConnection() as HttpURLConnection
            // Reading responseCode already sends the request, so the connect call after it does
            // nothing more.
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                connection.connect()
                inputStream = connection.inputStream
                // contentLength is -1 when the server sends no length; progress is then skipped
                // until the final 100.
                val contentLength = connection.contentLength.toLong()
                
                val contentValues = ContentValues().apply {
                    // A timestamped name avoids clashes; the entry is always labelled as jpg, even
                    // for png sources.
                    put(MediaStore.MediaColumns.DISPLAY_NAME, "image_${System.currentTimeMillis()}.jpg")
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                    // RELATIVE_PATH exists only from Android Q; older versions use the default
                    // images location.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                    }
                }

                val contentResolver = context.contentResolver
                imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                
                if (imageUri != null) {
                    outputStream = contentResolver.openOutputStream(imageUri) as FileOutputStream
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    var totalBytesRead = 0L
                    var progress = 0

                    // read returns -1 at end of stream; each chunk is at most 8192 bytes.
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        outputStream.write(buffer, 0, bytesRead)
                        totalBytesRead += bytesRead

                        if (contentLength > 0) {
                            // Example: with contentLength 200000, after 3 chunks (24576 bytes)
                            // progress is 2457600 / 200000 = 12. A callback fires only when the
                            // percent changes.
                            val newProgress = ((totalBytesRead * 100) / contentLength).toInt()
                            if (newProgress != progress) {
                                progress = newProgress
                                onProgressUpdated(progress)
                            }
                        }
                    }

                    // Guarantees the observer ends at 100 when the length was unknown.
                    if (progress < 100) onProgressUpdated(100)
                    return getRealPathFromUri(context, imageUri)
                }
            } else if (VivaLog.logLevel <= Log.ERROR) {
                Log.e("VivaLog", "DownloadImage : Server returned non-OK status: ${connection.responseCode}")
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // Deletes the partly written MediaStore row so no broken entry is left behind.
            imageUri?.let { context.contentResolver.delete(it, null, null) }
        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            connection?.disconnect()
        }
        return null
    }

    /**
     * Reads the DATA column of the inserted row to turn the content Uri into a file path; returns
     * null if the query returns no cursor.
     */
    private fun getRealPathFromUri(context: Context, contentUri: Uri): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = context.contentResolver.query(contentUri, projection, null, null, null)
        return cursor?.let {
            val column_index = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            it.moveToFirst()
            val path = it.getString(column_index)
            it.close()
            path
        }
    }
    private fun startDownloadWithUrl(
        context: Context,
        originalUrl: String,
        shareMenuType: String,
        removeWatermark: Boolean
    ) {
        // Dismisses the loading that downloadsWM may have shown with needLoading.
        if (originalUrl.isEmpty()) {
            dismissLoading()
            return
        }

        var mustProcessUrl = originalUrl
        if (removeWatermark) {
            // Cut the last "_wm" marker out of the url
            val substringBefore = mustProcessUrl.substringBeforeLast("_wm", "")
            if (substringBefore.isNotEmpty()) {
                mustProcessUrl = substringBefore + mustProcessUrl.substringAfterLast("_wm")
            }
        }
        val fileName = Uri.parse(mustProcessUrl).lastPathSegment
        if (fileName != null) {
            fileName.lowercase(Locale.ROOT).run {
                if (endsWith("jpg") || endsWith("png") || endsWith("jpeg")) {
                    // list holds at most one path; mediaList carries it to observers.
                    val list = mutableListOf<String>()

                    val mediaList = arrayListOf<MediaData>()
                    val saveCircle = Ref.ObjectRef<SaveCircleLoadingView>()
                    // A plain thread, because downloadImageWithProgress blocks.
                    Thread {
                        try {
                            val realUrl = mustProcessUrl.toImageUrl()
                            // The dialog is created on the main thread while this thread goes on
                            // downloading. Until the callback fills saveCircle, progress updates
                            // find null and are dropped.
                            viewModelScope.launch(Dispatchers.Main) {
                                // "share_menu_download" gets the circular progress dialog; every
                                // other menu type gets the generic loading indicator.
                                if (shareMenuType == "share_menu_download") {
                                    this@DownloadViewModel.downloadDialog =
                                        showSaveVideoLoadingDialog(context) { loadingView, textView ->
                                            when (loadingView) {
                                                is SaveCircleLoadingView -> {
                                                    saveCircle.element = loadingView
                                                    loadingView.setProgress(0, false)
                                                }
                                                else -> {}
                                            }
                                        }
                                } else {
                                    showLoading()
                                }
                            }
                            // Each progress value is posted to the main thread because views may
                            // only be touched there.
                            val path = downloadImageWithProgress(context, realUrl.toString()) { progress ->
                                viewModelScope.launch(Dispatchers.Main) {
                                    saveCircle.element?.setProgress(progress, true)
                                }
                            }
                            synchronized(list) {
                                path?.let {
                                    list.add(it)
                                }
                            }
                            // type 1 marks images. If path is null, mediaList stays empty and the
                            // event is still sent with an empty list.
                            synchronized(list) {
                                list.forEach {
                                    mediaList.add(MediaData().apply {
                                        this.type = 1
                                        this.path = it
                                    })
                                }
                            }
                            // Both indicators are dismissed because the menu type decided which
                            // one was shown.
                            viewModelScope.launch(Dispatchers.Main) {
                                downloadDialog?.dismiss()
                                dismissLoading()
                                _downloadEvent.value = DownLoadData(mediaList, shareMenuType)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            viewModelScope.launch(Dispatchers.Main) {
                                downloadDialog?.dismiss()
                                dismissLoading()
                            }
                        }
                    }.start()
                    // A non-local return from startDownloadWithUrl, since run is inline; it keeps
                    // the video branch below from running.
                    return
                }
            }
        }

        // Non-image path; an empty filePath ends with dismissLoading below.
        val filePath = createDownLoadVideoFilePath(context, mustProcessUrl)
        if (filePath.isNotEmpty()) {
            val isDownLoaded = isVideoDownloaded(context, mustProcessUrl)
            if (!isDownLoaded) {
                // The ref is created before the dialog so that the listener sees the progress view
                // once the dialog callback fills it.
                val downLocSaveCircle = Ref.ObjectRef<SaveCircleLoadingView>()
                if (shareMenuType == "share_menu_download") {
                    downloadDialog = showSaveVideoLoadingDialog(context) { loadingView, textView ->
                        when (loadingView) {
                            is SaveCircleLoadingView -> {
                                downLocSaveCircle.element = loadingView
                                loadingView.setProgress(0, false)
                            }
                            else -> {}
                        }
                    }
                } else {
                    showLoading()
                }
                val parentFile = context.getExternalFilesDir(null)
                if (parentFile != null) {
                    // One connection, progress callbacks at least 30 ms apart.
                    // setPassIfAlreadyCompleted(false) makes OkDownload download again instead of
                    // reporting an earlier completion.
                    DownloadTask.Builder(mustProcessUrl, parentFile)
                        .setConnectionCount(1)
                        .setFilename(mustProcessUrl.getFileName())
                        .setMinIntervalMillisCallbackProcess(30)
                        .setPassIfAlreadyCompleted(false)
                        .build()
                        .enqueue(VideoDownloadListener(context, this, filePath, shareMenuType, downLocSaveCircle))
                }
            } else {
                // The file is already on disk: copy it to the gallery only if it is not there yet,
                // then confirm with a toast in the download flow.
                val saveToGallery = isVideoInGallery(context, mustProcessUrl.getFileName())
                if(!saveToGallery) saveVideoToGallery(context, filePath)
                if (shareMenuType == "share_menu_download") {
                    downloadDialog?.dismiss()
                    ToastUtils.make()
                        .setLeftIcon(R.drawable.ic_content_updated)
                        .show(R.string.download_completed_for_play_detail)
                }
                dismissLoading()
            }
        } else dismissLoading()
    }

    /**
     * Dismisses the dialog so its window, tied to the calling context, does not outlive the model.
     */
    override fun onCleared() {
        downloadDialog?.dismiss()
        super.onCleared()
    }
}
