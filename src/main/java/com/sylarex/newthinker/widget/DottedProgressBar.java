/*
 * Draws DOTS evenly spaced circles in one row and lights one at a time. startProgress posts the
 * step runnable, which moves the lit index along every STEP milliseconds and reposts itself, and
 * stopProgress breaks that chain and clears the lit dot. All three share the active index and
 * running flag, and every step runs on the view's UI thread through post.
 */
package com.sylarex.newthinker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots of which one after another lights up while the progress runs.
 */
public class DottedProgressBar extends View {

    private static final int DOTS = 6;
    private static final long STEP = 300;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no dot is lit; the modulo in step turns it into 0 on the first tick.
     */
    private int active = -1;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            active = (active + 1) % DOTS;
            invalidate();
            // This check, with removeCallbacks in stopProgress, ends the repost chain once the
            // progress is stopped.
            if (running) {
                postDelayed(this, STEP);
            }
        }
    };

    public DottedProgressBar(Context context) {
        this(context, null);
    }

    public DottedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startProgress() {
        // Without this guard a second call would post a second chain and make the dots move twice
        // as fast.
        if (running) {
            return;
        }
        running = true;
        post(step);
    }

    public void stopProgress() {
        running = false;
        removeCallbacks(step);
        active = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each dot gets an equal slot of the width, and its radius is a quarter of the smaller of
        // slot and height. For example, a 300×40 view gives slot 50, radius 10, and centres at 25,
        // 75, 125 and so on.
        float slot = getWidth() / (float) DOTS;
        float radius = Math.min(slot, getHeight()) / 4;
        for (int i = 0; i < DOTS; i++) {
            paint.setColor(i == active ? Color.rgb(0x3F, 0x7F, 0xBF) : Color.LTGRAY);
            canvas.drawCircle(slot * i + slot / 2, getHeight() / 2f, radius, paint);
        }
    }
}
