/*
 * Contract for filling a wink feed ad slot; WinkPlayAdViewHolder forwards binding, render
 * permission, ad-source lookup and recycling to it.
 */
package com.dorvilio.ai.ui.player.wink.viewholders

import android.view.ViewGroup
import com.dorvilio.ai.ui.player.wink.model.WinkPlayFeedItem
import com.dorvilio.ai.ui.player.wink.mvi_viewmodel.WinkPlayViewModel

interface WinkAdRenderer {

    fun adapterClassName(): String?

    fun bind(
        container: ViewGroup,
        viewModel: WinkPlayViewModel,
        item: WinkPlayFeedItem.Ad,
        onDebugId: (String) -> Unit
    )

    fun setRenderAllowed(container: ViewGroup, allowed: Boolean)

    /**
     * Nullable; WinkPlayAdViewHolder maps null to an empty string.
     */
    fun getAdSource(adapterClassName: String?): String?

    fun recycle(container: ViewGroup) {
    }
}
