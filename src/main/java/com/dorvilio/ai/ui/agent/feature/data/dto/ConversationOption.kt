package com.dorvilio.ai.ui.agent.feature.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Holds only the option id; Gson skips any other JSON keys.
 */
data class ConversationOption(
    @SerializedName("id")
    val id: String? = null,

    )
