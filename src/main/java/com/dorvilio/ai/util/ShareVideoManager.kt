/*
 * Helpers for a downloaded media file: they build its path in app-specific external storage, check
 * whether it exists there or is already in the shared gallery, copy it into MediaStore, and hand
 * it to other apps through send intents. The download path, isVideoDownloaded and the gallery
 * saves all take the file name from getFileName, so one URL maps to the same name everywhere.
 * Sharing first turns a plain file path into a FileProvider content URI. Gallery saves insert a
 * pending MediaStore row, stream the bytes in, then clear the pending flag.
 */
package com.dorvilio.ai.util

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import com.veltatix.base.utils.VivaLog
import java.io.File
import java.io.FileInputStream

/**
 * Package names used both to check that a target app is installed and to pin the send intent to
 * that app, so no chooser appears.
 */
const val TIKTOK_PACKAGE_NAME = "com.zhiliaoapp.musically"
const val FACEBOOK_PACKAGE_NAME = "com.facebook.katana"
const val INS_PACKAGE_NAME = "com.instagram.android"
const val TWITTER_PACKAGE_NAME = "com.twitter.android"
const val YOUTUBE_PACKAGE_NAME = "com.google.android.youtube"

/**
 * Path in the app-specific external files directory, named by getFileName; isVideoDownloaded
 * checks this same location, so the two stay in step.
 */
fun createDownLoadVideoFilePath(context: Context, videoUrl: String) = "${
    File(context.getExternalFilesDir(null), getFileName(videoUrl)).toString()
}"


/**
 * Prints the stack trace and returns a fixed message, whatever the exception was.
 */
fun handleDownloadError(e: Exception) : String {
    e.printStackTrace()
    return "Not enough storage space"
}

/**
 * True only if a file with the URL-derived name is already in the app-specific directory; it does
 * not check whether that file is complete.
 */
fun isVideoDownloaded(context: Context, videoUrl: String): Boolean {
    val fileName = getFileName(videoUrl)
    val file = File(context.getExternalFilesDir(null), fileName)
    return file.exists()
}

/**
 * Looks on the primary external volume for a row with this display name in the app's Movies
 * folder, which is where saveVideoToGallery puts videos.
 */
fun isVideoInGallery(context: Context, fileName: String): Boolean {
    val projection = arrayOf(MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.RELATIVE_PATH)
    val selection = "${MediaStore.Video.Media.DISPLAY_NAME} = ? AND ${MediaStore.Video.Media.RELATIVE_PATH} = ?"
    val selectionArgs = arrayOf(fileName, "Movies/${context.packageName}/")
    val contentUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

    val cursor = context.contentResolver.query(contentUri, projection, selection, selectionArgs, null)
    // A null cursor or an empty result both give false; use closes the cursor either way.
    return cursor?.use { it.moveToFirst() } == true
}

/**
 * Install check: getPackageInfo throws NameNotFoundException for an unknown package, and that case
 * maps to false.
 */
fun isAppInstalled(context: Context, packageName: String): Boolean {
    val packageManager = context.packageManager
    return try {
        packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

/**
 * Each shareTo function follows the same steps: check the install, build an ACTION_SEND video
 * intent carrying the FileProvider URI, pin it to one package, and start it, or else show a toast.
 */
fun shareToTikTok(context: Context, videoUri: String) {
    if (isAppInstalled(context, TIKTOK_PACKAGE_NAME)) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "video/*"
            putExtra(Intent.EXTRA_STREAM, getShareVideoUri(context, videoUri))
            setPackage(TIKTOK_PACKAGE_NAME)
        }

        context.startActivity(shareIntent)
    } else {
        toast("TikTok is not installed")
    }
}

fun shareToInstagram(context: Context, videoUri: String) {
    if (isAppInstalled(context, INS_PACKAGE_NAME)) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "video/*"
            putExtra(Intent.EXTRA_STREAM, getShareVideoUri(context, videoUri))
            setPackage(INS_PACKAGE_NAME)
        }

        context.startActivity(shareIntent)
    } else {
        toast("Instagram is not installed")
    }
}

fun shareToYouTube(context: Context, videoUri: String) {
    if (isAppInstalled(context, YOUTUBE_PACKAGE_NAME)) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "video/*"
            putExtra(Intent.EXTRA_STREAM, getShareVideoUri(context, videoUri))
            setPackage(YOUTUBE_PACKAGE_NAME)
        }

        context.startActivity(shareIntent)
    } else {
        toast("YouTube is not installed")
    }
}

fun shareToFacebook(context: Context, videoUri: String) {
    if (isAppInstalled(context, FACEBOOK_PACKAGE_NAME)) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "video/*"
            putExtra(Intent.EXTRA_STREAM, getShareVideoUri(context, videoUri))
            setPackage(FACEBOOK_PACKAGE_NAME)
        }

        context.startActivity(shareIntent)
    } else {
        toast("Facebook is not installed")
    }
}

fun shareToTwitter(context: Context, videoUri: String) {
    if (isAppInstalled(context, TWITTER_PACKAGE_NAME)) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "video/*"
            putExtra(Intent.EXTRA_STREAM, getShareVideoUri(context, videoUri))
            setPackage(TWITTER_PACKAGE_NAME)
        }

        context.startActivity(shareIntent)
    } else {
        toast("Twitter is not installed")
    }
}


/**
 * Takes a file path, not a URI string. FileProvider.getUriForFile throws IllegalArgumentException
 * if the file lies outside the paths configured for the packageName.fileprovider authority.
 */
fun getShareVideoUri(context: Context, videoUri: String): Uri {
    val videoFile = File(videoUri)
    return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", videoFile)
}


/**
 * Unlike the per-app functions, this one lets the user pick any target from a system chooser.
 */
fun shareVideo(context: Context, videoUri: String) {

    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        type = "video/*"
        putExtra(Intent.EXTRA_STREAM, getShareVideoUri(context, videoUri))
        // Gives the receiving app read access to the content URI.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    context.startActivity(Intent.createChooser(shareIntent, "Share Video"))
}

fun getFileName(videoUrl: String): String {
    return Uri.parse(videoUrl).lastPathSegment ?: if (videoUrl.endsWith("mp4")) "downloaded_video.mp4" else "downloaded_image.jpg"
}

/**
 * Does nothing if the source file is missing.
 */
fun saveVideoToGallery(context: Context, filePath: String) {
    val file = File(filePath)
    if (!file.exists()) {
        return
    }

    val contentResolver: ContentResolver = context.contentResolver

    // If getType gives null, the MIME type is guessed from the path suffix: mp4 means video/mp4,
    // and anything else is treated as image/jpeg.
    val mimeType = contentResolver.getType(Uri.fromFile(file)) ?: if (filePath.endsWith("mp4")) "video/mp4" else "image/jpeg"

    // Get the video duration; stays 0 if it cannot be read
    var duration = 0L
    val retriever = MediaMetadataRetriever()
    try {
        retriever.setDataSource(filePath)
        // METADATA_KEY_DURATION is in milliseconds; a missing value, or a file the retriever
        // cannot read, leaves it at 0.
        duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0
    } catch (e: Exception) {
    } finally {
        retriever.release()
    }

    val contentValues = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        // MediaStore date columns are in seconds, hence the division by 1000.
        put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
        put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000)
        put(MediaStore.MediaColumns.SIZE, file.length())
        put(MediaStore.MediaColumns.DURATION, duration) // Save the duration
        // Videos go under Movies/<packageName> and all other files under Pictures/<packageName>.
        put(MediaStore.MediaColumns.RELATIVE_PATH, if (mimeType.startsWith("video")) Environment.DIRECTORY_MOVIES + "/" + context.packageName else Environment.DIRECTORY_PICTURES + "/" + context.packageName)
        // While IS_PENDING is 1, the row is hidden from other apps until the copy finishes.
        put(MediaStore.MediaColumns.IS_PENDING, 1)
    }

    var contentUri: Uri? = null
    try {
        // The MIME prefix picks the collection, and it matches the folder chosen in RELATIVE_PATH.
        contentUri = if (mimeType.startsWith("video")) {
            contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
        } else {
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        }

        // A null insert result skips the copy entirely; a null output stream skips the copy but
        // still clears the pending flag.
        contentUri?.let { uri ->
            contentResolver.openOutputStream(uri)?.use { outputStream ->
                file.inputStream().use { inputStream ->
                    inputStream.copyTo(outputStream)
                }
            }

            // Clearing first means the update writes only IS_PENDING = 0 and leaves the other
            // columns alone.
            contentValues.clear()
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
            contentResolver.update(uri, contentValues, null, null)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Removes the partly written row on failure; runCatching keeps a failed delete from hiding
        // the original exception.
        contentUri?.let { runCatching { contentResolver.delete(it, null, null) } }
        // The stack trace goes to Log.e only when VivaLog's level is DEBUG or lower.
        if (VivaLog.getLogLevel() <= Log.DEBUG) {
            Log.e("VivaLog", Log.getStackTraceString(e))
        }
    }
}



/**
 * Works like saveVideoToGallery, but it writes the duration column only for video types. On
 * failure it just logs and leaves any inserted row in place.
 */
fun saveImageToGallery(context: Context, filePath: String) {
    val file = File(filePath)
    if (!file.exists()) return

    val contentResolver = context.contentResolver
    val mimeType = contentResolver.getType(Uri.fromFile(file)) ?: if (filePath.endsWith("mp4")) "video/mp4" else "image/jpeg"

    val imageUri = if (mimeType.startsWith("video")) {
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    } else {
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }

    // Get the video duration using MediaMetadataRetriever
    var duration: Long
    val retriever = MediaMetadataRetriever()
    try {
        // For an image, setDataSource or extractMetadata will usually fail or return nothing, so
        // the duration ends up 0.
        retriever.setDataSource(filePath)
        val time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "0"
        duration = time.toLong()
    } catch (e: Exception) {
        duration = 0
    } finally {
        retriever.release()
    }

    val contentValues = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
        put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000)
        put(MediaStore.MediaColumns.SIZE, file.length())
        if (mimeType.startsWith("video")) { put(MediaStore.Video.VideoColumns.DURATION, duration) }
        put(MediaStore.MediaColumns.RELATIVE_PATH, if (mimeType.startsWith("video")) Environment.DIRECTORY_MOVIES + "/" + context.packageName else Environment.DIRECTORY_PICTURES + "/" + context.packageName)
        put(MediaStore.MediaColumns.IS_PENDING, 1)
    }

    try {
        // If the insert fails, the function returns without copying anything.
        val uri = contentResolver.insert(imageUri, contentValues) ?: return
        contentResolver.openOutputStream(uri)?.use { outputStream ->
            FileInputStream(file).use { inputStream ->
                inputStream.copyTo(outputStream)
            }
        }

        // Update the IS_PENDING status
        contentValues.clear()
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
        contentResolver.update(uri, contentValues, null, null)
    } catch (e: Exception) {
        e.printStackTrace()
        if (VivaLog.getLogLevel() <= Log.DEBUG) {
            Log.e("VivaLog", Log.getStackTraceString(e))
        }
    }
}

fun checkStorageSpace(): Boolean {
    val stat = StatFs(Environment.getExternalStorageDirectory().path)
    val availableBytes = stat.availableBlocksLong * stat.blockSizeLong
    // Required free space in MB
    val requiredSpace = 100
    // Integer division rounds down to whole MiB and the test is strict: 100.9 MiB free becomes
    // 100, and 100 > 100 is false.
    return availableBytes / (1024 * 1024) > requiredSpace
}
