/*
 * Describes one asset media item; every field is nullable and defaults to null.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties.
 */
@Parcelize
data class AiAssetsMediaVo(
    var mediaType: String? = null,
    var title: String? = null,
    var mainUrl: String? = null,
    var compressedUrl: String? = null,
    var coverUrl: String? = null,
    var aspectRatio: String? = null,
) : Parcelable
