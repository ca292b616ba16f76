/*
 * Base for list item factories in the player that send each click, with an event name, its data
 * and the item, to one callback; the constants name click events and partial-update payloads.
 */
package com.dorvilio.ai.ui.player.content

abstract class ContentPlayFactory<DT, ARI : VivaAssemblyRecyclerItem<DT>>(val onClickListener: (String, DT, ARI) -> Unit) :
    VivaAssemblyRecyclerItemFactory<ARI>() {
    companion object {
        const val CLICK_EVENT_PLAY_BTN = "playBtn"
        const val PAYLOAD_PLAY_STATUS_PLAYING = "playStatusPlaying"
        const val PAYLOAD_PLAY_STATUS_PAUSE = "playStatusPause"
        const val PAYLOAD_PLAY_STATUS_BUFFERING = "playStatusBuffering"
        const val PAYLOAD_RENDER_FIRST_FRAME = "renderFirstFrame"
    }
}
