/*
 * Parcelable request body for the video_diffusion module, holding the prompt, ParamsBody, aspect
 * ratio and optional image fields, with fixed defaults for role, style and negative prompt.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import java.util.UUID
import kotlinx.parcelize.Parcelize

/**
 * request_id defaults to a new random UUID per instance, but copy() keeps the existing id unless
 * one is passed.
 */
@Parcelize
data class VideoDiffusionBody(
    var image_uuid: String? = null,
    var image: String? = null,
    var module: String = "video_diffusion",
    var params: ParamsBody,
    var prompt: String,
    var negative_prompt: String = "",
    var request_id: String = UUID.randomUUID().toString(),
    var role: String = "general",
    var style: String = "default",
    var wh_ratio: String
) : Parcelable
