/*
 * Spaces grid items evenly by giving each item left and right offsets that depend on its column,
 * so every gap between columns adds up to spacing. Items in the first row get top space (with
 * edges) or none (without edges). Each item is assumed to take one span, so its column is its
 * position modulo spanCount.
 */
package com.sylarex.newthinker.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;//columns
    private int spacing;
    private boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets( @NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);//item position
        int column = position % spanCount;//item column
        if (includeEdge) {
            // Example, 3 columns and spacing 30: columns 0, 1 and 2 get left 30, 20, 10 and right
            // 10, 20, 30, so every gap and both outer edges are 30 (integer division may leave a
            // pixel off).
            outRect.left = spacing - column * spacing / spanCount;//spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount;//(column + 1) * ((1f / spanCount) * spacing)
            if (position < spanCount) {//top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing;//bottom edge
        } else {
            // Without edges, 3 columns and spacing 30 give left 0, 10, 20 and right 20, 10, 0, so
            // the outer edges are 0 and inner gaps are 30.
            outRect.left = column * spacing / spanCount;//column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount;//spacing - (column + 1) * ((1f / spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacing;//item top
            }
        }
    }
}
