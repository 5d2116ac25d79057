/*
 * Lets the user drag a view by touch while keeping it inside the width and height of a target
 * view. Each move shifts the view by the change in the finger's raw screen position since the last
 * applied step. On release the final position is written into FrameLayout margins so that it
 * survives later layout passes. Moves under six pixels on both axes do not count as a drag, so a
 * plain tap still reaches the view's click handling.
 */
package com.sylarex.newthinker.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DragTouchListener implements View.OnTouchListener {

    /**
     * Raw screen coordinates of the last applied step. They are reset after every move so that
     * each step uses only the newest delta.
     */
    private int startX, startY;
    /**
     * Bounds read from targetView at touch-down. The dragged view is clamped to 0..parentWidth and
     * 0..parentHeight in its parent's coordinates.
     */
    private int parentHeight, parentWidth;
    private boolean isDragged;
    private View targetView;

    public DragTouchListener(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isDragged = false;
                startX = (int) motionEvent.getRawX();
                startY = (int) motionEvent.getRawY();
                parentWidth = targetView.getWidth();
                parentHeight = targetView.getHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                int nowX = (int) motionEvent.getRawX();
                int nowY = (int) motionEvent.getRawY();
                int movedX = nowX - startX;
                int movedY = nowY - startY;
                // When a step is under the threshold on both axes it is ignored and startX/startY
                // stay put, so small moves add up until one axis reaches 6 pixels.
                if (Math.abs(movedX) < 6 && Math.abs(movedY) < 6) {
                    return isDragged;
                }
                isDragged = true;
                int l = view.getLeft() + movedX;
                int b = view.getBottom() + movedY;
                int r = view.getRight() + movedX;
                int t = view.getTop() + movedY;
                //下面判断移动是否超出目标视图范围
                if (l < 0) {
                    l = 0;
                    r = l + view.getWidth();
                }
                if (t < 0) {
                    t = 0;
                    b = t + view.getHeight();
                }
                if (r > parentWidth) {
                    r = parentWidth;
                    l = r - view.getWidth();
                }
                if (b > parentHeight) {
                    b = parentHeight;
                    t = b - view.getHeight();
                }
                view.layout(l, t, r, b);
                startX = (int) motionEvent.getRawX();
                startY = (int) motionEvent.getRawY();
                view.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (isDragged) {
                    FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams
                            (view.getWidth(), view.getHeight());
                    mLayoutParams.leftMargin = view.getLeft();
                    mLayoutParams.topMargin = view.getTop();
                    mLayoutParams.setMargins(view.getLeft(), view.getTop(), 0, 0);
                    // Only layout() moved the view during the drag, and the next layout pass would
                    // undo that. The margins hold the dragged position instead.
                    view.setLayoutParams(mLayoutParams);
                    view.setPressed(false);
                }
                break;
        }
        // Once a drag has started, returning true consumes the events, so the release that ends a
        // drag is not treated as a click.
        return isDragged;
    }
}
