package com.dorvilio.ai.ui.agent.feature.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Gson decodes numbers inside data as Double, so 3 becomes 3.0.
 */
data class ConversationTemplate(
    @SerializedName("data")
    val data: Map<String, Any>? = null,
)
