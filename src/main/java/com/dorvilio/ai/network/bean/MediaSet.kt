/*
 * Groups a reassignable, nullable cover and detail into one Parcelable, so CoverOrDetail must
 * itself be parcelable.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class MediaSet(
    var cover: CoverOrDetail?,
    var detail: CoverOrDetail?
) : Parcelable
