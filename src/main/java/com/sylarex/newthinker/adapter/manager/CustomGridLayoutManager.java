/*
 * A GridLayoutManager that adds no behaviour of its own, so the list lays out spanCount items per
 * row.
 */
package com.sylarex.newthinker.adapter.manager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout of the room page's device list.
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
