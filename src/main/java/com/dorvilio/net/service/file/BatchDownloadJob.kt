/*
 * Downloads one batch item to its output file while holding a permit from a shared semaphore, and
 * turns the download events into batch events on the producer channel. Progress events become
 * ItemProgress. Success, failure, cancellation and thrown errors each record the item through
 * finalizeOnce, which uses the mutex and finalizedKeys, and each one increments the shared
 * finished counter. The finally block releases the permit only if it was taken, and removes the
 * key from jobsMap.
 */
package com.dorvilio.net.service.file

import com.dorvilio.net.service.file.model.BatchEvent
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

private suspend fun <T, K> batchDownloadJob(
    item: T,
    key: K,
    sem: Semaphore,
    producer: ProducerScope<BatchEvent<T>>,
    chunkSize: Int,
    mutex: Mutex,
    finished: Ref.IntRef,
    successItems: MutableList<T>,
    failureItems: MutableList<Pair<T, Throwable>>,
    cancelItems: MutableList<T>,
    finalizedKeys: HashSet<K>,
    jobsMap: ConcurrentHashMap<K, kotlinx.coroutines.Job>,
    outFileOf: (T) -> File,
    headersOf: (T) -> Map<String, String>,
    urlOf: (T) -> String,
    scope: CoroutineScope
) {
    val outFile = outFileOf(item)
    // The finally block checks this flag, so a cancellation that happens while waiting in acquire
    // never releases a permit this job did not hold.
    var acquired = false

    // 终态事件在 NonCancellable 中发送，发送失败不抛出
    suspend fun emitTerminalSafely(ev: BatchEvent<T>) {
        withContext(NonCancellable) {
            // trySend does not suspend, so a closed or full channel drops the terminal event and
            // does not block cleanup.
            runCatching { producer.trySend(ev) }
        }
    }

    // 删除输出文件，忽略删除时的异常
    fun safeDeleteOut() {
        scope.runCatching { if (outFile.exists()) outFile.delete() }
    }

    try {
        sem.acquire(); acquired = true

        val url = urlOf(item)
        val hdrs = headersOf(item)
        val underlying = FileTransferKit.downloadToFileFlow(url, outFile, hdrs, chunkSize)

        underlying.collect {
            when (it) {
                is DownloadEvent.Start -> {}

                is DownloadEvent.Progress -> {
                    // The result is a fraction from 0 to 1, not a percentage. For example, read 50
                    // of total 200 gives 0.25. An unknown length or a total of 0 gives 0.0.
                    val denom = if (it.lengthKnown && it.total > 0) it.total.toDouble() else 0.0
                    val percent = if (denom > 0) (it.read.toDouble() / denom) else 0.0
                    producer.send(
                        BatchEvent.ItemProgress(
                            item,
                            percent,
                            it.speedBytesPerSec,
                            it.etaSec
                        )
                    )
                }

                is DownloadEvent.Success -> {
                    finalizeOnce(
                        mutex,
                        finalizedKeys,
                        key
                    ) {
                        successItems += item
                        // The finished counter is shared by every item in the batch, so
                        // BatchProgress reports the running total of items that have finished.
                        finished.element++
                        producer.send(BatchEvent.ItemDone(item, outFile))
                        producer.send(BatchEvent.BatchProgress(finished.element))
                    }
                }

                is DownloadEvent.Failure -> {
                    finalizeOnce(mutex, finalizedKeys, key) {
                        val err = it.error
                        failureItems += item to err
                        finished.element++
                        producer.send(BatchEvent.ItemFailure(item, err))
                        producer.send(BatchEvent.BatchProgress(finished.element))
                        // NonCancellable lets the partial file still be deleted if the coroutine
                        // is cancelled during the sends above.
                        withContext(NonCancellable) {
                            runCatching { if (outFile.exists()) outFile.delete() }.onFailure { }
                        }
                    }
                }
            }
        }
    } catch (ce: CancellationException) {
        // 取消：记录终态后删除输出文件，并发送取消事件
        finalizeOnce(mutex, finalizedKeys, key) {
            cancelItems += item
            finished.element++
        }
        safeDeleteOut()
        emitTerminalSafely(BatchEvent.ItemCanceled(item))
    } catch (e: Throwable) {
        // 失败：记录终态后删除输出文件，并发送失败事件
        finalizeOnce(mutex, finalizedKeys, key) {
            failureItems += item to e
            finished.element++
        }
        safeDeleteOut()
        emitTerminalSafely(BatchEvent.ItemFailure(item, e))
    } finally {
        // Releasing the permit lets a waiting item start its download.
        if (acquired) sem.release()
        // Removing the key keeps jobsMap limited to jobs that are still running.
        jobsMap.remove(key)
    }
}
