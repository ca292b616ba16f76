/*
 * Downloads a list of items concurrently and reports progress only as cumulative Summary snapshots
 * sent to the producer channel. Each item gets a child coroutine gated by a semaphore. Its
 * terminal transfer event or exception is recorded under a shared mutex and followed by a fresh
 * snapshot, while byte progress is dropped. A final snapshot ends the batch, and on cancellation
 * or error a last one is attempted before rethrowing.
 */
package com.dorvilio.net.service.file

import com.dorvilio.net.service.file.model.BatchEvent
import com.dorvilio.net.service.file.model.TransferEvent
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock

/* ---------------- 核心下载协程：每条任务都“自底向上回调” ---------------- */

private suspend fun <T> ProducerScope<BatchEvent.Summary<T>>.runBatchDownload(
        items: List<T>,
        maxConcurrency: Int,
        emitInitialSummary: Boolean,
        urlOf: (T) -> String,
        outFileOf: (T) -> File,
        headersOf: (T) -> Map<String, String>,
        chunkSize: Int
)
{
    // The counters and lists below are shared by every child coroutine and are changed only inside
    // mutex; the initial snapshot is taken before any child starts.
    val total = items.size
    val success = mutableListOf<BatchEvent.Success<T>>()
    val failure = mutableListOf<BatchEvent.Failure<T>>()
    val cancel = mutableListOf<BatchEvent.Cancel>()
    var done = 0
    val mutex = Mutex()
    // Semaphore requires maxConcurrency to be at least 1, so zero or a negative value throws
    // before any download begins.
    val sem = Semaphore(maxConcurrency)
    
    // Copies the lists with toList so a snapshot already sent is not changed by later completions.
    // Example: with total 3, one success and one failure give progressCount 2, successCount 1 and
    // failCount 1.
    fun buildSummaryLocked() = BatchEvent.Summary(
            totalTasks = total,
            progressCount = done,
            successCount = success.size,
            failCount = failure.size,
            cancelCount = cancel.size,
            successList = success.toList(),
            failList = failure.toList(),
            cancelList = cancel.toList()
    )
    
    if (emitInitialSummary) {
        send(buildSummaryLocked())
    }
    
    val jobs = ArrayList<Job>()
    try {
        coroutineScope {
            items.forEach { item ->
                val job = launch {
                    // All items are launched at once, but at most maxConcurrency get past this
                    // point, and the permit is returned in finally whatever the outcome.
                    sem.acquire()
                    try {
                        val url = urlOf(item)
                        val out = outFileOf(item)
                        val headers = headersOf(item)
                        // 注意：Progress 只用于内部细粒度传输，不转发给外层
                        FileTransferKit.downloadToFileFlow(url, out, headers, chunkSize)
                            .collect { ev ->
                                when (ev) {
                                    is TransferEvent.Progressing -> {
                                        // 不向外层转发 Progress
                                    }
                                    
                                    is TransferEvent.Success -> {
                                        mutex.withLock {
                                            done++
                                            success += BatchEvent.Success(item, ev.value) // File
                                            // trySend does not suspend, so the mutex is not held
                                            // across a suspension point while publishing.
                                            trySend(buildSummaryLocked())
                                        }
                                    }
                                    
                                    is TransferEvent.Failure -> {
                                        mutex.withLock {
                                            done++
                                            failure += BatchEvent.Failure(item, ev.error)
                                            trySend(buildSummaryLocked())
                                        }
                                    }
                                    
                                    is TransferEvent.Canceled -> {
                                        mutex.withLock {
                                            done++
                                            cancel += BatchEvent.Cancel(item)
                                            trySend(buildSummaryLocked())
                                        }
                                    }
                                }
                            }
                    } catch (ce: CancellationException) {
                        mutex.withLock {
                            done++
                            cancel += BatchEvent.Cancel(item)
                            trySend(buildSummaryLocked())
                        }
                    } catch (t: Throwable) {
                        mutex.withLock {
                            done++
                            failure += BatchEvent.Failure(item, t)
                            trySend(buildSummaryLocked())
                        }
                    } finally {
                        sem.release()
                    }
                }
                jobs += job
            }
        }
        
        jobs.joinAll()
        // 最终汇总
        send(mutex.withLock { buildSummaryLocked() })
        
    } catch (ce: CancellationException) {
        // 外层取消这里也给最终快照
        trySend(mutex.withLock { buildSummaryLocked() })
        // Rethrowing lets the cancellation or the error end the producer after the last snapshot.
        throw ce
    } catch (t: Throwable) {
        trySend(mutex.withLock { buildSummaryLocked() })
        throw t
    }
}
