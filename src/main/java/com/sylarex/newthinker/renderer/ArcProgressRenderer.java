/*
 * Draws a recording-progress ring on top of the three circles from CircleRenderer. The ring is a
 * full background circle with a progress arc over it, both drawn inside the inner circle. Callers
 * set the stroke width and the progress, then call drawCircles for each frame. The arc's sweep
 * follows progress divided by maxProgress. Once progress reaches maxProgress, drawCircles tells
 * the RecordingListener to stop recording.
 */
package com.sylarex.newthinker.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class ArcProgressRenderer extends CircleRenderer {
    /**
     * Reused on every draw and recomputed each time from the center, the inner radius and the
     * stroke width.
     */
    private RectF arcBounds;

    private int strokeWidth;
    private Paint backgroundPaint, progressPaint;

    /**
     * The arc starts at -90 degrees, which is the top of the circle, and runs clockwise; for
     * example, progress 30 of 60 sweeps 180 degrees.
     */
    private double progress, maxProgress;

    /**
     * Must be set before progress can reach maxProgress, because drawCircles calls it at that
     * point.
     */
    private RecordingListener listener;

    public ArcProgressRenderer(Paint outterPaint,
                               Paint haloPaint,
                               Paint innerPaint,
                               Paint progressPaint,
                               double maxProgress,
                               double progress) {
        super(outterPaint, haloPaint, innerPaint);
        this.progressPaint = progressPaint;
        this.maxProgress = maxProgress;
        this.progress = progress;
        // Creates arcBounds and backgroundPaint, which drawCircles uses on every call.
        initPaints();
    }

    public void setRecordingListener(RecordingListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the value; the arc changes on the next drawCircles call.
     */
    public void setProgress(int newProgress) {
        progress = newProgress;
    }

    public void setStrokeWidth(int strokeWidth) {
        // An even width keeps strokeWidth / 2 exact in the integer inset that drawCircles
        // computes.
        if (strokeWidth % 2 != 0) {
            throw new IllegalArgumentException("Stroke Width should be an even number!");
        }
        this.strokeWidth = strokeWidth;
        this.progressPaint.setStrokeWidth(strokeWidth);
    }

    private void initPaints() {
        arcBounds = new RectF();
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#EEEEEE"));
        backgroundPaint.setStrokeWidth(20);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeCap(Paint.Cap.SQUARE);
        //描边
        backgroundPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void drawCircles(Canvas canvas, int cx, int cy, int innerCircleRadius, int outterCircleRadius, int haloRadius) {
        super.drawCircles(canvas, cx, cy, innerCircleRadius, outterCircleRadius, haloRadius);

        // Insets the bounds by half the stroke width so the stroke, which is centered on the path,
        // ends at the inner circle's edge; for example, radius 100 and stroke 20 give a path
        // radius of 90, with the stroke covering 80 to 100.
        arcBounds.set(cx - innerCircleRadius + strokeWidth / 2,
                cy - innerCircleRadius + strokeWidth / 2,
                cx + innerCircleRadius - strokeWidth / 2,
                cy + innerCircleRadius - strokeWidth / 2);
        // draw background arc
        canvas.drawArc(arcBounds, -90, 360, false, backgroundPaint);

        // draw progress arc
        canvas.drawArc(arcBounds, -90, (float) (progress / maxProgress * 360), false, progressPaint);

        //提示停止语音录入
        if (progress >= maxProgress) {
            listener.stopRecording();
        }
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
    }

    public interface RecordingListener {
        void stopRecording();
    }
}
