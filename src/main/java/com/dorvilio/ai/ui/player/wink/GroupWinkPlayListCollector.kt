package com.dorvilio.ai.ui.player.wink

import com.dorvilio.ai.ui.player.wink.model.WinkPlayFeedItem
import com.dorvilio.ai.ui.player.wink.mvi_viewmodel.GroupWinkPlayList

import kotlinx.coroutines.flow.FlowCollector

class GroupWinkPlayListCollector(private val activity: BaseWinkPlayActivity):FlowCollector<GroupWinkPlayList> {
    override suspend fun emit(value: GroupWinkPlayList) {
        // Gives -1 when no Content item matches startIndex. The observer's clamp then turns that
        // into position 0.
        val targetPos = value.feedList.indexOfFirst {
            it is WinkPlayFeedItem.Content && it.contentIndex == activity.startIndex
        }
        activity.playAdapter?.apply {
            setNavBarHeight(activity.navBarHeight)
        }
        activity.setCurrentAfterAdapterUpdated(targetPos)
        activity.playAdapter?.submitList(value.feedList, value.strategyDetailList)
    }
}
