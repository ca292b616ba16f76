package com.dorvilio.net.service.file

import com.dorvilio.net.service.file.model.BatchEvent
import com.dorvilio.net.service.file.model.BatchResult
import com.dorvilio.net.service.file.model.TransferEvent

/** Where a batch download stands. */
enum class BatchStatus { Pending, Loading, Success, Failure }

/** The last event of each task of a batch, by task index. */
class BatchSummary<T>(private val byTask: Map<Int, BatchEvent.BatchItemEvent<T>> = emptyMap()) {
    val items: List<BatchEvent.BatchItemEvent<T>> get() = byTask.values.sortedBy { it.taskIndex }

    fun with(event: BatchEvent.BatchItemEvent<T>): BatchSummary<T> = BatchSummary(byTask + (event.taskIndex to event))

    fun toBatchResult(status: BatchStatus): BatchResult = BatchResult(
        status = status,
        total = byTask.size,
        success = byTask.values.count { it.event is TransferEvent.Success },
        failure = byTask.values.count { it.event is TransferEvent.Failure || it.event is TransferEvent.Timeout },
        canceled = byTask.values.count { it.event is TransferEvent.Canceled },
    )
}

fun <T> applyItemEventToSummary(summary: BatchSummary<T>, event: BatchEvent.BatchItemEvent<T>): BatchSummary<T> =
    summary.with(event)

/**
 * Gathers a batch's task events; once every task has ended it gives the batch's status (Success
 * when all succeeded, else Failure), before that null.
 */
class BatchCollector<T>(private val allTaskNames: List<String>, private val emitInitialSummary: Boolean = false) {
    private var summary = BatchSummary<T>()

    fun onEvent(event: BatchEvent.BatchItemEvent<T>): BatchStatus? {
        summary = summary.with(event)
        val ended = summary.items.filter { it.event.isTerminal() }
        if (ended.size < allTaskNames.size) return null
        return if (ended.all { it.event is TransferEvent.Success }) BatchStatus.Success else BatchStatus.Failure
    }

    fun resultOf(status: BatchStatus): BatchResult = summary.toBatchResult(status)

    fun snapshotItems(): List<BatchEvent.BatchItemEvent<T>> = summary.items

    private fun TransferEvent<*>.isTerminal() = this is TransferEvent.Success || this is TransferEvent.Failure ||
        this is TransferEvent.Canceled || this is TransferEvent.Timeout
}
