/*
 * Draws a ring that shrinks from full to nothing after start() and then notifies a listener once.
 * A ValueAnimator drives the remaining fraction from 1 to 0, and each update stores it and
 * redraws. The arc's sweep is that fraction of a full circle. Cancelling the countdown, by a
 * restart or by detaching the view, means the listener is not notified.
 */
package com.sylarex.newthinker.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that empties over ten seconds once started; when it is empty the listener's finish()
 * runs.
 */
public class CountDownView extends View {

    public interface OnLoadingFinishListener {
        void finish();
    }

    private static final long DURATION = 10000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Holds the fraction of the ring still shown, 1 when full and 0 when empty; it stays 1 until
     * start() runs.
     */
    private float remaining = 1f;
    private ValueAnimator animator;
    private OnLoadingFinishListener listener;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp, turned into pixels with the screen density.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void setOnLoadingFinishListener(OnLoadingFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        // A restart cancels the running countdown first, and that countdown's own listener marks
        // it cancelled, so only the new one can call finish().
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                remaining = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // This flag belongs to one animator, because cancel() is followed by onAnimationEnd;
            // without it a restart or a detach would still call finish().
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.finish();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by half the stroke width keeps the ring's outer edge inside the view
        // instead of clipped at its borders.
        float half = paint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        // The arc starts at the top (-90 degrees) and runs clockwise, so with remaining at 0.25 it
        // sweeps 90 degrees.
        canvas.drawArc(rect, -90, 360 * remaining, false, paint);
    }
}
