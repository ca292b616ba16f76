package com.veltatix.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File

object ImageUtils {
    /** Saves the bitmap to the device's picture album; null when it fails. */
    @JvmStatic
    fun save2Album(src: Bitmap, format: Bitmap.CompressFormat): File? =
        com.blankj.utilcode.util.ImageUtils.save2Album(src, format)

    /** Saves the bitmap into the app's own files; null when it fails. */
    @JvmStatic
    fun save2AppFiles(src: Bitmap, format: Bitmap.CompressFormat): File? {
        val ext = if (format == Bitmap.CompressFormat.JPEG) "jpg" else format.name.lowercase()
        val file = File(Utils.getApp().filesDir, "${System.currentTimeMillis()}.$ext")
        return if (com.blankj.utilcode.util.ImageUtils.save(src, file, format)) file else null
    }

    /** Decodes a file path or a content:// uri. */
    @JvmStatic
    fun decodeBitmap(path: String, options: BitmapFactory.Options, context: Context): Bitmap? =
        if (path.startsWith("content://")) {
            context.contentResolver.openInputStream(Uri.parse(path))?.use { BitmapFactory.decodeStream(it, null, options) }
        } else {
            BitmapFactory.decodeFile(path, options)
        }
}
