/*
 * Parcelable request parameter carrying the tag types to list; types stays null unless it is set.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TagListPageRequestParam(
    var types: List<String>? = null
) : Parcelable {

    companion object {
        const val TYPE_ACTIVITY_GROUP = "activity_group"
        const val TYPE_CIRCLE_GROUP = "circle_group"
        /**
         * The template group and banner strings match the type constants in Tag.
         */
        const val TYPE_TEMPLATE_GROUP = "template_group"
        const val TYPE_TEMPLATE_BANNER = "template_banner"
    }
}
