/*
 * Request body that sends one notifyType under the JSON key notifyType.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

data class BatchAsReadRequest(
    @SerializedName("notifyType")
    val notifyType: Int
)
