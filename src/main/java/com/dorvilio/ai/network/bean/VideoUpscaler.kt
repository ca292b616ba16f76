/*
 * Bundles a list of video strings with creative params and a prompt; every field is required, and
 * the whole is Parcelable.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize

@Parcelize
@StabilityInferred(parameters = 0)
data class VideoUpscaler(
    val videos: List<String>,
    val params: VideoCreativeParams,
    val prompt: String,
) : Parcelable
