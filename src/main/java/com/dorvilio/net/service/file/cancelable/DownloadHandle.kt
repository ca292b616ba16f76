package com.dorvilio.net.service.file.cancelable

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

/** 单个下载的句柄（可查询活动状态、可取消） */
class DownloadHandle internal constructor(
    val id: String,
    private val job: Job
) {
    /**
     * A null cause lets the coroutine library supply its default cancellation exception.
     */
    fun cancel(cause: CancellationException? = null) = job.cancel(cause)
    /**
     * Becomes false once the job completes or is canceled.
     */
    fun isActive(): Boolean = job.isActive
}
