/*
 * Holds four nullable media strings (gif, head_gif, head_video, video) as a Parcelable value, with
 * Parcelize generating the parcel code.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LivePortrait(val gif: String?, val head_gif: String?, val head_video: String?, val video: String?) : Parcelable
