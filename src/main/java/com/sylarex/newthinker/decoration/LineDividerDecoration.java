/*
 * Reserves dividerHeight below every item and paints a line in that space beneath each visible
 * item except the last child on screen. The line starts 56dp right of the list's left padding and
 * ends at the right padding, using the theme_line_bg colour resource.
 */
package com.sylarex.newthinker.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.utils.DensityUtil;

/**
 * 带一定边距的divider
 *
 */
public class LineDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint paint = new Paint();
    /**
     * indent is 9 and not reassigned in this class, so every divider takes the indented branch in
     * onDraw.
     */
    private int indent = 9;
    private int dividerHeight;//divider高度

    public LineDividerDecoration(Context context, int dividerHeight, int color) {
        this.dividerHeight = dividerHeight;
        // The colour comes from the theme resource, not from the color argument.
        paint.setColor(context.getResources().getColor(R.color.theme_line_bg));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //设置分割线宽度
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        if (childCount == 1) {
            return;
        }
        // The last visible child is skipped, so no line is drawn under it even though its offset
        // is reserved.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            // The line fills the gap from the child's bottom to bottom + dividerHeight that
            // getItemOffsets made.
            float top = child.getBottom();
            float bottom = child.getBottom() + dividerHeight;
            if (indent != 0) {
                View contentView = child.findViewById(R.id.text_name);
                //左侧缩进56dp
                float lef = DensityUtil.dp2px(child.getContext(), 56) + parent.getPaddingLeft();
                c.drawRect(lef,
                        top,
                        right,
                        bottom, paint);
            } else {
                c.drawRect(parent.getPaddingLeft(), top,
                        right, bottom, paint);
            }
        }
    }
}
