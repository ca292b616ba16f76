/*
 * Parcelable author data; Gson fills id from the JSON key user_id and the other fields by their
 * own names.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AiAssetAuthorVo(
    @SerializedName("user_id")
    var id: String?,
    var username: String?,
    var avatar: String?,
    var nickname: String?,
) : Parcelable
