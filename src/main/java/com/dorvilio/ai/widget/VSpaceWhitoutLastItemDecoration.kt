/*
 * Adds a fixed bottom gap under each vertical list item except the last.
 */
package com.dorvilio.ai.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical list: space below every item except the last.
 */
class VSpaceWhitoutLastItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view without an adapter position gets no gap. With 3 items, positions 0 and 1 get the
        // gap and 2 doesn't.
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            outRect.bottom = space
        }
    }
}
