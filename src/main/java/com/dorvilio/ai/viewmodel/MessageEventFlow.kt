/*
 * On each collect, routes the upstream through a fresh MessageEventFilter, so collectors receive
 * only MessageEvent values.
 */
package com.dorvilio.ai.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// 只向下游传递MessageEvent
internal class MessageEventFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(MessageEventFilter(collector))
    }
}
