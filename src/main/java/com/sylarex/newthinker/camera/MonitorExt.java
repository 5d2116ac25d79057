/*
 * A TUTK Monitor view, used as the live-view monitor, that can stop drawing frames and can pass
 * touches on. receiveFrameData draws only while the visible flag set by setIsvisible is true, and
 * onTouch hands each event to an optional MonitorTouchListener before Monitor's own handling.
 */
package com.sylarex.newthinker.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Monitor;

public class MonitorExt extends Monitor {

    private boolean visible = true;
    public MonitorTouchListener monitorTouch;

    public MonitorExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener sees the event first, but the return value still comes from Monitor's
        // handling, so the listener cannot consume the touch.
        if (monitorTouch != null){
            monitorTouch.dispatchTouch(v, event);
        }
        return super.onTouch(v, event);
    }

    @Override
    public void receiveFrameData(Camera camera, int channel, Bitmap bitmap) {
        // Frames that arrive while visible is false are dropped.
        if (visible) {
            super.receiveFrameData(camera, channel, bitmap);
        }
    }

    public void setIsvisible(boolean isVisible){
        visible = isVisible;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);
    }

    /**
     * Callback for seeing the monitor's touches; it is given the same view and event that Monitor
     * then handles.
     */
    public interface MonitorTouchListener{
        void dispatchTouch(View v, MotionEvent event);
    }

    /**
     * Passing null turns the forwarding off.
     */
    public void setMonitorTouch(MonitorTouchListener monitorTouch) {
        this.monitorTouch = monitorTouch;
    }
}
