/*
 * Draws section headers over a list of DoorLockAppPassword entries split into two groups. Entries
 * with a non-empty mPassword take titles[0], and entries with an empty one take titles[1].
 * getItemOffsets opens a headerHeight band above position 0 and above each empty entry that
 * follows a non-empty one. onDraw fills that band with a background and the group title.
 * onDrawOver pins the title of the first visible item's group to the top of the list and pushes it
 * up as the next group's header arrives.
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
import com.gl.DoorLockAppPassword;

import java.util.List;

public class MemberHeaderDecoration extends RecyclerView.ItemDecoration {

    private int headerHeight;

    private Paint paint;
    /**
     * Static, so each new instance rewrites it for all; set from 16sp in the constructor.
     */
    private static int textSize;
    private static int bgColor = Color.parseColor("#F0F0F1");
    private static int textColor = Color.parseColor("#FF000000");
    /**
     * Written by onDraw just before each drawHeader call and read inside it, so the two must stay
     * in that order.
     */
    private String currentTitle;

    private Rect textBounds = new Rect();
    private List<DoorLockAppPassword> passwords;
    /**
     * Index 0 labels the non-empty-password group and index 1 the empty one.
     */
    private String[] titles;


    public MemberHeaderDecoration(Context context, List<DoorLockAppPassword> passwords) {
        paint = new Paint();
        titles = new String[]{context.getString(R.string.text_authroze_member), context
                .getString(R.string.text_no_authroze_member)};
        this.passwords = passwords;

        // 30 dip in pixels, truncated; at density 3 this is 90.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources()
                .getDisplayMetrics());

        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources()
                .getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
    }

    /**
     * Only swaps the list reference; the caller must request a relayout or redraw for new offsets
     * and headers to appear.
     */
    public void setPasswords(List<DoorLockAppPassword> passwords) {
        this.passwords = passwords;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        if (passwords == null || passwords.isEmpty()) {
            return;
        }
        if (pos > passwords.size() - 1 || pos <= -1) {
            return;
        }

        // Example: entries non-empty, empty, empty give a band above position 0 and above position
        // 1 but none above position 2. A non-empty entry after an empty one gets no band.
        if (pos == 0) {
            outRect.set(0, headerHeight, 0, 0);
        } else if (passwords.get(pos).mPassword.equals("")) {
            if (!passwords.get(pos - 1).mPassword.equals("")) {
                outRect.set(0, headerHeight, 0, 0);
            }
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
            if (pos > passwords.size() - 1 || pos < 0) {
                continue;
            }
            if (pos > -1) {
                if (pos == 0) {
                    if (passwords.get(pos).mPassword.equals("")) {
                        currentTitle = titles[1];
                    } else {
                        currentTitle = titles[0];
                    }
                    drawHeader(c, left, right, view, params, pos);
                } else if (passwords.get(pos).mPassword.equals("") && !passwords.get(pos - 1).mPassword.equals("")) {
                    currentTitle = titles[1];
                    drawHeader(c, left, right, view, params, pos);
                }
            }
        }
    }

    private void drawHeader(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int pos) {

        paint.setColor(bgColor);
        // The band fills the reserved gap, from headerHeight above the child's top margin down to
        // that margin.
        c.drawRect(left, child.getTop() - params.topMargin - headerHeight,
                right
                , child.getTop() - params.topMargin, paint);

        paint.setColor(textColor);
        paint.getTextBounds(currentTitle, 0, currentTitle.length(), textBounds);

        // Text starts at the child's left padding, or at 10 px when the child has none.
        int tx = child.getPaddingLeft();
        if (tx == 0) {
            tx = 10;
        }
        // The baseline sits half the text height below the band's middle; with a 90 px band and 40
        // px text it is 25 px above the child's top edge.
        c.drawText(currentTitle, tx, child.getTop() - params.topMargin - (headerHeight / 2 -
                        textBounds.height() / 2),
                paint);

    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // Requires a LinearLayoutManager; any other manager fails this cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int pos = layoutManager.findFirstVisibleItemPosition();
        if (passwords == null || passwords.isEmpty()) {
            return;
        }
        if (pos > passwords.size() - 1 || pos < 0) {
            return;
        }
        String tag;
        if (passwords.get(pos).mPassword.equals("")) {
            tag = titles[1];
        } else {
            tag = titles[0];
        }

        // No sticky header is drawn when no holder exists for the position yet.
        RecyclerView.ViewHolder viewHolder = parent.findViewHolderForLayoutPosition(pos);
        if (viewHolder == null) {
            return;
        }

        View itemView = viewHolder.itemView;
        if (itemView == null) {
            return;
        }
        boolean flag = false;
        // Push-up case: the first visible item is the last non-empty entry and the next one starts
        // the empty group. Example: with a 90 px band, an item with top -50 and height 100 has its
        // bottom at 50, which is under 90. The canvas then moves up 40 px, so the pinned band's
        // lower edge meets the item's bottom.
        if ((pos + 1) < passwords.size()) {
            if (!passwords.get(pos).mPassword.equals("")) {
                if (passwords.get(pos + 1).mPassword.equals("")) {
                    if ((itemView.getHeight() + itemView.getTop()) < headerHeight) {
                        c.save();
                        flag = true;
                        c.translate(0, itemView.getHeight() + itemView.getTop() - headerHeight);
                    }
                }
            }
        }
        paint.setColor(bgColor);
        // Drawn over the items at the parent's top padding, covering the first headerHeight pixels
        // of content.
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + headerHeight, paint);
        paint.setColor(textColor);
        paint.getTextBounds(tag, 0, tag.length(), textBounds);
        int x = itemView.getPaddingLeft();
        if (x == 0) {
            x = 10;
        }
        c.drawText(tag, x, parent.getPaddingTop() + headerHeight - (headerHeight / 2 -
                        textBounds.height() / 2),
                paint);

        // Restores only when the push-up branch saved, keeping save and restore paired.
        if (flag) {
            c.restore();
        }
    }


}
