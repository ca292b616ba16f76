/*
 * Launches three coroutines in the given scope: the view model's chat-state observation, and two
 * collectors that re-render the input bar or the page only when their slice of uiState changes.
 */
package com.dorvilio.ai.ui.agent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal fun BaseAgentChatFragment.observeUiState(scope: CoroutineScope) {
    scope.launch {
        mViewModel.observeAgentChatState()
    }
    scope.launch {
        mViewModel.uiState
            .map { it.agentChatInputUiState }
            .distinctUntilChanged()
            .collectLatest { renderInputBar(it) }
    }
    // Page state and error message are mapped together, so a change to either one re-renders the
    // page.
    scope.launch {
        mViewModel.uiState
            .map { BaseAgentChatFragment.PageRenderState(it.currentPageState, it.errorMessage) }
            .distinctUntilChanged()
            .collectLatest { renderCurrentPageState(it) }
    }
}
