/*
 * Forwards only login-result events to the wrapped collector and drops every other value, so the
 * cast further down cannot throw.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewmodel

import com.veltatix.base.coroutineeventbus.event.login.OnLoginResultEvent
import kotlinx.coroutines.flow.FlowCollector

internal class LoginResultFilterCollector(
    private val collector: FlowCollector<Any>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is OnLoginResultEvent) {
            collector.emit(value)
        }
    }
}
