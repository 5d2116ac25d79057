/*
 * Dial view for a value on a -20..60 scale. It draws a grey 240-degree track, a coloured arc up to
 * the value and a needle at the arc's end, and prints the value with one decimal below the centre.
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
 * A dial from -20 to 60 (degrees) with a pointer at the value and the value written in the
 * middle.
 */
public class ClockView extends View {

    private static final float MIN = -20f;
    private static final float MAX = 60f;
    private static final float SWEEP = 240f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float value;

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 20f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius leaves one stroke of margin inside the smaller side, so the arc stays within
        // the view.
        float r = size / 2f - stroke;
        rect.set(cx - r, cy - r, cx + r, cy + r);
        // start = 90 + 60 = 150 degrees, clockwise from 3 o'clock, so the dial runs from lower
        // left over the top to lower right, with a 120-degree gap at the bottom.
        float start = 90 + (360 - SWEEP) / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(rect, start, SWEEP, false, paint);
        // Out-of-range values are pinned to the ends for drawing. Example: 20 gives (20 + 20) / 80
        // = 0.5, so the arc sweeps 120 degrees and the needle points straight up at 270.
        float fraction = (Math.max(MIN, Math.min(MAX, value)) - MIN) / (MAX - MIN);
        paint.setColor(Color.rgb(0x3F, 0x7F, 0xBF));
        canvas.drawArc(rect, start, SWEEP * fraction, false, paint);
        double angle = Math.toRadians(start + SWEEP * fraction);
        paint.setStrokeWidth(stroke / 2);
        canvas.drawLine(cx, cy, cx + (float) (Math.cos(angle) * r * 0.8), cy + (float) (Math.sin(angle) * r * 0.8), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 8f);
        paint.setColor(Color.DKGRAY);
        // The text shows the raw value, not the pinned one, so 75 prints 75.0 while the needle
        // stays at 60; String.format uses the default locale, so the decimal mark may be a comma.
        canvas.drawText(String.format("%.1f", value), cx, cy + r / 2, paint);
    }
}
