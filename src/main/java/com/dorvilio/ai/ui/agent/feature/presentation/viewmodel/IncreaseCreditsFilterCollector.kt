/*
 * Forwards only credit-increase events to the wrapped collector and drops all other values, so the
 * cast further down cannot fail.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewmodel

import com.veltatix.base.coroutineeventbus.event.agent.IncreaseCreditsEvent
import kotlinx.coroutines.flow.FlowCollector

internal class IncreaseCreditsFilterCollector(
    private val collector: FlowCollector<Any>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is IncreaseCreditsEvent) {
            collector.emit(value)
        }
    }
}
