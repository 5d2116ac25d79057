/*
 * Groups the ConditionDevInfo items of a RecyclerView by their title and draws a grey section
 * header above the first item of each run of equal titles, plus a header pinned to the top of the
 * list. getItemOffsets reserves headerHeight of space above each group's first item. onDraw paints
 * the header into that gap, underneath the items. onDrawOver paints the pinned header for the
 * first visible item and pushes it upward as the next group arrives. The layout manager must be a
 * LinearLayoutManager, and the list is kept by reference, so adapter positions must match its
 * indices.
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

import com.sylarex.newthinker.been.ConditionDevInfo;

import java.util.List;

public class ConditionTitleDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    private String sectionTitle;
    /**
     * Same list as the adapter's data; a position is used directly as an index into it.
     */
    private List<ConditionDevInfo> conditions;
    /**
     * Pixel height of every header, 30dp converted once, so at density 2 it is 60 px.
     */
    private int headerHeight;
    private Rect textBounds;
    /**
     * The colours and text size are static and shared by all instances; each constructor
     * overwrites headerTextSize.
     */
    private static int headerBgColor = Color.parseColor("#F0F0F1");
    private static int headerTextColor = Color.parseColor("#FF000000");
    private static int headerTextSize;

    public ConditionTitleDecoration(Context context, List<ConditionDevInfo> conditions) {
        paint = new Paint();
        textBounds = new Rect();
        this.conditions = conditions;
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        headerTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        paint.setTextSize(headerTextSize);
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets( Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Views being removed or not yet bound report -1, and those and out-of-range positions get
        // no offset.
        int childPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        if (conditions == null || conditions.isEmpty() || childPosition > conditions.size() - 1 || childPosition <= -1) {
            return;
        }
        if (childPosition == 0) {//第一个
            outRect.set(0, headerHeight, 0, 0);
        } else {
            // Titles are compared by value, so the current item's title must be non-null; a header
            // gap appears only where the title changes.
            if (!conditions.get(childPosition).title.equals(conditions.get(childPosition - 1).title)) {
                outRect.set(0, headerHeight, 0, 0);
            }
        }
    }

    @Override
    public void onDraw( Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Headers span the list's inner width between its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = params.getViewAdapterPosition();
            // Only items that are attached and inside the list are checked, and only group starts
            // get a header.
            if (conditions == null || conditions.isEmpty() || position > conditions.size() - 1 || position < 0) {
                continue;
            }
            if (position == -1) {
                continue;
            }
            if (position == 0) {//第0个必须绘制
                // sectionTitle is a shared field that drawHeader reads, so it must be set before
                // each call.
                sectionTitle = conditions.get(position).title;
                drawHeader(c, left, right, view, params, position);
            } else {//绘制与上一个标题不同的项
                if (!conditions.get(position).title.equals(conditions.get(position - 1).title)) {
                    sectionTitle = conditions.get(position).title;
                    drawHeader(c, left, right, view, params, position);
                }
            }
        }
    }

    private void drawHeader(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        paint.setColor(headerBgColor);
        // The background fills the gap getItemOffsets reserved, ending just above the item's top
        // margin.
        c.drawRect(left, child.getTop() - params.topMargin - headerHeight, right, child.getTop() - params.topMargin, paint);
        // Vertical centring example: header 60 px and text bounds 20 px tall gives a baseline 60/2
        // - 20/2 = 20 px above the gap's bottom, so the text spans 40 to 20 px above it, the
        // middle of the gap.
        paint.setColor(headerTextColor);
        //绘制分类名，确保文字高度矫正该区域的居中，通过textBounds算出该标题文字的高度
        paint.getTextBounds(sectionTitle, 0, sectionTitle.length(), textBounds);
        // The text x is the item's left padding, or 10 px when that padding is 0.
        int x = child.getPaddingLeft() == 0 ? 10 : child.getPaddingLeft();
        //第一个参数是要绘制的文字，第二个参数是x轴的位置，第三个是y轴的位置，第四个是绘制时的画笔
        c.drawText(sectionTitle, x, child.getTop() - params.topMargin - (headerHeight / 2 - textBounds.height() / 2), paint);
    }

    @Override
    public void onDrawOver( Canvas c, RecyclerView parent, RecyclerView.State state) {
        // findFirstVisibleItemPosition returns -1 when nothing is shown, and the range check below
        // rejects that.
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();

        if (conditions == null || conditions.isEmpty() || position > conditions.size() - 1 || position < 0) {
            return;
        }
        String tag = conditions.get(position).title;
        //child即是每个可见的item
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        // The first visible position may have no laid-out holder yet, and then the pinned header
        // is skipped for this frame.
        View child = holder == null ? null : holder.itemView;
        if (child == null) {
            return;
        }
        boolean flag = false;
        // Pushing applies only when the next item starts a new group and this item's bottom edge
        // has risen above the header's height.
        if ((position + 1) < conditions.size() && tag != null && !tag.equals(conditions.get(position + 1).title)) {
            if (child.getHeight() + child.getTop() < headerHeight) {
                c.save();
                flag = true;
                // Example: with headerHeight 60, a child 100 px tall with top -70 has its bottom
                // at 30, so the header moves up 30 px and its bottom meets the end of the group.
                c.translate(0, child.getHeight() + child.getTop() - headerHeight);
            }
        }
        // This rect is drawn over the items at the list's top padding, so it hides whatever
        // scrolls under it.
        paint.setColor(headerBgColor);
        //绘制悬浮部分的背景矩形
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() -
                parent.getPaddingRight(), parent.getPaddingTop() + headerHeight, paint);
        paint.setColor(headerTextColor);
        paint.getTextBounds(tag, 0, tag.length(), textBounds);
        int x = child.getPaddingLeft() == 0 ? 10 : child.getPaddingLeft();
        c.drawText(tag, x, parent.getPaddingTop() + headerHeight - (headerHeight / 2 -
                textBounds.height() / 2), paint);
        // restore is called only when save was called, so the translation never affects later
        // drawing.
        if (flag) {
            c.restore();//恢复画布到之前保存的状态
        }
    }
}
