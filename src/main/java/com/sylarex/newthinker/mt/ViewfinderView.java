/*
 * Draws over the camera preview a square frame two thirds of the shorter side, centred, with the
 * area around it shaded. Points reported by the decoder are collected under a lock from any
 * thread, and each draw shows and then discards the ones gathered since the previous draw.
 * drawViewfinder asks for a redraw from the UI thread.
 */
package com.sylarex.newthinker.mt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: a square frame in the middle, the area around it dimmed, and the
 * points the decoder found on the last frames.
 */
public class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    /**
     * Swapped for a new list on every draw, so each point is drawn once.
     */
    private List<ResultPoint> possibleResultPoints = new ArrayList<>();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // For a 1080 by 1920 view, side is 720 and the frame spans 180 to 900 across and 600 to
        // 1320 down.
        int side = Math.min(width, height) * 2 / 3;
        frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        // Four rectangles cover the top band, the left and right strips beside the frame, and the
        // bottom band, leaving the frame itself unshaded.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFF3F7FBF);
        canvas.drawRect(frame, paint);

        List<ResultPoint> points;
        // The list is swapped under the same lock as addPossibleResultPoint, so points added while
        // this draw runs go into the new list and are not lost.
        synchronized (this) {
            points = possibleResultPoints;
            possibleResultPoints = new ArrayList<>();
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xC0FFBD21);
        for (ResultPoint point : points) {
            canvas.drawCircle(point.getX(), point.getY(), 6, paint);
        }
    }

    public void drawViewfinder() {
        invalidate();
    }

    public synchronized void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
        // postInvalidate can be called from the decode thread, while invalidate must be called on
        // the UI thread.
        postInvalidate();
    }
}
