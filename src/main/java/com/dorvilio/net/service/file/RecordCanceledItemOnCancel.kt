/*
 * Suspend lambda with the same effect as RecordCanceledItem: it adds the item to the canceled list
 * and increments the finished counter.
 */
package com.dorvilio.net.service.file

import kotlin.jvm.internal.Ref

internal class RecordCanceledItemOnCancel(
    private val canceledItems: MutableList<Any>,
    private val item: Any,
    private val finished: Ref.IntRef
) : suspend () -> Unit {
    override suspend fun invoke() {
        canceledItems += item
        finished.element += 1
    }
}
