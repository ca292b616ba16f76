/*
 * Groups three optional lists of tag and category items into one Parcelable value, each defaulting
 * to null.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AiAssetsTagCategoryVo(
    var tags: List<AiAssetsTagCategoryItemVo>? = null,
    var category: List<AiAssetsTagCategoryItemVo>? = null,
    var secondaryCategory: List<AiAssetsTagCategoryItemVo>? = null
): Parcelable
