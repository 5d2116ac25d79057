/*
 * Parent layout that closes the room edit popup whenever a new touch starts anywhere on the page,
 * before the touch goes on to the children; the popup comes from the RoomEditPopupProvider set
 * through setlistener.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.sylarex.newthinker.listener.RoomEditPopupProvider;
import com.sylarex.newthinker.widget.RoomEditPopuWondow;

/**
 * The room page's parent layout; the room popup opens under it, and a touch on the page closes
 * the popup when it is open.
 */
public class MyLinearLayout extends LinearLayout {

    private RoomEditPopupProvider listener;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setlistener(RoomEditPopupProvider listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN counts, so each gesture closes the popup once; getRoomEditPopup must
        // not return null here, since isShowing is called on its result.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            RoomEditPopuWondow popup = listener.getRoomEditPopup();
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
