/*
 * Holds one page of history assets and a paging offset; hasNext maps from has_next and defaults to
 * true.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

data class HistoriesResponseVo(
    val assets: List<HistoriesVo>? = null,
    val offset: String? = null,
    @SerializedName("has_next") val hasNext: Boolean = true
)
