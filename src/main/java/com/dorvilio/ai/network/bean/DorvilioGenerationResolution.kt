/*
 * Gson-mapped resolution option in which the JSON "isDefault" flag is read into the mutable
 * isSelected property.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

data class DorvilioGenerationResolution(
    val value: String? = null,
    @SerializedName("isDefault")
    var isSelected: Boolean = false,
    @SerializedName("isVip")
    val isVip: Boolean = false,
    val version: String? = null
)
