/*
 * Adds a header band over a list of DoorLockTempPassword entries. getItemOffsets reserves
 * headerHeight pixels above adapter position 0 only. onDrawOver paints a band of that height in
 * the background color across the top of the list, over the content. It does so only when the
 * first visible item has a view holder.
 */
package com.sylarex.newthinker.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.gl.DoorLockTempPassword;

import java.util.List;

public class TempPasswordDecoration extends RecyclerView.ItemDecoration {

    /**
     * 35 dip in pixels, truncated; at density 2 this is 70.
     */
    private int headerHeight;

    private Paint paint;
    /**
     * Static and rewritten by each constructor from 14sp, so all instances share the last value.
     */
    private static int textSize;
    private static int bgColor = Color.parseColor("#F0F0F1");
    private static int textColor = Color.parseColor("#FF000000");

    private List<DoorLockTempPassword> passwords;

    public TempPasswordDecoration(Context context, List<DoorLockTempPassword> list) {
        paint = new Paint();
        Rect textBounds = new Rect();
        String[] titles = new String[]{
                context.getString(R.string.text_regular_password),
                context.getString(R.string.text_once_password),
                context.getString(R.string.text_limites_password)};
        this.passwords = list;
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, context.getResources()
                .getDisplayMetrics());

        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources()
                .getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
    }

    /**
     * Swaps the list reference only; this call does not relay out or redraw the RecyclerView.
     */
    public void setPasswords(List<DoorLockTempPassword> passwords) {
        this.passwords = passwords;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        // Views with no adapter position (-1) get no offset.
        if (pos < 0) {
            return;
        }

        if (passwords == null || passwords.isEmpty()) {
            return;
        }

        if (pos > passwords.size() - 1) {
            return;
        }

        // Only the first position gets space, so at the top of the list the band drawn by
        // onDrawOver covers exactly that reserved gap.
        if (pos == 0) {
            outRect.set(0, headerHeight, 0, 0);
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

            if (passwords == null || passwords.isEmpty()) {
                continue;
            }

            if (pos > passwords.size() - 1) {
                continue;
            }

        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // Assumes a LinearLayoutManager; another manager makes this cast fail.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int pos = layoutManager.findFirstVisibleItemPosition();
        if (passwords == null || passwords.isEmpty()) {
            return;
        }

        // No band is drawn for an empty or null list, when nothing is visible (position -1), or
        // when the position lies past the list.
        if (pos > passwords.size() - 1 || pos < 0) {
            return;
        }

        // A missing holder or item view skips drawing.
        RecyclerView.ViewHolder viewHolder = parent.findViewHolderForLayoutPosition(pos);
        if (viewHolder == null) {
            return;
        }
        View itemView = viewHolder.itemView;
        if (itemView == null) {
            return;
        }

        int temLength = passwords.size();

        paint.setColor(bgColor);
        // Spans from the left padding to getRight() minus the right padding and from the top
        // padding down headerHeight pixels; rows scroll under it.
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + headerHeight, paint);
        paint.setColor(textColor);
        int x = itemView.getPaddingLeft();

    }

}
