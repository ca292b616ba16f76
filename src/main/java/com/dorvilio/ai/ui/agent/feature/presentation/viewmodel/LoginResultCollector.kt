/*
 * Calls the view model's logout handling for every login-result event, whatever it contains; the
 * cast relies on the login-result filter upstream.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewmodel

import com.veltatix.base.coroutineeventbus.event.login.OnLoginResultEvent
import kotlinx.coroutines.flow.FlowCollector

internal class LoginResultCollector(
    private val viewModel: AgentChatViewModel
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        val event = value as OnLoginResultEvent
        viewModel.handleLogout()
    }
}
