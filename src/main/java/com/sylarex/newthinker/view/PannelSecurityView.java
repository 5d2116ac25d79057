/*
 * Draws a light grey rounded square, centred in the view and as large as its shorter side, with
 * one blue rounded key per road laid side by side inside it; setImgAndRoad stores the count and
 * asks for a redraw.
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
 * Picture of a wall panel with as many keys as it has roads (channels).
 */
public class PannelSecurityView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int roadCount;

    public PannelSecurityView(Context context) {
        this(context, null);
    }

    public PannelSecurityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgAndRoad(byte roadCount) {
        this.roadCount = roadCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        float corner = size / 10;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
        rect.set(left, top, left + size, top + size);
        canvas.drawRoundRect(rect, corner, corner, paint);
        // A zero or negative count draws the bare panel and also keeps the key width division
        // below from running with zero.
        if (roadCount <= 0) {
            return;
        }
        float gap = size / 12;
        // Keys share the width left after the gaps at both edges and between keys: size 120 with 3
        // roads gives gap 10 and key width (120 - 40) / 3, about 26.7, so keys start at left + 10,
        // 46.7 and 83.3.
        float keyWidth = (size - gap * (roadCount + 1)) / roadCount;
        paint.setColor(Color.rgb(0x3F, 0x7F, 0xBF));
        for (int i = 0; i < roadCount; i++) {
            float x = left + gap + i * (keyWidth + gap);
            rect.set(x, top + gap, x + keyWidth, top + size - gap);
            canvas.drawRoundRect(rect, corner / 2, corner / 2, paint);
        }
    }
}
