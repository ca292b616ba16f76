package com.dorvilio.ai.network.bean

/**
 * 操作结果
 */
data class OperationResult<T>(
    val isSuccess: Boolean,
    val data: T? = null,
    val e: Throwable? = null,
    val type: String? = null
)
