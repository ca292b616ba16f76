/*
 * Describes one selectable duration, whose value is kept as text.
 */
package com.dorvilio.ai.network.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * Gson fills isSelected from the isDefault key, and being a var it can change after parsing.
 */
@StabilityInferred(parameters = 0)
data class DorvilioGenerationDuration(
    val value: String = "",
    @SerializedName("isDefault")
    var isSelected: Boolean = false,
    @SerializedName("isVip")
    val isVip: Boolean = false
){
}
