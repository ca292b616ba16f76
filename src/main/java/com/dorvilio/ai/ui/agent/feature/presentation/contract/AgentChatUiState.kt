/*
 * Holds the agent chat screen's whole state as one MviUiState value: conversation and turn IDs,
 * paging of earlier history, loaded items, input bar state, page status and error text.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.contract

import androidx.compose.runtime.internal.StabilityInferred
import com.veltatix.base.mvidesign.state.MviUiState
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationUiItem

/**
 * By default the screen starts in LOADING with no items, on page 0 without an earlier page.
 */
@StabilityInferred(parameters = 0)
data class AgentChatUiState(
    val currentProjectId: String? = null,
    val conversationId: String? = null,
    val turnId: String? = null,
    val hasInitializedHistory: Boolean = false,
    val pageConfig: PageConfig = PageConfig(0,false),
    val isLoadingPrePage: Boolean = false,
    val currentItems: List<ConversationUiItem> = emptyList(),
    val agentChatInputUiState: AgentChatInputUiState = AgentChatInputUiState(),
    val currentPageState: CurrentPageState = CurrentPageState.LOADING,
    val errorMessage: String? = null,
    var playingAudioTurnId: String? = null
) : MviUiState
