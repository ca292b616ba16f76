/*
 * Suspend lambda that records one item as failed with a Throwable given directly, not one taken
 * from a transfer event.
 */
package com.dorvilio.net.service.file

import com.dorvilio.net.service.file.model.BatchEvent

import kotlin.jvm.internal.Ref

internal class RecordTerminalFailure(
    private val failureItems: MutableList<BatchEvent.FailureItem<Any>>,
    private val item: Any,
    private val t: Throwable,
    private val finished: Ref.IntRef
) : suspend () -> Unit {
    override suspend fun invoke() {
        failureItems += BatchEvent.FailureItem(item, t)
        // Every recorder increments the same counter, so finished counts all recorded outcomes
        // together.
        finished.element += 1
    }
}
