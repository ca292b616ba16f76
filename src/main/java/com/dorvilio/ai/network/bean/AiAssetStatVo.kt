/*
 * Holds an asset's favorite, usage and click counts and its favorite flag from JSON, plus a
 * commentCount mapped by its field name; parcelable.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AiAssetStatVo(
    @SerializedName("favorite_cnt")
    var favoriteCnt: Int?,
    @SerializedName("usage_cnt")
    var usageCnt: Int?,
    @SerializedName("click_cnt")
    var clickCnt: Int?,
    @SerializedName("is_favorite")
    var isFavorited: Boolean = false,
    var commentCount: Int = 0,
) : Parcelable
