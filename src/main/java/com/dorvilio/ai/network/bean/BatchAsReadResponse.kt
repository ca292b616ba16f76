/*
 * Response envelope with a status code, a message and a Boolean data result.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

data class BatchAsReadResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: Boolean
) {
    /**
     * Success needs both parts: code 0 with data false still counts as a failure.
     */
    fun isSuccess() = code==0 && data
}
