/*
 * Parcelable holder grouping a nullable, reassignable media set, config and stat value.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Display(
    var media_set: MediaSet?,
    var config: Config?,
    var stat: AiAssetStatVo?
) : Parcelable
