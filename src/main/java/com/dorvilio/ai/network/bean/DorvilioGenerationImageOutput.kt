/*
 * Describes one output-count option whose count and selection are var, so they can be reassigned
 * after parsing.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

/**
 * isSelected is filled from the JSON key isDefault, and both flags default to false.
 */
data class DorvilioGenerationImageOutput(var count: Int = 0,
                                       @SerializedName("isDefault")
                                       var isSelected: Boolean = false,
                                       @SerializedName("isVip")
                                       val isVip: Boolean = false)
