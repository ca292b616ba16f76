/*
 * Parcelable grouping of DownloadResult lists into audio, image and video; each list is mutable
 * and reassignable.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EditResult(
    var audioResults: MutableList<DownloadResult>,
    var imageResults: MutableList<DownloadResult>,
    var videoResults: MutableList<DownloadResult>
) : Parcelable
