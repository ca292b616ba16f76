/*
 * One ratio option with a value, width and height; the JSON isDefault flag is read as isSelected.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

data class DorvilioGenerationRatio(
    val value: String? = null,
    @SerializedName("isDefault")
    var isSelected: Boolean = false,
    val width: Int = 0,
    val height: Int = 0,
)
