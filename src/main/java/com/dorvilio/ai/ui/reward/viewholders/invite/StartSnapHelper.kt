/*
 * A snap helper for a LinearLayoutManager list that lines up the child nearest the start padding
 * edge with that edge, rather than centering it. findSnapView picks that child, and
 * calculateDistanceToFinalSnap returns the scroll needed to move its left or top onto the padding.
 * If the last item is visible and its right edge already sits within the end padding, no child is
 * chosen. This lets the list rest at its end without being pulled back.
 */
package com.dorvilio.ai.ui.reward.viewholders.invite

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

class StartSnapHelper : LinearSnapHelper() {

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            // Positive values scroll forward. For example, a child at left 130 with paddingStart
            // 16 gives out[0] = 114.
            out[0] = targetView.left - layoutManager.paddingStart
        } else {
            out[0] = 0
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = targetView.top - layoutManager.paddingTop
        } else {
            out[1] = 0
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        // Any other layout manager gets no snapping.
        val lm = layoutManager as? LinearLayoutManager ?: return null
        val childCount = lm.childCount
        if (childCount == 0) return null
        val itemCount = lm.itemCount
        val lastVisible = lm.findLastVisibleItemPosition()
        // The last adapter position must be on screen for the end check. NO_POSITION is excluded
        // so that an empty adapter, where itemCount - 1 is also -1, never matches.
        if (lastVisible == itemCount - 1 && lastVisible != RecyclerView.NO_POSITION) {
            val lastView = lm.findViewByPosition(lastVisible)
            if (lastView != null && lm.getDecoratedRight(lastView) <= lm.width - lm.paddingEnd) {
                return null // 不需要对齐
            }
        }
        var closest: View? = null
        var minStart = Int.MAX_VALUE
        val startEdge = lm.paddingStart
        // Chooses the smallest absolute distance from the start edge, so children slightly before
        // or after it both qualify. On a tie, the earlier child is kept.
        for (i in 0 until childCount) {
            val child = lm.getChildAt(i) ?: continue
            val left = lm.getDecoratedLeft(child)
            val dist = abs(left - startEdge)
            if (dist < minStart) {
                minStart = dist
                closest = child
            }
        }
        return closest
    }
}
