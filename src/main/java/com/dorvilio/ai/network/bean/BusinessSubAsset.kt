/*
 * Gson and Parcelable model of one sub-asset whose integer status decides failure or success.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class BusinessSubAsset(
    val status: Int?,
    val media: BusinessSubAssetMedia? = null,
    @SerializedName("content_id")
    val contentId: String? = null
) : Parcelable{
    fun isFailed():Boolean{
        // Status 1 is failed and 0 is success, while null or any other value is neither.
        return status == 1
    }
    fun isSuccess():Boolean{
        return status == 0
    }

    val isFailed: Boolean @JvmName("isFailedValue") get() = isFailed()
    val isSuccess: Boolean @JvmName("isSuccessValue") get() = isSuccess()
}
