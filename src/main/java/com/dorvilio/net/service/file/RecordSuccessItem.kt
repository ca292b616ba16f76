/*
 * Suspend lambda that records one item as successful by adding it to the shared success list and
 * incrementing the finished counter.
 */
package com.dorvilio.net.service.file

import kotlin.jvm.internal.Ref

internal class RecordSuccessItem(
    private val successItems: MutableList<Any>,
    private val item: Any,
    private val finished: Ref.IntRef
) : suspend () -> Unit {
    override suspend fun invoke() {
        successItems += item
        finished.element += 1
    }
}
