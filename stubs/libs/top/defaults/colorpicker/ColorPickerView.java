// Stand-in for top.defaults.colorpicker.ColorPickerView of the color picker library (not served by
// Maven Central): a hue/saturation wheel; a touch picks the color under the finger, and every new
// color goes to the subscribed observers. Only the members the app uses.
package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    private final List<ColorObserver> observers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void subscribe(ColorObserver observer) {
        observers.add(observer);
    }

    public void unsubscribe(ColorObserver observer) {
        observers.remove(observer);
    }

    public void setInitialColor(int color) {
        setColor(color, false);
    }

    public int getColor() {
        return color;
    }

    private void setColor(int color, boolean fromUser) {
        this.color = color;
        invalidate();
        for (ColorObserver observer : new ArrayList<>(observers)) {
            observer.onColor(color, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float cx = getWidth() / 2f;
                float cy = getHeight() / 2f;
                float radius = Math.max(1f, Math.min(cx, cy));
                float dx = event.getX() - cx;
                float dy = event.getY() - cy;
                float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
                float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
                setColor(Color.HSVToColor(new float[]{hue, saturation, 1f}), true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        // The stub fills the circle with the current color, whereas the library draws the hue and
        // saturation wheel with a marker at the picked point.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
