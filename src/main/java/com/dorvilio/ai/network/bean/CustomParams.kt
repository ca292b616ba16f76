/*
 * Parcelable holder of one nullable, mutable wh_ratio string.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Gson reads either wh_ratio or business_wh_ratio into the field but writes only wh_ratio.
 */
@Parcelize
data class CustomParams(
    @SerializedName(value = "wh_ratio", alternate = ["business_wh_ratio"])
    var wh_ratio: String?
) : Parcelable
