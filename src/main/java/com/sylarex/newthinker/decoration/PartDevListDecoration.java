/*
 * Adds a top gap above every item except the first, and uses a larger section gap above position
 * 5, so items 0 to 4 form one block and the rest another.
 */
package com.sylarex.newthinker.decoration;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 等分设备列表
 *
 */
public class PartDevListDecoration extends RecyclerView.ItemDecoration {

    private int topGap;//间隔
    private int sectionTopGap;//section间隔

    public PartDevListDecoration(int topGap, int sectionTopGap) {
        this.topGap = topGap;
        this.sectionTopGap = sectionTopGap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Log.e("PartDevListDecoration", " positon:" + parent.getChildAdapterPosition(view));
        if (parent.getChildAdapterPosition(view) != 0) {
            // Position 5 is fixed here, so the break always falls after the first five items,
            // whatever the data.
            if (parent.getChildAdapterPosition(view) == 5) {
                outRect.top = sectionTopGap;
            } else {
                outRect.top = topGap;
            }
        }
    }
}
