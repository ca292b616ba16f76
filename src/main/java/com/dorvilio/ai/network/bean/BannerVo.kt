/*
 * Carries a banner's UUID and its jump settings, with each field read from the JSON key of the
 * same name and passable between Android components as a Parcelable. A bannerJumpType value is
 * matched against the companion constants to pick how a tap on the banner is handled.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class BannerVo(
    @SerializedName("bannerUUID")
    var bannerUUID: String?=null,
    @SerializedName("bannerJumpType")
    var bannerJumpType: String?=null,
    @SerializedName("bannerJumpContent")
    var bannerJumpContent: String?=null,
) : Parcelable {
    /**
     * BANNER跳转设置，
     * tag 跳转模版
     */
    companion object{
        const val BANNER_JUMP_TYPE_TEMPLATE = "tag"
        const val BANNER_JUMP_TYPE_URL = "link"
        const val BANNER_JUMP_TYPE_CONTENT = "router"
    }
}
