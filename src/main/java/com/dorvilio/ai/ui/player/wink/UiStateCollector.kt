package com.dorvilio.ai.ui.player.wink

import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Class responsible for collecting and processing UI state updates
 */
class UiStateCollector(private val activity: BaseWinkPlayActivity) {
    
    suspend fun collect() {
        // The renderer runs only when groupWinkPlayList differs from the last one emitted.
        activity.winkPlayViewModel.uiState
            .let { GroupWinkPlayListFlow(it) }
            .distinctUntilChanged()
            .collect(GroupWinkPlayListRenderer(activity))
    }
}
