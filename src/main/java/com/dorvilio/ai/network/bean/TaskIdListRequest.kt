/*
 * Wraps a list of task id strings in one object, with no Parcelable support.
 */
package com.dorvilio.ai.network.bean

data class TaskIdListRequest(
    val task_id_list: List<String> // 任务id列表
)
