/*
 * Gson and Parcelable model of one asset whose isFailed and isSuccess fold the sub-asset statuses,
 * with properties exposing both under other JVM names.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class BusinessAsset(
    @SerializedName("turn_id") val turnId: String? = null,
    @SerializedName("content_type") val contentType: String? = null,
    @SerializedName("sub_assets") val subAssets: MutableList<BusinessSubAsset>? = null
) : Parcelable{
    // An empty list counts as failed; only a missing list does not.
    fun isFailed(): Boolean{
        // Starts true when the list exists, and any sub-asset whose status is not 1 (such as 0 or
        // null) clears it.
        var isFailed = subAssets != null
        if(isFailed){
            subAssets?.let {
                for (subAsset in it) {
                    if(!subAsset.isFailed()){
                        isFailed = false
                        break
                    }
                }
            }
        }
        return isFailed
    }
    fun isSuccess(): Boolean{
        var isSuccess = false
        // Needs one sub-asset with status 0, and null or empty gives false, so a list of only null
        // statuses is neither failed nor success.
        if(!subAssets.isNullOrEmpty()){
            subAssets?.let {
                for (subAsset in it) {
                    if(subAsset.isSuccess()){
                        isSuccess = true
                        break
                    }
                }
            }
        }
        return isSuccess
    }

    val isFailed: Boolean @JvmName("isFailedValue") get() = isFailed()
    val isSuccess: Boolean @JvmName("isSuccessValue") get() = isSuccess()
}
