/*
 * Wraps a source flow so collectors receive only login-result events, through the login-result
 * type filter.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoginResultFlow(
    private val source: Flow<Any>
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        source.collect(LoginResultFilterCollector(collector))
    }
}
