/*
 * Error payload where Gson reads "msg" or "message", and "data" or "result", into the same fields.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

data class ErrorData(
    val code: Int,
    @SerializedName(value = "msg", alternate = ["message"])
    val message: String,
    @SerializedName(value = "data", alternate = ["result"])
    val data: Any?
)
