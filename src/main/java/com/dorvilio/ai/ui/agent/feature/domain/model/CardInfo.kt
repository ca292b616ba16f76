/*
 * Card fields read from JSON by their SerializedName keys; every field is optional and null when
 * absent.
 */
package com.dorvilio.ai.ui.agent.feature.domain.model

import com.google.gson.annotations.SerializedName

data class CardInfo(
    @SerializedName("id") val id: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null
)
