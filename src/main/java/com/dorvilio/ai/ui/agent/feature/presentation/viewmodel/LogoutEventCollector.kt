/*
 * Calls the view model's logout handling for every logout event; the cast relies on the logout
 * filter having already dropped other values.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewmodel

import com.veltatix.base.coroutineeventbus.event.login.OnLogoutEvent
import kotlinx.coroutines.flow.FlowCollector

internal class LogoutEventCollector(
    private val viewModel: AgentChatViewModel
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        val event = value as OnLogoutEvent
        viewModel.handleLogout()
    }
}
