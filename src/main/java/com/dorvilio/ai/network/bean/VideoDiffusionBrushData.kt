/*
 * Parcelable request body for the video_diffusion_brush module, pairing an image and its brush
 * image with a VideoDiffusionBrushParam.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoDiffusionBrushData(
    val module: String = "video_diffusion_brush",
    val version: String = "v1.0.0",
    val image: String,
    val image_brush: String,
    val params: VideoDiffusionBrushParam
) : Parcelable
