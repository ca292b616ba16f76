/*
 * Parcelable video settings: batch_size defaults to 1, max_width to 4096; wh_ratio and
 * custom_params must be passed.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoCreativeParams(
    val batch_size: Int = 1,
    val max_width: Int = 4096,
    val wh_ratio: String,
    val custom_params: CustomParams?
) : Parcelable
