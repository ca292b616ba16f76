/*
 * Turns a stream of WinkPlayUiState into a cold stream of GroupWinkPlayList, passing each source
 * value through GroupWinkPlayListCollector.
 */
package com.dorvilio.ai.ui.player.wink

import com.dorvilio.ai.ui.player.wink.mvi_viewmodel.GroupWinkPlayList
import com.dorvilio.ai.ui.player.wink.mvi_viewmodel.WinkPlayUiState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that transforms WinkPlayUiState flow to GroupWinkPlayList flow
 */
class GroupWinkPlayListFlow(
    private val source: Flow<WinkPlayUiState>
) : Flow<GroupWinkPlayList> {
    override suspend fun collect(collector: FlowCollector<GroupWinkPlayList>) {
        // Each downstream collect starts its own collection of the source, and nothing is shared
        // between collectors.
        source.collect(GroupWinkPlayListCollector(collector))
    }
}
