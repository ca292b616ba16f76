/*
 * Turns stored media names into full host URLs and loads images into ImageViews with Glide.
 * Strings that start with "http" or that isAbsoluteLocation accepts as local are mostly passed
 * through. Bare names get the image or media host prefix and an extension. The load overloads use
 * a solid dark color drawable for both the loading and error states; the url overload does so only
 * when isPlaceholder is set.
 */
package com.dorvilio.ai.util

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dorvilio.ai.R
import java.io.File

internal const val IMAGE_TYPE_PNG = "png"

internal const val IMAGE_TYPE_JPG = "jpg"

const val IMAGE_TYPE_JPEG = "jpeg"

internal const val VIDEO_TYPE = "mp4"

/**
 * Appended as a query by toVideoSnapshotUrl.
 */
internal const val OSS_VIDEO_SNAPSHOT_PARAMS = "x-oss-process=video/snapshot,t_2,f_jpg,w_512,m_fast"

@SuppressLint("CheckResult")
internal fun ImageView.load(url: String?, isPlaceholder: Boolean = true) {
    url ?: return
    url.toImageUrl().let {
        Glide.with(this).load(it).apply {
            if (isPlaceholder) {
                val placeholderColor = ContextCompat.getColor(context, R.color.color_1b1b1b)
                val placeholder = ColorDrawable(placeholderColor)
                transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(placeholder).error(placeholder)
            }
        }.into(this)
    }
}

/**
 * Loads the uri as it is, with no URL rewriting.
 */
internal fun ImageView.load(uri: Uri?) {
    uri ?: return
    val placeholderColor = ContextCompat.getColor(context, R.color.color_1b1b1b)
    val placeholder = ColorDrawable(placeholderColor)
    Glide.with(this).load(uri).transition(DrawableTransitionOptions.withCrossFade())
        .placeholder(placeholder)
        .error(placeholder).into(this)
}

internal fun ImageView.load(file: File?) {
    file ?: return
    val placeholderColor = ContextCompat.getColor(context, R.color.color_1b1b1b)
    val placeholder = ColorDrawable(placeholderColor)
    Glide.with(this).load(file).transition(DrawableTransitionOptions.withCrossFade())
        .placeholder(placeholder)
        .error(placeholder).into(this)
}

internal fun ImageView.load(drawable: Drawable?) {
    drawable ?: return
    val placeholderColor = ContextCompat.getColor(context, R.color.color_1b1b1b)
    val placeholder = ColorDrawable(placeholderColor)
    Glide.with(this).load(drawable).transition(DrawableTransitionOptions.withCrossFade())
        .placeholder(placeholder)
        .error(placeholder).into(this)
}

/**
 * Removes each .jpg, .jpeg and .png occurrence and both host prefixes, undoing toImageUrl for bare
 * names. For example, the image prefix plus "abc.jpg" gives "abc". A "?width=512" query is kept.
 */
internal fun String?.getImageUrlUuid(): String? = this?.replace(".jpg", "")?.replace(".jpeg", "")
    ?.replace(".png", "")?.replace("https://storage-cdn.imagehost.example/image/", "")
    ?.replace("https://media-cdn.imagehost.example/", "")

internal fun String?.getVideoUrlUuid(): String? =
    this?.replace(".mp4", "")?.replace("https://storage-cdn.imagehost.example/image/", "")
        ?.replace("https://media-cdn.imagehost.example/", "")

/**
 * "/foo/a.png" counts as local through the fallback. "/a.png" does not, because its only slash is
 * at index 0, and "abc.jpg" does not, because it lacks a leading slash.
 */
internal fun String?.isAbsoluteLocation(): Boolean {
    if (this == null) {
        return false
    }
    if (startsWith("content://") || startsWith("file://")) {
        return true
    }
    if (startsWith("/")) {
        for (prefix in arrayOf(
            "/storage/",
            "/data/user/",
            "/data/data/",
            "/sdcard/",
            "/mnt/media_rw/"
        )) {
            if (startsWith(prefix)) {
                return true
            }
        }
        // 兜底：路径中包含扩展名 + 有 / 分隔
        if (contains(".") && lastIndexOf('/') > 0) {
            return true
        }
    }
    return false
}

/**
 * For example, "v1.mp4" becomes the media prefix plus "v1.jpg". Unlike mp4ToWebp, it leaves http
 * and local strings completely unchanged.
 */
internal fun String?.mp4ToJpg(): String? =
    if (this == null) {
        null
    } else if (!startsWith("http") && !isAbsoluteLocation()) {
        replace(".mp4", ".jpg").toVideoUrl()
    } else {
        this
    }

internal fun String?.mp4ToWebp(): String? =
    if (this == null) {
        null
    } else if (!startsWith("http") && !isAbsoluteLocation()) {
        replace(".mp4", ".webp").toVideoUrl()
    } else {
        replace(".mp4", ".webp")
    }

internal fun String?.toAudioUrl(): String? =
    if (this == null) {
        null
    } else if (!startsWith("http") && !isAbsoluteLocation()) {
        "https://media-cdn.imagehost.example/$this"
    } else {
        this
    }

/**
 * http URLs gain width=512 only when width is true, none is present, and the path before any '?'
 * ends in .jpg in any case. So ".../a.JPG?x=1" becomes ".../a.JPG?x=1&width=512". For bare names,
 * width applies to jpg and jpeg only, and other types go to the media host.
 */
fun String?.toImageUrl(imageType: String = IMAGE_TYPE_JPG, width: Boolean = false): String? =
    if (this == null) {
        null
    } else if (startsWith("http")) {
        if (width && !contains("width=") && substringBefore("?").lowercase().endsWith(".jpg")) {
            this + (if (contains("?")) "&" else "?") + "width=512"
        } else {
            this
        }
    } else if (!isAbsoluteLocation()) {
        when (imageType) {
            IMAGE_TYPE_JPG -> "https://storage-cdn.imagehost.example/image/$this.jpg${if (width) "?width=512" else ""}"
            IMAGE_TYPE_JPEG -> "https://storage-cdn.imagehost.example/image/$this.jpeg${if (width) "?width=512" else ""}"
            IMAGE_TYPE_PNG -> "https://storage-cdn.imagehost.example/image/$this.png"
            else -> "https://media-cdn.imagehost.example/$this.$imageType"
        }
    } else {
        this
    }


/**
 * For bare names, the separator check runs on the host prefix, which has no '?', so '?' is used.
 */
internal fun String?.toVideoSnapshotUrl(): String? =
    if (this == null) {
        null
    } else if (startsWith("http")) {
        this + (if (contains("?")) "&" else "?") + OSS_VIDEO_SNAPSHOT_PARAMS
    } else if (isAbsoluteLocation()) {
        this
    } else {
        "https://media-cdn.imagehost.example/$this" + ("https://media-cdn.imagehost.example/".let { if (it.contains("?")) "&" else "?" }) + OSS_VIDEO_SNAPSHOT_PARAMS
    }

/**
 * Same rule as toAudioUrl: only bare names get the media host prefix.
 */
internal fun String?.toVideoUrl(): String? =
    if (this == null) {
        null
    } else if (!startsWith("http") && !isAbsoluteLocation()) {
        "https://media-cdn.imagehost.example/$this"
    } else {
        this
    }
