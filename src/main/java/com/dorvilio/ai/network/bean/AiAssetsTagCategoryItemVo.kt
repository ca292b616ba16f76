/*
 * Parcelable id and display-name pair; both default to null, so it can be built with no arguments.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AiAssetsTagCategoryItemVo(
    var id: String? = null,
    var showName: String? = null,
) : Parcelable
