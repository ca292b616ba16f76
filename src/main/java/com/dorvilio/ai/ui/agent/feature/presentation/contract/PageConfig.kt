/*
 * Tracks the loaded history page number and whether an earlier page exists.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.contract

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class PageConfig(
    val currentPage: Int = 0,
    val hasPrePage: Boolean = false
)
