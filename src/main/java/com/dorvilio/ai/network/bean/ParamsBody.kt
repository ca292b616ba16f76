/*
 * Holds mutable settings as one Parcelable value.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only motion_strength and wh_ratio lack defaults, so callers must pass them.
 */
@Parcelize
data class ParamsBody(
    var cm_d: Int = 0,
    var cm_x:Int  = 0,
    var cm_y:Int = 0,
    var batch_size: Int = 1,
    var motion_strength: Int,
    var wh_ratio: String
):Parcelable
