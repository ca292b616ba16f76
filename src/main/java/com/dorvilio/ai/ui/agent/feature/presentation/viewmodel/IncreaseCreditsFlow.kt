/*
 * Wraps a source flow so each collection receives only credit-increase events, by routing the
 * source through the type filter.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class IncreaseCreditsFlow(
    private val source: Flow<Any>
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        source.collect(IncreaseCreditsFilterCollector(collector))
    }
}
