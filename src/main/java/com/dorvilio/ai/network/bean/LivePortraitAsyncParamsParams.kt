/*
 * Parcelable holder for the single non-null wh_ratio string nested inside LivePortraitAsyncParams.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LivePortraitAsyncParamsParams(
    val wh_ratio: String
): Parcelable {
}
