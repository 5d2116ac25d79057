// Stand-in for com.donkingliang.groupedadapter.widget.StickyHeaderLayout of the
// GroupedRecyclerViewAdapter library (JitPack only, not served by Maven Central): the container of
// a grouped RecyclerView. In this stand-in the group headers scroll with the list (none sticks).
package com.donkingliang.groupedadapter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StickyHeaderLayout extends FrameLayout {

    public StickyHeaderLayout(Context context) {
        super(context);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
