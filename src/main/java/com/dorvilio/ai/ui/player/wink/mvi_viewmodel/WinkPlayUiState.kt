/*
 * Immutable screen state holding the content IDs, the grouped play list and the limited-time
 * animation flag, all empty or false by default.
 */
package com.dorvilio.ai.ui.player.wink.mvi_viewmodel

import com.veltatix.base.mvidesign.state.MviUiState

data class WinkPlayUiState(
    val contentIds:List<String> = emptyList(),
    val groupWinkPlayList: GroupWinkPlayList = GroupWinkPlayList(),
    val isStartLimitedTimeAnimation: Boolean = false,
) : MviUiState
