/*
 * Suspend lambda that records one item as canceled by adding it to the shared canceled list and
 * incrementing the finished counter.
 */
package com.dorvilio.net.service.file

import kotlin.jvm.internal.Ref

internal class RecordCanceledItem(
    private val canceledItems: MutableList<Any>,
    private val item: Any,
    private val finished: Ref.IntRef
) : suspend () -> Unit {
    override suspend fun invoke() {
        canceledItems += item
        finished.element += 1
    }
}
