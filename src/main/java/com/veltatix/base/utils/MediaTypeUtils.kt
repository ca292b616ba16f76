package com.veltatix.base.utils

object MediaTypeUtils {
    /** The media files the app uploads, by extension. */
    enum class MediaFileType(val extension: String, val mimeType: String) {
        JPG("jpg", "image/jpeg"),
        JPEG("jpeg", "image/jpeg"),
        PNG("png", "image/png"),
        WEBP("webp", "image/webp"),
        GIF("gif", "image/gif"),
        HEIC("heic", "image/heic"),
        MP4("mp4", "video/mp4"),
        MOV("mov", "video/quicktime"),
        WEBM("webm", "video/webm"),
        MP3("mp3", "audio/mpeg"),
        M4A("m4a", "audio/mp4"),
        WAV("wav", "audio/wav"),
        AAC("aac", "audio/aac"),
    }

    /** The type of a file by its extension; null when the app does not know it. */
    @JvmStatic
    fun getFileType(path: String): MediaFileType? {
        val ext = path.substringAfterLast('.', "").lowercase()
        return MediaFileType.values().firstOrNull { it.extension == ext }
    }
}
