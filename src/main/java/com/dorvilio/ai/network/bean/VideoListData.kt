/*
 * Holds one page of video records with its page index, page size, total count and page count, and
 * can travel between Android components as a Parcelable.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * videoData is read from the histories key, or from publications when that key comes instead.
 */
@Parcelize
@StabilityInferred(parameters = 0)
data class VideoListData(
    @SerializedName(alternate = ["publications"], value = "histories")
    val videoData: List<VideoData>,
    val page_index: Int,
    val page_size: Int,
    val total_count: Int,
    val total_page: Int
) : Parcelable
