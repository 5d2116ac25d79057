/*
 * Abstract overlay that subclasses add to the window's decor view in show(). hide() removes its
 * children and the overlay itself, then resets the flags so the next show builds everything again.
 */
package com.sylarex.newthinker.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Base of the guide overlays: the overlay is added to the activity's decor view by show() and
 * taken off again by hide().
 */
public abstract class BaseGuigeView extends RelativeLayout {

    protected ViewGroup mDecorView;
    protected boolean isShowing;
    protected boolean hasMeasure;
    protected boolean hasAddHintView;
    protected boolean hasAddConfirmView;

    public BaseGuigeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof Activity) {
            // Only an activity context has a window; with any other context mDecorView stays null.
            mDecorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        }
    }

    public abstract void show();

    public void hide() {
        // Guarded by isShowing, so a second hide does nothing; a subclass must set it to true in
        // show for hide to work.
        if (isShowing) {
            removeAllViews();
            mDecorView.removeView(this);
            isShowing = false;
            hasAddHintView = false;
            hasAddConfirmView = false;
        }
    }
}
