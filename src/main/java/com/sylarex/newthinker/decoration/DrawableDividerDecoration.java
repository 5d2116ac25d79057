/*
 * Draws rounded dividers from a GradientDrawable between RecyclerView items and adapts to the
 * layout manager. On the first offset or draw call, updateOrientation builds the drawable as a
 * size-by-size square and picks a mode: 3 for a grid, 1 for a vertical list, 0 for a horizontal
 * one. getItemOffsets then reserves the drawable's intrinsic height below each item, its width to
 * the right, or both. onDraw paints the drawable into those gaps using the same mode.
 */
package com.sylarex.newthinker.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.utils.DensityUtil;

public class DrawableDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * -1 means not yet resolved; 1 and 0 equal LinearLayoutManager.VERTICAL and HORIZONTAL, which
     * the callers compare against, and 3 marks a grid.
     */
    private int orientation = -1;
    /**
     * Pixel length used for both sides of the drawable; the first constructor stores its argument
     * as given, the second passes it through DensityUtil.dp2px.
     */
    private float size = 0;
    /**
     * -1 means no fill color is set on the drawable.
     */
    private int color = -1;
    /**
     * Pixels trimmed from both ends of each divider; zero unless the four-argument constructor is
     * used.
     */
    private int inset;
    private Drawable divider;
    /**
     * Reused by the horizontal branch to receive decorated bounds without a new Rect per child.
     */
    private Rect bounds = new Rect();

    public DrawableDividerDecoration(Context context, float dpSize) {
        this.size = dpSize;
    }

    public DrawableDividerDecoration(Context context, float dpSize, int inset, int color) {
        this.size = DensityUtil.dp2px(context, dpSize);
        this.inset = inset;
        this.color = color;

    }

    private void updateOrientation(RecyclerView recyclerView) {
        // Runs once a mode is known no more. With a layout manager that is neither a grid nor a
        // linear one, the mode stays -1, so the drawable is rebuilt on every call and nothing is
        // reserved or drawn.
        if (orientation == -1) {
            this.divider = new GradientDrawable();
            ((GradientDrawable) divider).setSize((int) this.size, (int) this.size);

            if (color != -1) {
                ((GradientDrawable) divider).setColor(color);
            }
            ((GradientDrawable) divider).setCornerRadius(5f);

            RecyclerView.LayoutManager mManager = recyclerView.getLayoutManager();
            // GridLayoutManager is tested first because it extends LinearLayoutManager and would
            // otherwise be taken for a list.
            if (mManager instanceof GridLayoutManager) {
                orientation = 3;
            } else if (mManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) mManager;
                if (manager.getOrientation() == LinearLayoutManager.VERTICAL) {
                    orientation = 1;
                } else if (manager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    orientation = 0;
                }
            }

        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        updateOrientation(parent);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Vertical list: the gap sits below each item and is as tall as the drawable, that is
            // the stored size.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else if (orientation == 3) {
            // Grid: every cell reserves room on its right and its bottom.
            outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());

        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        updateOrientation(parent);

        c.save();
        int left;
        int right;
        int top;
        int bottom;
        int count;
        if (orientation == LinearLayoutManager.VERTICAL) {
            left = parent.getPaddingLeft() + inset;
            right = parent.getWidth() - parent.getPaddingRight() - inset;

            final int childCount = parent.getChildCount();
            // Stops one short of the last child, so the last visible item keeps its gap but gets
            // no line.
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();

                // Adds the view's translation from ViewCompat.getTranslationY so the divider follows an animating child.
                top = (int) (child.getBottom() + params.bottomMargin + ViewCompat.getTranslationY(child));
                bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            top = parent.getPaddingTop() + inset;
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                // Fills bounds with the child's rect including decoration offsets and margins, so
                // its right edge is the far side of the reserved gap.
                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
                final int translationX = Math.round(child.getTranslationX());

                right = bounds.right + translationX;
                left = right - divider.getIntrinsicWidth();

                // The divider runs from the top padding plus inset down to the child's height
                // minus inset.
                divider.setBounds(left, top, right, child.getHeight() - inset);
                divider.draw(c);
            }

        } else if (orientation == 3) {
            count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) child.getLayoutParams();

                left = child.getLeft() + params.leftMargin + inset;
                // The bottom bar extends one divider width past the child's right edge so it meets
                // the vertical bar drawn beside it.
                right = child.getRight() - params.rightMargin + divider.getIntrinsicWidth() - inset;
                top = child.getBottom() + params.bottomMargin;
                bottom = top + divider.getIntrinsicHeight();
                // With spanCount 3, indexes 2, 5 and 8 satisfy (i + 1) % 3 == 0 and skip the
                // vertical bar.
                int frameCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
                //最后一列，不绘制竖直方向divider
                if ((i + 1) % frameCount == 0) {
                    continue;
                }

                left = child.getRight() + params.rightMargin;
                right = left + divider.getIntrinsicWidth();
                top = child.getTop() + params.topMargin + inset;
                // The vertical bar extends one divider height below the child so it reaches the
                // bar underneath.
                bottom = child.getBottom() - params.bottomMargin + divider.getIntrinsicHeight() - inset;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
        c.restore();
    }

}
