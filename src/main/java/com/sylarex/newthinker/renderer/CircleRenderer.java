/*
 * Draws three concentric circles (outer, halo and inner) around one center, each with its own
 * paint, and recolors the outer and halo paints together.
 */
package com.sylarex.newthinker.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleRenderer extends Renderer {
    private Paint outterPaint, haloPaint, innerPaint;

    public CircleRenderer(Paint outterPaint, Paint haloPaint, Paint innerPaint) {
        this.outterPaint = outterPaint;
        this.haloPaint = haloPaint;
        this.innerPaint = innerPaint;
    }

    @Override
    public void drawCircles(Canvas canvas, int cx, int cy, int innerCircleRadius, int outterCircleRadius, int haloRadius) {
        // Later circles paint over earlier ones, so the inner circle sits on top of the halo,
        // which sits on top of the outer circle.
        super.drawCircles(canvas, cx, cy, innerCircleRadius, outterCircleRadius, haloRadius);
        // 绘制外圆
        canvas.drawCircle(cx, cy, outterCircleRadius, outterPaint);
        // 绘制光环
        canvas.drawCircle(cx, cy, haloRadius, haloPaint);
        // 绘制内圆
        canvas.drawCircle(cx, cy, innerCircleRadius, innerPaint);
    }

    @Override
    public void setColor(int color) {
        outterPaint.setColor(color);
        // Keeps the RGB part of color and sets alpha to 0x40; for example, 0xFF123456 becomes
        // 0x40123456, and the inner paint keeps its own color.
        haloPaint.setColor((0x40000000 | (color & 0x00ffffff)));
    }
}
