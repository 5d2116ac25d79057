/*
 * Keeps a list of tab text views in step with a ViewPager: setTextviews wires each tab's tap to
 * setCurrentItem, and setViewPager adds a pager listener that marks the selected tab and forwards
 * every page event to the optional PageChangeListener. Tabs and pages are linked only by index, so
 * tab i stands for page i.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Tab strip over a ViewPager made of the given text views: a tab's tap turns to its page, the
 * tab of the shown page is selected, and page changes are passed on to the PageChangeListener.
 */
public class ViewPagerIndicator extends LinearLayout {

    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private List<TextView> tabs;
    private ViewPager viewPager;
    private PageChangeListener listener;

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextviews(List<TextView> tabs) {
        this.tabs = tabs;
        for (int i = 0; i < tabs.size(); i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int page = i;
            tabs.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap before setViewPager does nothing.
                    if (viewPager != null) {
                        viewPager.setCurrentItem(page);
                    }
                }
            });
        }
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager pager, int position) {
        viewPager = pager;
        // Each call adds one more listener to the pager.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
        pager.setCurrentItem(position);
        // Selected directly too, since the pager does not report onPageSelected when it is already
        // on that page.
        selectTab(position);
    }

    private void selectTab(int position) {
        // Tabs may be set after the pager; without them nothing is marked, and an out-of-range
        // position just clears every tab.
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
    }
}
