/*
 * Adds a text header and a text footer to an ExpandableListView and drives them from touch and
 * clicks. onTouchEvent watches a downward drag while the top row shows, puts pull or release text
 * in the header and, on release past pullDistance, sets refreshing and calls onRefresh; the footer
 * tap goes through startLoadMore. The refreshing and loading flags block repeat requests until
 * stopRefresh or stopLoadMore clears them, and every touch is still passed on to the list.
 */
package com.sylarex.newthinker.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sylarex.newthinker.R;

/**
 * Expandable list with pull-to-refresh and load-more: pulling down from the top by more than
 * the header height and letting go asks the listener to refresh; a tap on the footer asks it to
 * load more. The owner calls stopRefresh / stopLoadMore when the data is in.
 */
public class MyExpandableListView extends ExpandableListView {

    public interface IXExpandableListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXExpandableListViewListener listener;
    private final TextView headerView;
    private final TextView footerView;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    /**
     * Raw y of the current press, or -1 when no press is being tracked.
     */
    private float downY = -1;
    private String refreshTime = "";
    /**
     * 60 dp in pixels: at density 2 it is 120 px, and the footer gets a quarter of it, 30 px,
     * above and below its text.
     */
    private final int pullDistance;

    public MyExpandableListView(Context context) {
        this(context, null);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setVisibility(View.GONE);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, pullDistance / 4, 0, pullDistance / 4);
        footerView.setText(R.string.homeparts_load_more);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Both are added as not selectable; the header becomes list position 0, which the
        // top-of-list checks in onTouchEvent compare against.
        addHeaderView(headerView, null, false);
        addFooterView(footerView, null, false);
    }

    public void setXListViewListener(IXExpandableListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    /**
     * Until the owner calls this after onRefresh, pulling shows no new text and no further refresh
     * is requested.
     */
    public void stopRefresh() {
        refreshing = false;
        headerView.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        loading = false;
        footerView.setText(R.string.homeparts_load_more);
    }

    private void startLoadMore() {
        // Returns without a call when load-more is off, a load is running or no listener is set,
        // so repeated taps send one request.
        if (!pullLoadEnable || loading || listener == null) {
            return;
        }
        loading = true;
        footerView.setText(R.string.homeparts_loading);
        listener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward drag counts, and only while the top row is showing and no
                // refresh is running.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && downY >= 0
                        && ev.getRawY() - downY > 0) {
                    headerView.setVisibility(View.VISIBLE);
                    headerView.setText(getContext().getString(ev.getRawY() - downY > pullDistance
                            ? R.string.homeparts_release_to_refresh : R.string.homeparts_pull_to_refresh)
                            + "\n" + refreshTime);
                }
                break;
            default:
                // UP, CANCEL and every other action end the drag: a release more than pullDistance
                // below the press starts a refresh; otherwise the header is hidden unless a
                // refresh is already running.
                if (pullRefreshEnable && !refreshing && downY >= 0 && getFirstVisiblePosition() == 0
                        && ev.getRawY() - downY > pullDistance && listener != null) {
                    refreshing = true;
                    headerView.setText(R.string.homeparts_refreshing);
                    listener.onRefresh();
                } else if (!refreshing) {
                    headerView.setVisibility(View.GONE);
                }
                // Cleared so a later MOVE without a new DOWN is ignored.
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
