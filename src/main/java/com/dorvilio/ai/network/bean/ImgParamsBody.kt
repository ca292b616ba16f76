/*
 * Mutable parcelable parameters; batch_size is 1 unless set.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImgParamsBody(
    var batch_size: Int = 1,
    var lang: String = ""
) : Parcelable
