/*
 * Feeds RecyclerView touches to a caller-built GestureDetector without ever taking them over.
 */
package com.sylarex.newthinker.interfaceimp;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands every touch on a RecyclerView to the given GestureDetector; the detector's listener
 * decides what a tap means. Touches still reach the items.
 */
public class DelegatingTouchListener extends RecyclerView.SimpleOnItemTouchListener {

    private final GestureDetector gestureDetector;

    public DelegatingTouchListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false never intercepts, so scrolling and item clicks go on as usual while the
        // detector only watches.
        return false;
    }
}
