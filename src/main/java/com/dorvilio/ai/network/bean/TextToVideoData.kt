/*
 * Holds a text-to-video task response, with snake_case JSON keys mapped onto camelCase fields.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

/**
 * Unlike the image response, queue values are integers and sub-tasks arrive as ID strings.
 */
data class TextToVideoData(
    @SerializedName("queue_count")
    val queueCount: Int,
    @SerializedName("queue_seconds")
    val queueSeconds: Int,
    @SerializedName("sub_task_ids")
    val subTaskIds: List<String>,
    @SerializedName("task_id")
    val taskId: String
)
