/*
 * Round touch pad whose knob follows the finger up to two thirds of the pad radius and whose
 * offset from the centre becomes one of eight directions or centre. onTouchEvent moves the knob,
 * picks the direction and tells the OnShakeListener. onDraw paints the pad and knob from knobX and
 * knobY. In state-change mode lastDirection decides whether a callback is due.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Joystick for turning a camera: the knob follows the finger inside the pad, the listener gets
 * the direction (one of eight) while it is held off centre and onFinish when it is let go.
 */
public class RockerView extends View {

    public enum Direction {
        DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN,
        DIRECTION_UP_LEFT, DIRECTION_UP_RIGHT, DIRECTION_DOWN_LEFT, DIRECTION_DOWN_RIGHT,
        DIRECTION_CENTER
    }

    public enum DirectionMode {
        DIRECTION_8
    }

    /** MOVE reports on every move, STATE_CHANGE only when the direction changes. */
    public enum CallBackMode {
        CALL_BACK_MODE_MOVE, CALL_BACK_MODE_STATE_CHANGE
    }

    public interface OnShakeListener {
        void onBegin();

        void direction(Direction direction);

        void onFinish();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnShakeListener listener;
    private CallBackMode callBackMode = CallBackMode.CALL_BACK_MODE_STATE_CHANGE;
    private Direction lastDirection = Direction.DIRECTION_CENTER;
    /**
     * Minus one in both means no finger is on the pad, and onDraw then puts the knob in the
     * centre.
     */
    private float knobX = -1;
    private float knobY = -1;

    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBackMode(CallBackMode mode) {
        callBackMode = mode;
    }

    public void setOnShakeListener(DirectionMode mode, OnShakeListener listener) {
        this.listener = listener;
    }

    /**
     * Half the shorter side, so the pad is the largest circle that fits the view.
     */
    private float padRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = padRadius();
        paint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.argb(0xCC, 0xFF, 0xFF, 0xFF));
        canvas.drawCircle(knobX < 0 ? cx : knobX, knobY < 0 ? cy : knobY, r / 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onBegin();
                }
            // ACTION_DOWN falls through to here, so the first touch already places the knob and
            // reports a direction right after onBegin.
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - cx;
                float dy = event.getY() - cy;
                double distance = Math.hypot(dx, dy);
                float limit = padRadius() * 2 / 3;
                // A touch beyond the limit is scaled back along the same line: on a 300 by 300
                // view the limit is 100, so a touch 200 to the right of centre puts the knob 100
                // to the right.
                if (distance > limit) {
                    dx = (float) (dx * limit / distance);
                    dy = (float) (dy * limit / distance);
                }
                knobX = cx + dx;
                knobY = cy + dy;
                invalidate();
                // The dead zone uses the unclamped distance: with a pad radius of 150, any touch
                // within 25 of the centre reports DIRECTION_CENTER.
                Direction direction = distance < padRadius() / 6 ? Direction.DIRECTION_CENTER : directionOf(dx, dy);
                // In state-change mode a repeat of the last direction is skipped; in move mode
                // every event is reported, repeats included.
                if (listener != null && (callBackMode == CallBackMode.CALL_BACK_MODE_MOVE || direction != lastDirection)) {
                    listener.direction(direction);
                }
                lastDirection = direction;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = -1;
                knobY = -1;
                // Reset so the next press starts from centre; in state-change mode a first touch
                // inside the dead zone is then not reported.
                lastDirection = Direction.DIRECTION_CENTER;
                invalidate();
                if (listener != null) {
                    listener.onFinish();
                }
                break;
        }
        return true;
    }

    /** Eight sectors of 45 degrees, screen y pointing down. */
    private static Direction directionOf(float dx, float dy) {
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        // atan2 gives -180 to 180 degrees; shifting negatives keeps the angle in 0 to 360 for the
        // sector maths.
        if (angle < 0) {
            angle += 360;
        }
        // Adding 22.5 degrees centres each 45 degree sector on its direction: 100 degrees gives
        // 122.5 / 45 = 2, DOWN, since y grows downward; 350 wraps to 12.5, sector 0, RIGHT; 315
        // gives 337.5 / 45 = 7, which the default maps to UP_RIGHT.
        int sector = (int) (((angle + 22.5) % 360) / 45);
        switch (sector) {
            case 0:
                return Direction.DIRECTION_RIGHT;
            case 1:
                return Direction.DIRECTION_DOWN_RIGHT;
            case 2:
                return Direction.DIRECTION_DOWN;
            case 3:
                return Direction.DIRECTION_DOWN_LEFT;
            case 4:
                return Direction.DIRECTION_LEFT;
            case 5:
                return Direction.DIRECTION_UP_LEFT;
            case 6:
                return Direction.DIRECTION_UP;
            default:
                return Direction.DIRECTION_UP_RIGHT;
        }
    }
}
