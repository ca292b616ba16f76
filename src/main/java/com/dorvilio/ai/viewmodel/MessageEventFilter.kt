/*
 * Wraps a collector and forwards only MessageEvent values to it. Null and every other type are
 * silently dropped.
 */
package com.dorvilio.ai.viewmodel

import com.dorvilio.ai.common.MessageEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * 把非MessageEvent过滤掉
 */
internal class MessageEventFilter(private val target: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is MessageEvent) {
            target.emit(value)
        }
    }
}
