/*
 * Parcelable effect entry read by Gson, with the JSON key "class" mapped to effectClass.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class EffectData(
    val check: Boolean?,
    @SerializedName("class")
    val effectClass: String?,
    val name: String?,
    val wh_ratio: List<String>?
) : Parcelable
