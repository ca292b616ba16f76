/*
 * Suspend lambda that records one item as failed, using the error held by the transfer event it
 * was built with.
 */
package com.dorvilio.net.service.file

import com.dorvilio.net.service.file.model.BatchEvent
import com.dorvilio.net.service.file.model.TransferEvent

import kotlin.jvm.internal.Ref

internal class RecordFailureItem(
    private val failureItems: MutableList<BatchEvent.FailureItem<Any>>,
    private val item: Any,
    private val event: TransferEvent<*>,
    private val finished: Ref.IntRef
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The event is cast to TransferEvent.Failure to read its error, so any other event type
        // throws ClassCastException.
        failureItems += BatchEvent.FailureItem(item, (event as TransferEvent.Failure).error)
        finished.element += 1
    }
}
