package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

/**
 * Body of the unread-count query; -1 counts every notify type.
 */
data class UnreadCountRequest(
    @SerializedName("notifyType")
    val notifyType: Int
)
