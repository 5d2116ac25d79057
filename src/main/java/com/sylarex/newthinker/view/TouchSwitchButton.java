/*
 * Image button that tracks a vertical drag from its press point and fires OnActionSelectedListener
 * only when released far enough above where it was pressed; it always snaps back to its place.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Answer/refuse button of the incoming call screen: the button follows a finger sliding it up,
 * and letting go above its own height fires the listener; otherwise it drops back.
 */
public class TouchSwitchButton extends AppCompatImageView {

    public interface OnActionSelectedListener {
        int onSelected();
    }

    private OnActionSelectedListener listener;
    private float downY;

    public TouchSwitchButton(Context context) {
        super(context);
    }

    public TouchSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectedListener(OnActionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves while dragged,
                // which would shift its local coordinates.
                downY = event.getRawY();
                setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Math.min keeps the offset at or below zero, so the button can move up but never
                // below its place.
                setTranslationY(Math.min(0, event.getRawY() - downY));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // A cancel never fires; with a height of 100, pressing at 800 and releasing at 680
                // is 120 up and fires, while releasing at 720 does not.
                boolean selected = event.getAction() == MotionEvent.ACTION_UP && downY - event.getRawY() > getHeight();
                setTranslationY(0);
                if (selected && listener != null) {
                    listener.onSelected();
                }
                break;
        }
        return true;
    }
}
