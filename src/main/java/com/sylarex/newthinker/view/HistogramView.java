/*
 * Draws a bar chart from an int array. It spreads the bars evenly across the width and scales
 * their heights so the largest value fills the chart area. setData swaps in new arrays and
 * redraws.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bar chart of power use: one bar per value, its label under it and the value over it, scaled
 * to the largest value. type says what the bars are (1 months of a year, 2 days of a month,
 * 3 days of a week).
 */
public class HistogramView extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] data = new int[0];
    private String[] labels = new String[0];
    private int type;

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.rgb(0x3F, 0x7F, 0xBF));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(int[] data, String[] labels, int type) {
        this.data = data;
        this.labels = labels;
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.length == 0) {
            return;
        }
        // Starting at 1 means the division below never divides by zero, so data that is all 0
        // draws flat bars.
        int max = 1;
        for (int v : data) {
            max = Math.max(max, v);
        }
        // One and a half text sizes are kept free at the bottom for labels and at the top for the
        // value text.
        float textHeight = textPaint.getTextSize() * 1.5f;
        float chartBottom = getHeight() - textHeight;
        float chartHeight = chartBottom - textHeight;
        // Each value gets an equal slot, and its bar is centred and half the slot wide; with a
        // width of 700 and 7 values, a slot is 100 and each bar spans cx-25 to cx+25.
        float slot = getWidth() / (float) data.length;
        for (int i = 0; i < data.length; i++) {
            float cx = slot * i + slot / 2;
            // A bar equal to max reaches the full chartHeight above chartBottom.
            float top = chartBottom - chartHeight * data[i] / max;
            canvas.drawRect(cx - slot / 4, top, cx + slot / 4, chartBottom, barPaint);
            if (data[i] > 0) {
                // The number printed is the value divided by 100, so 250 shows as 2.5, and bars of
                // 0 or less get no number.
                canvas.drawText(String.valueOf(data[i] / 100f), cx, top - textPaint.getTextSize() / 3, textPaint);
            }
            // labels may be shorter than data or hold nulls, and such bars are drawn without a
            // label.
            if (i < labels.length && labels[i] != null) {
                canvas.drawText(labels[i], cx, getHeight() - textPaint.getTextSize() / 3, textPaint);
            }
        }
    }
}
