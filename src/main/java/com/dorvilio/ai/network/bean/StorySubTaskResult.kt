/*
 * @Parcelize generates Parcelable code for the nullable audio, caption list, image and video
 * fields.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StorySubTaskResult(
    val audio: String?,
    val caption: List<Caption>?,
    val image: String?,
    val video: String?
) :Parcelable
