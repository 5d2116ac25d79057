/*
 * A TUTK Monitor view whose frame drawing can be switched off: each frame reaches Monitor only
 * while the visible flag is true, and setIsvisible changes that flag.
 */
package com.sylarex.newthinker.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Monitor;

public class Monitor2 extends Monitor {


    /**
     * Starts true, so frames are drawn until setIsvisible(false) is called.
     */
    private boolean visible = true;

    public Monitor2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void receiveFrameData(Camera camera, int channel, Bitmap bitmap) {
        // Frames arriving while the flag is false are dropped rather than drawn.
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
}
