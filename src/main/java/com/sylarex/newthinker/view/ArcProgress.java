/*
 * Custom view that draws a 270-degree ring in two passes: a faint full-length track, then the
 * finished colour over the share that progress gives.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open ring (270 degrees) filled up to progress out of 100 in the finished colour.
 */
public class ArcProgress extends View {

    private static final float ARC_ANGLE = 270f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private int finishedStrokeColor = Color.WHITE;
    private final int unfinishedStrokeColor = Color.argb(80, 255, 255, 255);

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // Inset by half the stroke so the thick, round-capped line stays inside the view bounds.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        // Angles run clockwise from 3 o'clock, so the start is 135 degrees; the arc goes from
        // lower left over the top to lower right and leaves the gap at the bottom.
        float start = 270 - ARC_ANGLE / 2;
        paint.setColor(unfinishedStrokeColor);
        canvas.drawArc(rect, start, ARC_ANGLE, false, paint);
        paint.setColor(finishedStrokeColor);
        // Example: progress 40 sweeps 270 * 40 / 100 = 108 degrees from the same start.
        canvas.drawArc(rect, start, ARC_ANGLE * progress / 100f, false, paint);
    }
}
