/*
 * Response envelope with a status code, a message and an optional NotifyData payload that may be
 * null.
 */
package com.dorvilio.ai.network.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
data class NotifyResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: NotifyData?
)
