// Stand-in for com.githang.groundrecycleradapter.GroupItemDecoration of the group recycler
// adapter library (not served by Maven Central): draws one divider between groups, one under a
// group title and one between children; only the members the app uses.
package com.githang.groundrecycleradapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GroupItemDecoration extends RecyclerView.ItemDecoration {

    private final GroupRecyclerAdapter<?, ?, ?> mAdapter;
    private Drawable mGroupDivider;
    private Drawable mTitleDivider;
    private Drawable mChildDivider;

    public GroupItemDecoration(GroupRecyclerAdapter<?, ?, ?> adapter) {
        mAdapter = adapter;
    }

    public void setGroupDivider(Drawable divider) {
        mGroupDivider = divider;
    }

    public void setTitleDivider(Drawable divider) {
        mTitleDivider = divider;
    }

    public void setChildDivider(Drawable divider) {
        mChildDivider = divider;
    }

    /** The divider drawn above the row at this adapter position, or null. */
    private Drawable dividerAbove(int position) {
        if (position <= 0 || position >= mAdapter.getItemCount()) {
            return null;
        }
        int[] pos = mAdapter.getGroupChildPosition(position);
        if (pos[1] < 0 || (pos[1] == 0 && !mAdapter.isShowTitle())) {
            return mGroupDivider;
        }
        return pos[1] == 0 ? mTitleDivider : mChildDivider;
    }

    private static int height(Drawable d) {
        return d == null ? 0 : Math.max(d.getIntrinsicHeight(), 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, height(dividerAbove(parent.getChildAdapterPosition(view))), 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Drawable divider = dividerAbove(parent.getChildAdapterPosition(child));
            int h = height(divider);
            if (h > 0) {
                divider.setBounds(parent.getPaddingLeft(), child.getTop() - h,
                        parent.getWidth() - parent.getPaddingRight(), child.getTop());
                divider.draw(c);
            }
        }
    }
}
