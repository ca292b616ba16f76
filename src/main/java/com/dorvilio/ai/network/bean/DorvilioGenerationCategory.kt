/*
 * Wraps a nullable list of generation models, so the list may be missing entirely.
 */
package com.dorvilio.ai.network.bean

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class DorvilioGenerationCategory(
    val models: List<DorvilioGenerationModel>? = null
)
