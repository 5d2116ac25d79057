/*
 * Makes a ViewPager whose swipe paging either of two independent flags can switch off, while code
 * can still change pages.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off (setScanScroll for the screen's own rule,
 * setScrollEnable for the data's); pages still change through setCurrentItem.
 */
public class CommonViewPager extends ViewPager {

    /**
     * Both flags start true, so the pager swipes normally until one of them is cleared.
     */
    private boolean scanScroll = true;
    private boolean scrollEnable = true;

    public CommonViewPager(Context context) {
        super(context);
    }

    public CommonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    /**
     * Swiping is allowed only while both flags are true, and clearing either one blocks it
     * whatever the other holds.
     */
    private boolean canSwipe() {
        return scanScroll && scrollEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here means the pager never takes the gesture away from its child views,
        // so they still receive their touches.
        return canSwipe() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSwipe() && super.onTouchEvent(ev);
    }
}
