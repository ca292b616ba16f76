/*
 * Connects the shared event bus, filtered to logout events, to the view model's collector;
 * suspends while collecting.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewmodel

import com.veltatix.base.coroutineeventbus.CoroutineEventBus

class LogoutEventSubscriber(
    private val viewModel: AgentChatViewModel
) {
    suspend fun subscribe() {
        LogoutEventFlow(CoroutineEventBus.eventFlow).collect(
            LogoutEventCollector(viewModel)
        )
    }
}
