/*
 * Builds its own GestureDetector over the RecyclerView and watches every touch without taking it
 * over; hit testing matches the touch point against the laid-out children.
 */
package com.sylarex.newthinker.interfaceimp;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.listener.ItemClickCallback;

/**
 * Turns taps and long presses on a RecyclerView's items into ItemClickCallback calls with the
 * item view and its adapter position; a tap that hits no item is reported as an outside click.
 */
public class GestureItemTouchListener extends RecyclerView.SimpleOnItemTouchListener {

    private final GestureDetector gestureDetector;

    public GestureItemTouchListener(Context context, final RecyclerView recyclerView,
                                    final ItemClickCallback callback) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // findChildViewUnder takes coordinates relative to the RecyclerView, which the
                // intercepted event already has.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // The position can be RecyclerView.NO_POSITION (-1) for a child being removed,
                    // so callbacks must check it before indexing data.
                    callback.onItemClick(child, recyclerView.getChildAdapterPosition(child));
                } else {
                    callback.onOutSideClick();
                }
                // Returning true marks the tap consumed for the detector only; the RecyclerView
                // still gets the event because interception returns false.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press on empty space reports nothing, unlike a single tap.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    callback.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }
}
