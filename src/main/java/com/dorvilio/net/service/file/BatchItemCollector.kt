/*
 * Turns one batch item's transfer events into batch events on a shared producer channel. Progress
 * goes straight out as ItemProgress. Each terminal event (success, failure or cancel) first goes
 * to finalizeOnce with the shared mutex, finalized set and key, plus a recorder object that adds
 * the item to the matching shared list and increments the shared finished counter. It then sends
 * the terminal batch event through emitTerminalSafely. Failure and cancel also pass the output
 * file to safeDeleteOut on the launch scope before that event is sent.
 */
package com.dorvilio.net.service.file

import com.dorvilio.net.service.file.model.BatchEvent
import com.dorvilio.net.service.file.model.TransferEvent

import java.io.File

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.Mutex

internal class BatchItemCollector(
    private val channelFlow: ProducerScope<Any>,
    private val item: Any,
    private val key: Any,
    private val successItems: MutableList<Any>,
    private val finished: Ref.IntRef,
    private val mutex: Mutex,
    private val finalized: HashSet<Any>,
    private val failureItems: MutableList<BatchEvent.FailureItem<Any>>,
    private val launchScope: CoroutineScope,
    private val out: File,
    private val canceledItems: MutableList<Any>
) : FlowCollector<TransferEvent> {
    override suspend fun emit(value: TransferEvent) {
        when (value) {
            is TransferEvent.Progressing -> {
                // Progress uses plain send, so it suspends while the channel is full; only
                // terminal events go through emitTerminalSafely.
                channelFlow.send(BatchEvent.ItemProgress(item, value.p))
            }

            // Each key's outcome is recorded only once, guarded by the mutex.
            is TransferEvent.Success -> {
                finalizeOnce(mutex, finalized, key, RecordSuccessItem(successItems, item, finished))
                // The payload is cast to File, so a success carrying another type throws here.
                emitTerminalSafely(channelFlow, BatchEvent.ItemSuccess(item, value.value as File))
            }

            is TransferEvent.Failure -> {
                finalizeOnce(mutex, finalized, key, RecordFailureItem(failureItems, item, value, finished))
                safeDeleteOut(launchScope, out)
                emitTerminalSafely(channelFlow, BatchEvent.ItemFailure(item, value.error))
            }

            is TransferEvent.Canceled -> {
                finalizeOnce(mutex, finalized, key, RecordCanceledItem(canceledItems, item, finished))
                safeDeleteOut(launchScope, out)
                emitTerminalSafely(channelFlow, BatchEvent.ItemCanceled(item))
            }
        }
    }
}
