/*
 * Holds a component's type, its main, cover and compressed URLs, and its width-height ratio as a
 * string.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CoverOrDetail(
    var component_type: String?,
    var main_url: String?,
    var cover_url: String?,
    var compressed_url: String?,
    var wh_ratio: String?,
    var display_element: List<String>?
) : Parcelable
