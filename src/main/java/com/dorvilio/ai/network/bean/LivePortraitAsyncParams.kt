/*
 * Pairs a wh_ratio string with a nested LivePortraitAsyncParamsParams that carries its own
 * wh_ratio; nothing keeps the two values equal.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LivePortraitAsyncParams(
    val wh_ratio: String,
    val params: LivePortraitAsyncParamsParams
): Parcelable {
}
