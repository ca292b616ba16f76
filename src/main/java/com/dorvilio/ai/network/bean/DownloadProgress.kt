/*
 * Parcelable snapshot of one URL's download state, with progress starting at 0 and an optional
 * error.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DownloadProgress(
    val url: String,
    val status: DownloadStatus,
    val progress: Float = 0f,
    val error: String? = null
): Parcelable
