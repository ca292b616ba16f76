package com.dorvilio.ai.ui.agent.feature.domain.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The data block of an assistant step; result keeps whatever shape its type gives it.
 */
data class AssistantData(
    @SerializedName("type") val type: String? = null,
    @SerializedName("role") val role: String? = null,
    @SerializedName("params") val params: GenerateParams? = null,
    @SerializedName("result") val result: JsonElement? = null
)
