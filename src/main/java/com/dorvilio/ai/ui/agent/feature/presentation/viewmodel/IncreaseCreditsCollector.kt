/*
 * When a credit-increase event carries positive credits, removes the view model's buy-credits
 * prompt items; the cast relies on a type filter upstream.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewmodel

import com.veltatix.base.coroutineeventbus.event.agent.IncreaseCreditsEvent
import kotlinx.coroutines.flow.FlowCollector

internal class IncreaseCreditsCollector(
    private val viewModel: AgentChatViewModel
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        val event = value as IncreaseCreditsEvent
        if (event.credits > 0) {
            viewModel.removeBuyCreditsPromptItems()
        }
    }
}
