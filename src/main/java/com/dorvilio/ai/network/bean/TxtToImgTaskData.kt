package com.dorvilio.ai.network.bean

/**
 * Answer to a text-to-image request: the task to poll.
 */
data class TxtToImgTaskData(
    val code: Int = 0,
    val message: String = "",
    val task_id: String = "",
)
