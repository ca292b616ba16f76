/*
 * Non-null effect class and name, serialized by Gson under the key "class".
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

data class EffectPutData(
    @SerializedName("class")
    val effectClass: String,
    val name: String
)
