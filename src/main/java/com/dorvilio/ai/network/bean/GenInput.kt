/*
 * Describes one input entry, read by Gson from snake_case JSON keys and parcelable for use in
 * Intents or Bundles.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Each field is nullable, so absent JSON keys stay null, and value and defaultValue share the
 * InputValue type.
 */
@Parcelize
data class GenInput(
    val key: String?,
    val type: String?,
    @SerializedName("params_key")
    val paramsKey: String?,
    @SerializedName("value_list")
    val valueList: List<String>?,
    val value: InputValue?,
    @SerializedName("value_type")
    val valueType: String?,
    @SerializedName("input_type")
    val inputType: String?,
    @SerializedName("default")
    val defaultValue: InputValue?,
) : Parcelable
