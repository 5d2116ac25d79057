/*
 * Hands both item spacing and item drawing for a RecyclerView to a HeaderCallback, passing each
 * visible item's adapter position. With no callback set, items keep zero offsets and nothing is
 * drawn.
 */
package com.sylarex.newthinker.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderDecoration extends RecyclerView.ItemDecoration {

    private HeaderCallback headerCallback;
    private Paint paint;
    private int strokeWidth;

    public HeaderDecoration(Context context, HeaderCallback headerCallback) {
        this.headerCallback = headerCallback;
        // One dip in pixels, truncated; at density 2.5 this is 2. It is both the paint's stroke
        // width and the value handed to getHeaderOffsets.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        // A callback that does not set its own color on this shared paint draws nothing visible.
        paint.setColor(Color.TRANSPARENT);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        if (headerCallback != null) {
            // The position is passed through unchecked and can be -1 for a view with no adapter
            // position.
            headerCallback.getHeaderOffsets(pos, strokeWidth, outRect);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int pos = params.getViewAdapterPosition();
            if (headerCallback != null) {
                // left and right are the parent's inner edges after padding, and the same paint
                // object goes to every child.
                headerCallback.drawHeader(pos, left, right, view, c, paint);
            }
        }
    }


    /**
     * Implementers fill the Rect for a position in getHeaderOffsets and paint into that space in
     * drawHeader.
     */
    public interface HeaderCallback {

        void getHeaderOffsets(int pos, int strokeWidth, Rect rect);

        void drawHeader(int pos, int left, int right, View view, Canvas c, Paint paint);
    }
}
