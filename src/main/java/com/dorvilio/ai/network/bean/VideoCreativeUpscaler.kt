/*
 * Parcelable data for a video creative upscaler job; module and role have defaults, and every
 * other field must be supplied.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties, so VideoCreativeParams must
 * be parcelable too.
 */
@Parcelize
data class VideoCreativeUpscaler(
    val module: String = "video_creative_upscaler",
    val negative_prompt: String,
    val params: VideoCreativeParams,
    val prompt: String,
    val role: String = "general",
    val uuid: String,
    val wh_ratio: String
) : Parcelable
