/*
 * Parcelable caption text with start and end times, every field nullable.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Caption(
    val content:String?,
    val end_time:Long?,
    val start_time:Long?
): Parcelable
