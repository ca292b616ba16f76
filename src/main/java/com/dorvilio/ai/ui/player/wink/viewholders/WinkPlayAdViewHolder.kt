/*
 * Feed row for wink ads that hands all ad work to a WinkAdRenderer, writes the renderer's debug id
 * into a text view and tracks the bound item in currentItem.
 */
package com.dorvilio.ai.ui.player.wink.viewholders

import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.databinding.ItemPlayWinkAdBinding
import com.dorvilio.ai.ui.player.wink.model.WinkPlayFeedItem
import com.dorvilio.ai.ui.player.wink.mvi_viewmodel.WinkPlayViewModel

class WinkPlayAdViewHolder(
    private val renderer: WinkAdRenderer,
    private val winkPlayViewModel: WinkPlayViewModel,
    private val binding: ItemPlayWinkAdBinding
) : RecyclerView.ViewHolder(binding.root) {

    private val context = binding.root.context
    var currentItem: WinkPlayFeedItem.Ad? = null

    fun adapterClassName(): String? = renderer.adapterClassName()

    fun bindData(item: WinkPlayFeedItem.Ad) {
        currentItem = item
        renderer.bind(binding.adContainer, winkPlayViewModel, item) {
            debugId -> binding.myAdId.text = debugId
        }
        // Each bind leaves rendering off, so the caller must call setRenderAllowed(true) before
        // the ad can render.
        setRenderAllowed(false)
    }

    fun setRenderAllowed(allowed: Boolean) {
        renderer.setRenderAllowed(binding.adContainer, allowed)
    }

    fun getAdSourceByAdapterClassName():String{
        return renderer.getAdSource(adapterClassName())?:""
    }

    /**
     * Turns rendering off before the renderer recycles the container, then drops the item
     * reference.
     */
    fun onRecycled() {
        setRenderAllowed(false)
        renderer.recycle(binding.adContainer)
        currentItem = null
    }
}
