/*
 * Custom view that draws a battery: a grey outlined body, a small grey terminal on the right, and
 * a fill whose width follows power, which is clamped to 0..100.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery outline filled to the power level (0-100): green, or red at 20 and below.
 */
public class BatteryView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int power = 100;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPower(int power) {
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the height but at least 2 px, and the terminal takes the
        // rightmost tenth of the width.
        float stroke = Math.max(2, getHeight() / 10f);
        float headWidth = getWidth() / 10f;
        float bodyRight = getWidth() - headWidth;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.GRAY);
        canvas.drawRect(stroke / 2, stroke / 2, bodyRight - stroke / 2, getHeight() - stroke / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bodyRight, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f, paint);
        // The fill is red at 20 and below and green otherwise.
        paint.setColor(power <= 20 ? Color.RED : Color.rgb(0x4C, 0xAF, 0x50));
        float inner = bodyRight - 2 * stroke;
        // The fill starts 1.5 strokes in from the left. Example: width 100 and height 40 give
        // stroke 4, bodyRight 90 and inner 82, so at power 50 the fill runs from 6 to 6 + 41 - 4 =
        // 43.
        canvas.drawRect(stroke * 1.5f, stroke * 1.5f, stroke * 1.5f + inner * power / 100f - stroke,
                getHeight() - stroke * 1.5f, paint);
    }
}
