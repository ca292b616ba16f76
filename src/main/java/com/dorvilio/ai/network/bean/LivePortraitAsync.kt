/*
 * Bundles the non-null source_rgb and driving_rgb strings with mode, module and a nested
 * LivePortraitAsyncParams into one Parcelable value; Parcelize generates the parcel code.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LivePortraitAsync(
    val source_rgb: String,
    val mode: String,
    val params: LivePortraitAsyncParams,
    val module: String,
    val driving_rgb : String
): Parcelable {
}
