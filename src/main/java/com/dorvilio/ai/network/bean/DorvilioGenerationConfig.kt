/*
 * Groups the image and video model categories; either one may be null.
 */
package com.dorvilio.ai.network.bean

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class DorvilioGenerationConfig(
    val image: DorvilioGenerationCategory? = null,
    val video: DorvilioGenerationCategory? = null
)
