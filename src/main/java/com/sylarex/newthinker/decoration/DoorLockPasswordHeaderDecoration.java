/*
 * Draws section headers over a RecyclerView of door lock passwords, starting a new section
 * wherever the password type changes from the previous item. The type is turned into a label by
 * using its enum ordinal as an index into typeLabels. getItemOffsets reserves headerHeight above
 * each section's first item. onDraw fills that gap with the label, and onDrawOver pins the current
 * section's label to the top of the list, sliding it up when the next section reaches it. The
 * layout manager must be a LinearLayoutManager, and list indices must match adapter positions.
 */
package com.sylarex.newthinker.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.gl.DoorLockPhysicalPassword;
import com.gl.DoorLockPhysicalPasswordType;

import java.util.List;

/**
 * 带header DoorLock密码Decoration
 *
 */

public class DoorLockPasswordHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Labels in the order card, fingerprint, password and mixed; the type enum's ordinals must
     * follow this order, and an ordinal of 4 or more would throw ArrayIndexOutOfBoundsException.
     */
    private String[] typeLabels;
    private Paint paint;
    private String sectionTitle;
    private List<DoorLockPhysicalPassword> passwords;
    /**
     * Header height is 35dp and label text is 14sp, converted to pixels once for this context.
     */
    private int headerHeight;
    private Rect textBounds;
    private static int headerBgColor = Color.parseColor("#F0F0F1");
    private static int headerTextColor = Color.parseColor("#FF000000");
    /**
     * Static and shared by every instance; the latest constructor call sets it.
     */
    private static int headerTextSize;

    public DoorLockPasswordHeaderDecoration(Context context, List<DoorLockPhysicalPassword> passwords) {
        typeLabels = new String[]{context.getString(R.string.text_card_user),
                context.getString(R.string.text_fingerprint_user),
                context.getString(R.string.text_password_user), context.getString(R.string.text_mix_user)};
        paint = new Paint();
        textBounds = new Rect();
        this.passwords = passwords;
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, context.getResources().getDisplayMetrics());
        headerTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        paint.setTextSize(headerTextSize);
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // -1 means the view has no adapter position, for example while it is being removed.
        if (childPosition < 0) {//无效位置不设置偏移
            return;
        }
        if (passwords == null || passwords.isEmpty() || childPosition > passwords.size() - 1) {
            return;
        }
        if (childPosition == 0) {//第一个
            outRect.set(0, headerHeight, 0, 0);
        } else {
            // Types are enum constants, so != compares identity; an item whose type differs from
            // the previous one starts a section and gets the header gap.
            if (passwords.get(childPosition).mType != passwords.get(childPosition - 1).mType) {
                outRect.set(0, headerHeight, 0, 0);
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = params.getViewAdapterPosition();
            // Positions outside the list or unbound views are skipped, and only section starts get
            // a header.
            if (passwords == null || passwords.isEmpty() || position > passwords.size() - 1 || position < 0) {
                continue;
            }
            if (position == 0) {//第0个必须绘制
                // sectionTitle is a shared field read by drawHeader, so it is assigned just before
                // each call.
                sectionTitle = typeLabels[passwords.get(0).mType.ordinal()];
                drawHeader(c, left, right, view, params, position);
            } else {//绘制与上一个Type不同的项
                if (passwords.get(position).mType != passwords.get(position - 1).mType) {
                    sectionTitle = typeLabels[passwords.get(position).mType.ordinal()];
                    drawHeader(c, left, right, view, params, position);
                }
            }
        }
    }

    /**
     * Unlike the pinned header, this one is placed only relative to the item's top and ignores its
     * top margin.
     */
    private void drawHeader(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        paint.setColor(headerBgColor);
        // The rect covers exactly the headerHeight gap above the child.
        c.drawRect(left, child.getTop() - headerHeight, right, child.getTop(), paint);
        paint.setColor(headerTextColor);
        //绘制分类名，确保文字高度矫正该区域的居中，通过textBounds算出该标题文字的高度
        paint.getTextBounds(sectionTitle, 0, sectionTitle.length(), textBounds);
        // The label uses the item's left padding, or 15 px when that padding is 0, while the
        // pinned header falls back to 10 px.
        int x = child.getPaddingLeft() == 0 ? 15 : child.getPaddingLeft();
        //第一个参数是要绘制的文字，第二个参数是x轴的位置，第三个是y轴的位置，第四个是绘制时的画笔
        c.drawText(sectionTitle, x, child.getTop() - (headerHeight / 2 - textBounds.height() / 2), paint);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Returns -1 when no item is visible, which the range check below rejects.
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (passwords == null || passwords.isEmpty() || position > passwords.size() - 1 || position < 0) {
            return;
        }
        // The pinned label comes from the first visible item's type, so it changes as soon as a
        // new section becomes first.
        String tag = typeLabels[passwords.get(position).mType.ordinal()];
        //child即是每个可见的item
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        // No holder means the item is not laid out yet, so nothing is pinned in this pass.
        View child = holder == null ? null : holder.itemView;
        if (child == null) {
            return;
        }
        boolean flag = false;
        // The header is pushed only when the next item is in a different section.
        if ((position + 1) < passwords.size() && passwords.get(position).mType !=
                passwords.get(position + 1).mType) {
            if (child.getHeight() + child.getTop() < headerHeight) {
                c.save();
                flag = true;
                // Example: headerHeight 70 px, child height 120 and top -90 gives a bottom of 30,
                // so the canvas moves up 30 - 70 = -40 px and the header's bottom meets the
                // section's last item.
                c.translate(0, child.getHeight() + child.getTop() - headerHeight);
            }
        }
        // Drawn after the items, at the list's top padding, so it covers the content scrolling
        // underneath.
        paint.setColor(headerBgColor);
        //绘制悬浮部分的背景矩形
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() -
                parent.getPaddingRight(), parent.getPaddingTop() + headerHeight, paint);
        paint.setColor(headerTextColor);
        // Text is centred as in drawHeader: with a 70 px header and 20 px tall text, the baseline
        // sits 35 - 10 = 25 px above the header's bottom.
        paint.getTextBounds(tag, 0, tag.length(), textBounds);
        int x = child.getPaddingLeft() == 0 ? 10 : child.getPaddingLeft();
        c.drawText(tag, x, parent.getPaddingTop() + headerHeight - (headerHeight / 2 -
                textBounds.height() / 2), paint);
        // Matches the earlier save so the translation is undone before later drawing.
        if (flag) {
            c.restore();//恢复画布到之前保存的状态
        }
    }
}
