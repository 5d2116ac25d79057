/*
 * Separates a RecyclerView's device rows with lines in a theme color. Every row whose adapter
 * position lies inside the devices list gets a dividerHeight gap below it. onDraw paints a line in
 * that gap only when the next device has the same title, so lines appear inside a title group and
 * not between groups.
 */
package com.sylarex.newthinker.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.ConditionDevInfo;

import java.util.List;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight;
    private Paint paint;
    /**
     * Held by reference and read on every layout and draw pass, so later changes to the caller's
     * list take effect on the next pass.
     */
    private List<ConditionDevInfo> devices;

    public DividerDecoration(Context context, int dividerHeight, List<ConditionDevInfo> list) {
        paint = new Paint();
        devices = list;
        this.dividerHeight = dividerHeight;
        paint.setColor(context.getResources().getColor(R.color.theme_line_bg));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        if (devices == null || devices.isEmpty()) {
            return;
        }

        // Rows past the list get no gap; with three devices, positions 0 to 2 get one and position
        // 3 does not.
        if (position > devices.size() - 1) {
            return;
        }
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // A lone visible child gets no line.
        if (childCount == 1) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int pos = params.getViewAdapterPosition();

            if (devices == null || devices.isEmpty()) {
                continue;
            }
            if (pos > devices.size() - 1 || pos < 0) {
                continue;
            }

            if (pos > -1) {
                if (pos + 1 < devices.size()) {
                    // Example: titles A, A, B draw a line under position 0 only; position 1 is
                    // followed by B and position 2 has no successor.
                    if (devices.get(pos).title.equals(devices.get(pos + 1).title)) {
                        {
                            View dividerView = parent.getChildAt(i);
                            c.drawRect(left, dividerView.getBottom(), right, dividerView.getBottom() +
                                    dividerHeight, paint);
                        }
                    }

                }
            }
        }
    }

}
