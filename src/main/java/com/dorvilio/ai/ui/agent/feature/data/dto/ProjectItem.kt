/*
 * Holds one project entry from a list response, filled in by Gson.
 */
package com.dorvilio.ai.ui.agent.feature.data.dto

import com.google.gson.annotations.SerializedName

data class ProjectItem(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName(value = "conversations", alternate = ["conversation"])
    val conversations: List<String> = emptyList(),
    @SerializedName("cover_images") val coverImages: List<String> = emptyList()
)
