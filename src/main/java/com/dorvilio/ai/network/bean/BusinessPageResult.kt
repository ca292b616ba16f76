/*
 * Gson and Parcelable model of one page of assets, with has_more and next_offset mapped to hasNext
 * and offset.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class BusinessPageResult(
    @SerializedName("has_more")
    val hasNext: Boolean,
    @SerializedName("next_offset")
    val offset: String? = null,
    val assets: MutableList<BusinessAsset>?
) : Parcelable
