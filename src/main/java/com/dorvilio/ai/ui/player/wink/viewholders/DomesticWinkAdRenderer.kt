/*
 * Ad renderer that shows nothing: binding clears the ad container and reports an empty debug id,
 * render permission changes are ignored, and it gives no adapter class name and an empty ad
 * source.
 */
package com.dorvilio.ai.ui.player.wink.viewholders

import android.view.ViewGroup
import com.dorvilio.ai.ui.player.wink.model.WinkPlayFeedItem
import com.dorvilio.ai.ui.player.wink.mvi_viewmodel.WinkPlayViewModel

class DomesticWinkAdRenderer : WinkAdRenderer {

    override fun adapterClassName(): String? {
        return null
    }

    override fun bind(container: ViewGroup, viewModel: WinkPlayViewModel, item: WinkPlayFeedItem.Ad, onDebugId: (String) -> Unit) {
        container.removeAllViews()
        onDebugId("")
    }

    override fun setRenderAllowed(container: ViewGroup, allowed: Boolean) {

    }

    override fun getAdSource(adapterClassName: String?): String {
        return ""
    }
}
