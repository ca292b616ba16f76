package com.dorvilio.ai.ui.player.wink

import com.dorvilio.ai.ui.player.wink.mvi_viewmodel.GroupWinkPlayList
import com.dorvilio.ai.ui.player.wink.mvi_viewmodel.WinkPlayUiState

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector implementation that maps WinkPlayUiState to GroupWinkPlayList
 */
class GroupWinkPlayListCollector<T>(
    private val downstream: FlowCollector<GroupWinkPlayList>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not a WinkPlayUiState throws ClassCastException here, because T is
        // never checked.
        val uiState = value as WinkPlayUiState
        downstream.emit(uiState.groupWinkPlayList)
    }
}
