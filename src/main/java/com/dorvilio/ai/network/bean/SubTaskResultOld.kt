/*
 * Plain Gson model that keeps progress and status as strings, unlike SubTaskResult's numbers.
 */
package com.dorvilio.ai.network.bean

data class SubTaskResultOld(
    val algo_version: String? = null,
    val sub_task_id: String? = null,
    var process_seconds: String? = null,
    var task_completion: String? = null,
    var task_status: String? = null,
    val text: String? = null
)
