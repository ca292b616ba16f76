/*
 * Holds a text-to-image response, with SerializedName mapping its snake_case JSON keys onto
 * camelCase fields.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

/**
 * Queue and timing values stay strings, and only ad_channel is mutable and nullable, so it can be
 * reassigned after parsing.
 */
data class TextToImgData(
    @SerializedName("history_id")
    val historyId: String,
    @SerializedName("process_seconds")
    val processSeconds: String,
    @SerializedName("queue_count")
    val queueCount: String,
    @SerializedName("task_id")
    val taskId: String,
    @SerializedName("queue_seconds")
    val queueSeconds: String,
    @SerializedName("sub_task_results")
    val subTaskResults: List<SubTaskResultOld>,
    var ad_channel: String?,
)
