/*
 * Changes a button's text colour while it is pressed: white on touch-down, and the selected tab
 * colour on release.
 */
package com.sylarex.newthinker.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.sylarex.newthinker.R;

public class ButtonColorTouchListener implements View.OnTouchListener {

    private Button button;
    private Context context;

    public ButtonColorTouchListener(Button button, Context context) {
        this.button = button;
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                button.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case MotionEvent.ACTION_UP:
                button.setTextColor(context.getResources().getColor(R.color.tab_text_color_sel));
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the button's own press and click
        // handling still runs.
        return false;
    }
}
