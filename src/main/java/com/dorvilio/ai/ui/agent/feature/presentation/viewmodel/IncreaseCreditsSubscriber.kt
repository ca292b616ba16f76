/*
 * Feeds the shared event bus flow, filtered to credit-increase events, into the view model's
 * collector; the call suspends while collection runs.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewmodel

import com.veltatix.base.coroutineeventbus.CoroutineEventBus

class IncreaseCreditsSubscriber(
    private val viewModel: AgentChatViewModel
) {
    suspend fun subscribe() {
        IncreaseCreditsFlow(CoroutineEventBus.eventFlow).collect(
            IncreaseCreditsCollector(viewModel)
        )
    }
}
