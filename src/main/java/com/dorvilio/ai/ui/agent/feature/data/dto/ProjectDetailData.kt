/*
 * Gson fills these fields from the JSON keys named in each annotation; since every parameter has a
 * default, a missing key leaves null or an empty list.
 */
package com.dorvilio.ai.ui.agent.feature.data.dto

import com.google.gson.annotations.SerializedName

data class ProjectDetailData(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("canvas") val canvas: String? = null,
    @SerializedName("conversations") val conversations: List<String> = emptyList(),
    @SerializedName("cover_images") val coverImages: List<String> = emptyList(),
    @SerializedName("mode") val mode: Int? = null
)
