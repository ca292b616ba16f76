/*
 * Bundles account identity, contact details, token and expiry fields into one Parcelable value so
 * it can travel in an Android Bundle or Intent.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginData(
    val area_code: String,
    val avatar: String,
    val channel_id: String,
    val email: String,
    val expire_in: Int,
    val id: String,
    val new_user: Boolean,
    val nickname: String,
    val phone_num: String,
    val refresh_token: String,
    val username: String,
    val vxid: String,
    var isNewUser: Boolean = false,
    var guest_user: Boolean = false,
    var guest_transform: String? = "",
    var register_time:String?=null,
    var platform:String?=null,
    var from:String? = null,
) : Parcelable
