/*
 * Gson-mapped card record whose fields are all nullable and default to null, with modelName read
 * from the snake_case key model_name.
 */
package com.dorvilio.ai.ui.agent.feature.data.dto

import com.google.gson.annotations.SerializedName

data class CardDto(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("model_name")
    val modelName: String? = null,
)
