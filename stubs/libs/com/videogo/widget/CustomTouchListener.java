// Stand-in for com.videogo.widget.CustomTouchListener of the EZVIZ open SDK (not served by Maven
// Central): turns touches on a play window into taps, drags (direction 0 left, 1 right, 2 up,
// 3 down) and pinch zooms, asking canDrag/canZoom first. onZoomChange gets the original window and
// the zoomed rectangle, kept inside setSacaleRect's maximum scale.
package com.videogo.widget;

import android.view.MotionEvent;
import android.view.View;

public abstract class CustomTouchListener implements View.OnTouchListener {

    public static final int DRAG_LEFT = 0;
    public static final int DRAG_RIGHT = 1;
    public static final int DRAG_UP = 2;
    public static final int DRAG_DOWN = 3;

    private static final float TOUCH_SLOP = 20f;
    private static final long DOUBLE_CLICK_MS = 300;

    private float maxScale = 1f;
    private final CustomRect originalRect = new CustomRect();
    private float downX, downY;
    private float pinchStartDistance;
    private float scale = 1f;
    private int dragDirection = -1;
    private boolean zooming;
    private long lastClickTime;

    public abstract boolean canDrag(int direction);

    public abstract boolean canZoom(float zoomScale);

    public abstract void onDoubleClick(MotionEvent e);

    public abstract void onSingleClick();

    public abstract void onDrag(int direction, float xSlided, float ySlided);

    public abstract void onEnd(int direction);

    public abstract void onZoom(float zoomScale);

    public abstract void onZoomChange(float zoomScale, CustomRect orginalRect, CustomRect curRect);

    public void setSacaleRect(float maxScale, int left, int top, int right, int bottom) {
        this.maxScale = maxScale;
        originalRect.setValue(left, top, right, bottom);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragDirection = -1;
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    pinchStartDistance = distance(event) / scale;
                    zooming = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming && event.getPointerCount() == 2 && pinchStartDistance > 0) {
                    float newScale = Math.max(1f, Math.min(maxScale, distance(event) / pinchStartDistance));
                    if (canZoom(newScale)) {
                        scale = newScale;
                        onZoom(scale);
                        onZoomChange(scale, originalRect, zoomedRect());
                    }
                } else if (!zooming) {
                    float dx = event.getX() - downX, dy = event.getY() - downY;
                    if (Math.abs(dx) > TOUCH_SLOP || Math.abs(dy) > TOUCH_SLOP) {
                        int direction = Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? DRAG_LEFT : DRAG_RIGHT)
                                : (dy < 0 ? DRAG_UP : DRAG_DOWN);
                        if (canDrag(direction)) {
                            dragDirection = direction;
                            onDrag(direction, dx, dy);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!zooming && dragDirection < 0) {
                    long now = event.getEventTime();
                    if (now - lastClickTime < DOUBLE_CLICK_MS) {
                        onDoubleClick(event);
                        lastClickTime = 0;
                    } else {
                        onSingleClick();
                        lastClickTime = now;
                    }
                }
                onEnd(dragDirection);
                dragDirection = -1;
                zooming = false;
                break;
            default:
                break;
        }
        return true;
    }

    private CustomRect zoomedRect() {
        float w = originalRect.getWidth() * scale, h = originalRect.getHeight() * scale;
        float cx = (originalRect.getLeft() + originalRect.getRight()) / 2;
        float cy = (originalRect.getTop() + originalRect.getBottom()) / 2;
        CustomRect rect = new CustomRect();
        rect.setValue(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        return rect;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
