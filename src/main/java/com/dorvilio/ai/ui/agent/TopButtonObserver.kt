/*
 * Adapter data observer that refreshes the top button whenever the list's contents change. Each
 * content-change callback it overrides, whether whole-data or ranged, and with or without a
 * payload, goes to one refresh. That refresh hands the RecyclerView, fragment and button to
 * BaseAgentChatFragment.refreshTopButton.
 */
package com.dorvilio.ai.ui.agent

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class TopButtonObserver(
    private val recyclerView: RecyclerView,
    private val fragment: BaseAgentChatFragment,
    private val button: View,
) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() = refresh()

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = refresh()

    override fun onItemRangeChanged(
        positionStart: Int,
        itemCount: Int,
        payload: Any?,
    ) = refresh()

    override fun onItemRangeInserted(
        positionStart: Int,
        itemCount: Int,
    ) = refresh()

    override fun onItemRangeMoved(
        fromPosition: Int,
        toPosition: Int,
        itemCount: Int,
    ) = refresh()

    override fun onItemRangeRemoved(
        positionStart: Int,
        itemCount: Int,
    ) = refresh()

    /**
     * Positions, counts and payloads are ignored, and only the three held references are passed
     * on.
     */
    private fun refresh() {
        BaseAgentChatFragment.refreshTopButton(recyclerView, fragment, button)
    }
}
