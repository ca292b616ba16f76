/*
 * Gson-mapped queue and processing timing for a history task, read from snake_case JSON keys.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

data class HistoryProcessVo(
    @SerializedName("process_seconds")
    val processSeconds: Int = 0,
    @SerializedName("queue_count")
    val queueCount: Int = 0,
    @SerializedName("queue_seconds")
    val queueSeconds: Int = 0,
)
