/*
 * Custom-drawn toggle that keeps its state in checked and redraws on each change; the view listens
 * to its own clicks, and onDraw derives the thumb position and the track shade from checked and
 * isEnabled.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Slide switch: a track with a thumb at the left (off) or right (on). A tap while enabled moves
 * the thumb over and reports the new state through OnSlideListener; setChecked moves it without
 * reporting.
 */
public class SwitchButton extends View implements View.OnClickListener {

    public interface OnSlideListener {
        void onSlide(boolean check);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private Drawable thumb;
    private boolean checked;
    private OnSlideListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view handles its own clicks; as with any View, a disabled one gets no click, so a
        // tap changes the state only while enabled.
        setOnClickListener(this);
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.listener = listener;
    }

    /**
     * Changes only the state and the picture; the listener is not told.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setThumbDrawableRes(int resId) {
        thumb = getResources().getDrawable(resId);
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // The state flips before the listener runs, so onSlide receives the new value and
        // isChecked already returns it.
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.onSlide(checked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(isEnabled() ? Color.argb(0x55, 0xFF, 0xFF, 0xFF) : Color.argb(0x22, 0xFF, 0xFF, 0xFF));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        // The thumb is an h by h square at either end: a 100 by 40 switch puts it at 60 when
        // checked and at 0 when not.
        int left = checked ? (int) (getWidth() - h) : 0;
        if (thumb != null) {
            thumb.setBounds(left, 0, left + (int) h, (int) h);
            thumb.draw(canvas);
        } else {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(left + h / 2, h / 2, h / 2, paint);
        }
    }
}
