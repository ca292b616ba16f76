/*
 * Bundles nullable request parameters, including a string-to-string map, into one Parcelable
 * value.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel writing and reading code from these constructor properties.
 */
@Parcelize
data class InnerParams(
    var seed: Int?,
    var wh_ratio: String?,
    var duration: String?,
    var custom_params: Map<String, String>?,
    var reserved_str: String?,
    var mode: String?,
    var motion: String?,
) : Parcelable
