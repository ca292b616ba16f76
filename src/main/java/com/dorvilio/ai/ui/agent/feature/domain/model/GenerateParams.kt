/*
 * Generation options that Gson maps to the snake_case JSON keys batch_size and wh_ratio; both
 * default to null.
 */
package com.dorvilio.ai.ui.agent.feature.domain.model

import com.google.gson.annotations.SerializedName

data class GenerateParams(
    @SerializedName("batch_size") val batchSize: Int? = null,
    @SerializedName("wh_ratio") val whRatio: String? = null
)
