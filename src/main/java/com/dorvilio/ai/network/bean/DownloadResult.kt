/*
 * Parcelable record of one download's source, status, local file, optional error and captions,
 * tied to a story.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DownloadResult(
    val url: String,
    val status: DownloadStatus,
    val localPath: String?,
    val error: String? = null,
    val type: ResourceType,
    var caption: MutableList<Caption>? = null,
    var storyId: String
) : Parcelable {
    /**
     * Replaces the generated toString so that url and storyId print in quotes and other fields
     * print bare.
     */
    override fun toString(): String {
        return "DownloadResult(url='$url', status=$status, localPath=$localPath, error=$error, type=$type, caption=$caption, storyId='$storyId')"
    }
}
