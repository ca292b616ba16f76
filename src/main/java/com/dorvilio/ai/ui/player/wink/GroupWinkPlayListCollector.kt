/*
 * Turns UI state emissions into list updates for the activity's play adapter.
 * GroupWinkPlayListCollector casts each value to WinkPlayUiState and hands its groupWinkPlayList
 * to a downstream collector such as GroupWinkPlayListRenderer. The renderer finds the start page,
 * requests positioning and submits the list.
 */
package com.dorvilio.ai.ui.player.wink

import com.dorvilio.ai.ui.player.wink.model.WinkPlayFeedItem
import com.dorvilio.ai.ui.player.wink.mvi_viewmodel.GroupWinkPlayList
import com.dorvilio.ai.ui.player.wink.mvi_viewmodel.WinkPlayUiState

import kotlinx.coroutines.flow.FlowCollector

/**
 * Renders each list of the template feed into the activity's adapter.
 */
class GroupWinkPlayListRenderer(private val activity: BaseWinkPlayActivity):FlowCollector<GroupWinkPlayList> {
    override suspend fun emit(value: GroupWinkPlayList) {
        // Index of the first Content item whose contentIndex equals startIndex, or -1 when none
        // matches.
        val targetPos = value.feedList.indexOfFirst {
            it is WinkPlayFeedItem.Content && it.contentIndex == activity.startIndex
        }
        activity.playAdapter?.apply {
            setNavBarHeight(activity.navBarHeight)
        }
        // Requested before submitList, so positioning is set up ahead of the new list reaching the
        // adapter.
        activity.setCurrentAfterAdapterUpdated(targetPos)
        activity.playAdapter?.submitList(value.feedList, value.strategyDetailList)
    }
}

/**
 * Collector implementation that maps WinkPlayUiState to GroupWinkPlayList
 */
class GroupWinkPlayListCollector<T>(
    private val downstream: FlowCollector<GroupWinkPlayList>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Unchecked cast: a value that is not a WinkPlayUiState throws ClassCastException.
        val uiState = value as WinkPlayUiState
        downstream.emit(uiState.groupWinkPlayList)
    }
}
