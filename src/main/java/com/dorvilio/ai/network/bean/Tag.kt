/*
 * Parcelable template grouping with an optional icon, banner and labels; its type defaults to the
 * group constant below.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 模板分组类型
 */
@Parcelize
data class Tag(
    var id: Int?,
    var showName: String?,
    var type: String? = TAG_TYPE_GROUP,
    var iconUUID: String? = null,
    var banner: BannerVo? = null,
    var labels: List<String>? = null
) : Parcelable {

    companion object {
        /**
         * Used as the default type in the constructor.
         */
        const val TAG_TYPE_GROUP = "template_group"
        const val TAG_TYPE_BANNER = "template_banner"
    }
}
