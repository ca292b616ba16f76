/*
 * Wraps a single text message read from JSON.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the JSON key "msg" onto message.
 */
data class MsgData(
    @SerializedName("msg") val message: String
)
