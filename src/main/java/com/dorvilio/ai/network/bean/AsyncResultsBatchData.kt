/*
 * Holds the sub-task results of a batch, with task and history ids and the queue and processing
 * counters.
 */
package com.dorvilio.ai.network.bean

/**
 * Only task_id and history_id are val; every other field can be reassigned after construction.
 */
data class AsyncResultsBatchData(
    var sub_task_results: List<SubTaskResult>?,
    val task_id: String,
    val history_id: String,
    var process_seconds: Int,
    var queue_count: Int,
    var queue_seconds: Int,
    var algo_type: String? = null,
    var ad_channel: String?)
