package com.dorvilio.net.service.file.model

import com.dorvilio.net.service.file.BatchStatus

/** A batch download's status and counts. */
data class BatchResult(
    val status: BatchStatus,
    val total: Int,
    val success: Int,
    val failure: Int,
    val canceled: Int
)
