package com.dorvilio.ai.ui.player.wink

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches the collection of UI state updates in the given scope
 */
class UpdateUiStateLauncher(private val activity: BaseWinkPlayActivity) {
    
    fun start(scope: CoroutineScope) {
        // Returns at once; the collection runs in scope and is cancelled with it.
        scope.launch {
            UiStateCollector(activity).collect()
        }
    }
}
