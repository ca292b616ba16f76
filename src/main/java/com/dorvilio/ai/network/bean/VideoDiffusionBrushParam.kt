/*
 * Parcelable brush parameters: an aspect ratio and drag tracks nested three lists deep.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * drag_track_array defaults to an empty list.
 */
@Parcelize
data class VideoDiffusionBrushParam(
    val wh_ratio: String,
    val drag_track_array: List<List<List<Int>>> = arrayListOf()
) : Parcelable
