/*
 * Pairs the response's total with its ProjectItem entries; a missing projects key gives an empty
 * list.
 */
package com.dorvilio.ai.ui.agent.feature.data.dto

import com.google.gson.annotations.SerializedName

data class ProjectListData(
    @SerializedName("total") val total: Int? = null,
    @SerializedName("projects") val projects: List<ProjectItem> = emptyList()
)
