/*
 * Holds one asset's uuid, media and tag categories as a Parcelable; every field defaults to null.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AiAssetsVo(
    var uuid: String? = null,
    var media: AiAssetsMediaVo? = null,
    var tagCategory: AiAssetsTagCategoryVo? = null
) : Parcelable
