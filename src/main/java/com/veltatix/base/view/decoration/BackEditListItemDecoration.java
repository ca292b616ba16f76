/*
 * Gives every item in a horizontal RecyclerView list a fixed gap on its right and no space on the
 * other sides, with the gap width in pixels set through the constructor.
 */
package com.veltatix.base.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BackEditListItemDecoration extends RecyclerView.ItemDecoration {

    private final int itemSpace;

    public BackEditListItemDecoration(int itemSpace) {
        this.itemSpace = itemSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position and count are read, but all three branches apply the same rect, so the first,
        // last and middle items are spaced alike.
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();

        if (position == 0) {
            outRect.set(0, 0, itemSpace, 0);
        } else if (position == itemCount - 1) {
            outRect.set(0, 0, itemSpace, 0);
        } else {
            outRect.set(0, 0, itemSpace, 0);
        }
    }
}
