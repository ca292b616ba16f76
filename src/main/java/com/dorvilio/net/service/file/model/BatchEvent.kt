package com.dorvilio.net.service.file.model

import java.io.File

/** 事件流 */
sealed class BatchEvent<T> {
    data class ItemProgress<T>(
        val item: T,
        val p: Progress
    ) : BatchEvent<T>()

    data class ItemSuccess<T>(
        val item: T,
        val file: File
    ) : BatchEvent<T>()

    data class ItemFailure<T>(
        val item: T,
        val error: Throwable
    ) : BatchEvent<T>()

    /**
     * Cancellation has its own event and carries no error.
     */
    data class ItemCanceled<T>(val item: T) : BatchEvent<T>()

    /**
     * Batch totals; failures keep their Throwable through FailureItem, while successes and
     * cancellations keep only the item.
     */
    data class Summary<T>(
        val total: Int,
        val finished: Int,
        val successCount: Int,
        val failureCount: Int,
        val canceledCount: Int,
        val successItems: List<T>,
        val failureItems: List<FailureItem<T>>,
        val canceledItems: List<T>
    ) : BatchEvent<T>()

    /** 失败项携带错误（用于 Summary） */
    data class FailureItem<T>(
        val item: T,
        val error: Throwable
    )

    /** One task's event, with the task's index in the batch and its model. */
    data class BatchItemEvent<T>(
        val taskIndex: Int,
        val model: T,
        val event: TransferEvent<File>
    ) : BatchEvent<T>()

    /** The batch's state: its counts and status, and each task's last event. */
    data class BatchSummary<T>(
        val result: BatchResult,
        val items: List<BatchItemEvent<T>>
    ) : BatchEvent<T>()
}
