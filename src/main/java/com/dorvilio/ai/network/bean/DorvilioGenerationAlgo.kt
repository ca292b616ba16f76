/*
 * Carries three optional strings, path, module and version, each defaulting to null.
 */
package com.dorvilio.ai.network.bean

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class DorvilioGenerationAlgo(
    val path: String? = null,
    val module: String? = null,
    val version: String? = null
)
