/*
 * Gson and Parcelable holder for a sub-asset's main and cover URLs, both optional.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class BusinessSubAssetMedia(
    @SerializedName("main_url") val mainUrl: String? = null,
    @SerializedName("cover_url") val coverUrl: String? = null
) : Parcelable
