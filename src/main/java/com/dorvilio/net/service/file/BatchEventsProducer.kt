/*
 * Downloads a batch of items and streams per-item results and running totals into the producer's
 * channel. Each item gets a coroutine in sessionScope, registered in jobsMap, and a semaphore
 * limits how many download at once. A mutex guards the shared lists, counter and finalized set.
 * Every recorded result is followed by a fresh Summary, and a closing Summary is sent after all
 * children finish.
 */
package com.dorvilio.net.service.file

import com.dorvilio.net.service.file.model.BatchEvent
import com.dorvilio.net.service.file.model.TransferEvent
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit

/**
 * 内部：批量下载事件生产者
 */
internal suspend fun <T, K> ProducerScope<BatchEvent<K>>.batchEventsProducer(
    items: List<T>,
    maxConcurrency: Int,
    keyOf: (T) -> K,
    sessionScope: CoroutineScope,
    jobsMap: ConcurrentHashMap<K, Job>,
    outFileOf: (T) -> File,
    urlOf: (T) -> String,
    headersOf: (T) -> Map<String, String>,
    chunkSize: Int,
) {
    val outer = this
    val total = items.size
    // With maxConcurrency 2 and five items, the third download waits until one of the first two
    // releases its permit.
    val gate = Semaphore(maxConcurrency)
    val mutex = Mutex()
    val success = ArrayList<K>()
    val failed = ArrayList<K>()
    val canceled = ArrayList<K>()
    // Only a finalize block increments this, so it always equals the combined size of success,
    // failed and canceled.
    var processed = 0
    val finalizedKeys = HashSet<K>()

    // 调用方需已持有 mutex
    fun buildSummaryLocked(): BatchEvent.Summary<K> = BatchEvent.Summary(
        total = total,
        processed = processed,
        success = success.size,
        failed = failed.size,
        canceled = canceled.size,
        successKeys = success.toList(),
        failedKeys = failed.toList(),
        canceledKeys = canceled.toList()
    )

    // 每个 key 只结算一次
    suspend fun finalizeOnce(key: K, block: suspend () -> Unit) {
        // Sending while holding the lock keeps each Item directly followed by its own Summary, but
        // a slow consumer also stalls every other finishing child.
        mutex.withLock {
            if (finalizedKeys.add(key)) block()
        }
    }

    try {
        val children = items.map { item ->
            val itemKey = keyOf(item)
            val child = sessionScope.launch {
                gate.withPermit {
                    var ev: TransferEvent<File>? = null
                    try {
                        // Only the final event is kept; an empty flow yields null, which takes the
                        // failure branch with the default message.
                        ev = FileTransferKit.downloadToFileFlow(
                            url = urlOf(item),
                            outFile = outFileOf(item),
                            headers = headersOf(item),
                            chunkSize = chunkSize
                        ).lastOrNull()
                    } catch (e: Throwable) {
                        // A CancellationException caught here is wrapped as well, and the branch
                        // below still counts it as canceled.
                        ev = TransferEvent.Failure(e)
                    }

                    val st = ev
                    if (st is TransferEvent.Success) {
                        finalizeOnce(itemKey) {
                            success.add(itemKey)
                            processed++
                            outer.send(BatchEvent.Item(itemKey, TransferEvent.Success(st.data)))
                            outer.send(buildSummaryLocked())
                        }
                    } else {
                        // Any last event that is not Success or Failure leaves failure, err and
                        // msg all null.
                        val failure = st as? TransferEvent.Failure
                        val err = failure?.err
                        val msg = failure?.msg
                        if (err is CancellationException) {
                            finalizeOnce(itemKey) {
                                canceled.add(itemKey)
                                processed++
                                outer.send(BatchEvent.Item(itemKey, TransferEvent.Canceled))
                                outer.send(buildSummaryLocked())
                            }
                        } else {
                            // The original error is used when there is one; otherwise an error is
                            // built from the message or the default text.
                            val fail = err ?: IllegalStateException(msg ?: "下载失败")
                            finalizeOnce(itemKey) {
                                failed.add(itemKey)
                                processed++
                                outer.send(BatchEvent.Item(itemKey, TransferEvent.Failure(fail, msg ?: fail.message)))
                                outer.send(buildSummaryLocked())
                            }
                        }
                    }
                }
            }

            // Items with equal keys overwrite each other's job here, and only the first to finish
            // is counted.
            jobsMap[itemKey] = child
            child
        }

        children.joinAll()
        // With an empty item list, this closing Summary reports total 0 and processed 0.
        outer.send(mutex.withLock { buildSummaryLocked() })
    } catch (t: Throwable) {
        // trySend does not suspend and its result is ignored, so this summary is best-effort
        // before the error is rethrown.
        outer.trySend(mutex.withLock { buildSummaryLocked() })
        throw t
    }
}
