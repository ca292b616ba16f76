/*
 * Smooth scroller that stops with the target item's bottom edge aligned to the bottom of the
 * RecyclerView.
 */
package com.dorvilio.ai.ui.agent

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

internal class SmoothScrollToBottomScroller(
    context: Context,
) : LinearSmoothScroller(context) {

    override fun getVerticalSnapPreference(): Int = SNAP_TO_END
}
