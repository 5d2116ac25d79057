/*
 * Holds a DoorLockTempPassword list and a 14sp anti-aliased paint for a RecyclerView.
 * getItemOffsets leaves each item with the zero offsets set by the base class. onDraw walks the
 * visible children without painting, so items lay out and draw as they would without this
 * decoration.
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

import com.sylarex.newthinker.R;
import com.gl.DoorLockTempPassword;

import java.util.List;

public class TempPasswordTipDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    /**
     * Static, so every constructor call rewrites it for all instances.
     */
    private static int textSize;

    static {
        Color.parseColor("#F0F0F1");
        Color.parseColor("#FF000000");
    }

    /**
     * Kept by reference, so edits to the caller's list are seen on the next pass.
     */
    private List<DoorLockTempPassword> passwords;

    public TempPasswordTipDecoration(Context context, List<DoorLockTempPassword> list) {
        paint = new Paint();
        Rect textBounds = new Rect();
        String[] titles = new String[]{
                context.getString(R.string.text_vaild_pass_tip),
                context.getString(R.string.text_once_pass_tip),
                context.getString(R.string.text_limited_pass_tip)};
        this.passwords = list;
        int headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources()
                .getDisplayMetrics());

        // 14 sp in pixels, truncated; with a scaled density of 2 this gives 28.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources()
                .getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
    }

    /**
     * Only replaces the reference; no relayout or redraw is requested.
     */
    public void setPasswords(List<DoorLockTempPassword> passwords) {
        this.passwords = passwords;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call sets outRect to all zeros, and nothing below changes it.
        super.getItemOffsets(outRect, view, parent, state);

        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        if (passwords == null || passwords.isEmpty()) {
            return;
        }
        if (pos > passwords.size() - 1) {
            return;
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
            // Positions come from the adapter and can be -1 for a view with no adapter position.
            int pos = params.getViewAdapterPosition();

            if (passwords == null || passwords.isEmpty()) {
                continue;
            }

            if (pos > passwords.size() - 1) {
                continue;
            }
        }
    }
}
