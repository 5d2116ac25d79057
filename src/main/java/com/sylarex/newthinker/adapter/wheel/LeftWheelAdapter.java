/*
 * Renders each wheel row as a TextView with its text at the left edge and centred vertically. Each
 * row is 40dp tall and 18sp in size, and its text comes from the adapter's list at the row's
 * position.
 */
package com.sylarex.newthinker.adapter.wheel;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

/**
 * Wheel rows as plain text set to the left of the row, so two wheels side by side (hours | minutes)
 * read as one value.
 */
public class LeftWheelAdapter extends BaseWheelAdapter<String> {

    private final Context mContext;

    public LeftWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Only a freshly made view gets its size, gravity and text size. A recycled convertView
        // already has them, so only its text is replaced.
        if (convertView == null) {
            textView = new TextView(mContext);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    mContext.getResources().getDisplayMetrics());
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // Left-aligned text sits against the left edge, which is the edge next to a wheel
            // placed on its left.
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(mList.get(position));
        return textView;
    }
}
