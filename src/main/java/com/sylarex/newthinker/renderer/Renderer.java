/*
 * Base for the circle renderers: subclasses must supply setColor, while drawCircles draws nothing
 * unless a subclass overrides it.
 */
package com.sylarex.newthinker.renderer;

import android.graphics.Canvas;

public abstract class Renderer {

    public abstract void setColor(int color);

    public void drawCircles(Canvas canvas, int cx, int cy, int innerCircleRadius, int outterCircleRadius, int haloRadius) {

    }
}
