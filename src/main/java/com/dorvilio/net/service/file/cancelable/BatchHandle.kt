/*
 * Lets callers cancel one task, several tasks, or the whole batch through shared coroutine jobs,
 * and check whether a task is still running.
 */
package com.dorvilio.net.service.file.cancelable

import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job

class BatchHandle<K> internal constructor(
    private val sessionJob: Job,               // 整批控制闸门
    private val jobs: ConcurrentHashMap<K, Job> // 每个子作业句柄
) {
    /**
     * Keys with no job in the map are silently ignored.
     */
    fun cancel(key: K) {
        jobs[key]?.cancel(CancellationException("task canceled: $key"))
    }

    fun cancel(keys: Iterable<K>) = keys.forEach { cancel(it) }

    fun cancelAll() {
        sessionJob.cancel(CancellationException("batch canceled"))
    }

    /**
     * Returns false both for unknown keys and for jobs that finished or were canceled.
     */
    fun isActive(key: K): Boolean = jobs[key]?.isActive == true
}
