/*
 * Spaces RecyclerView items horizontally. The first adapter position gets a left inset plus the
 * right gap, and every later item gets only the right gap, with both widths in pixels set through
 * the constructor.
 */
package com.veltatix.base.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class EditListItemDecoration extends RecyclerView.ItemDecoration {
    private final int leftItemSpace;
    private final int rightItemSpace;

    public EditListItemDecoration(int leftItemSpace,int rightItemSpace) {
        this.leftItemSpace = leftItemSpace;
        this.rightItemSpace = rightItemSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();

        // Example with 16 and 4: item 0 gets left 16 and right 4, and items 1 onward get left 0
        // and right 4. The last-item branch matches the middle one, and a view with no adapter
        // position (-1) also falls to the plain right gap.
        if (position == 0 ) {
            outRect.set(leftItemSpace, 0,  rightItemSpace, 0);
        }else if (position == itemCount - 1) {
            outRect.set(0, 0, rightItemSpace, 0);
        } else {
            outRect.set(0, 0, rightItemSpace, 0);
        }
    }
}
