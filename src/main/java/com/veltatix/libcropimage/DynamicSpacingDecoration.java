/*
 * Adds horizontal item spacing: the first item gets spacing on both sides and each later item only
 * on its right, so gaps and both outer edges are one spacing wide; vertical offsets are zero.
 */
package com.veltatix.libcropimage;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DynamicSpacingDecoration extends RecyclerView.ItemDecoration {
    private final float spacing;

    public DynamicSpacingDecoration(float spacing) {
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        if (position == 0) {
            outRect.left = Math.round(spacing);
        }

        outRect.right = Math.round(spacing);
        outRect.top = 0;
        outRect.bottom = 0;
    }
}
