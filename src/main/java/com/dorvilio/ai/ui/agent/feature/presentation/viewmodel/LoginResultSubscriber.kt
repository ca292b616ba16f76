/*
 * Connects the shared event bus, filtered to login results, to the view model's collector;
 * suspends while collecting.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewmodel

import com.veltatix.base.coroutineeventbus.CoroutineEventBus

class LoginResultSubscriber(
    private val viewModel: AgentChatViewModel
) {
    suspend fun subscribe() {
        LoginResultFlow(CoroutineEventBus.eventFlow).collect(
            LoginResultCollector(viewModel)
        )
    }
}
