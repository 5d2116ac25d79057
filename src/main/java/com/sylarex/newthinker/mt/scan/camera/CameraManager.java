/*
 * Holds one android.hardware.Camera for the scanner and guards its use with a synchronized lock.
 * openDriver and closeDriver open and release it, and startPreview and stopPreview track the
 * preview in a flag. Frame and focus requests are ignored unless the camera is open and
 * previewing. Each request hands back one frame or one focus result to a handler as a message, so
 * the receiver has to ask again for the next one.
 */
package com.sylarex.newthinker.mt.scan.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The back camera of the code scanner: opens it on a preview surface, hands single preview frames
 * and auto-focus turns to a handler as messages.
 */
public class CameraManager {

    /**
     * Auto focus is asked for again this long after the last one ended.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private final Context context;
    private Camera camera;
    /**
     * Keeps startPreview and stopPreview from calling the camera twice in a row.
     */
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open opens the first back camera and returns null if there is none, which is
            // turned into an IOException here.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        // Runs on every call, so calling this again on an already open camera only attaches it to
        // the new surface.
        camera.setPreviewDisplay(holder);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            // Set to null so isOpen is false and a later openDriver opens the camera again.
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as message what, with the frame's width and
     * height as arg1 and arg2 and its bytes as obj.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // A one-shot callback gets only the next frame, so decoding needs a new request for
            // each frame.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // The size is read from the camera's current parameters, so width and height
                    // match the frame's bytes.
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    if (handler != null) {
                        handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * Focuses once; message what reaches the handler a moment after the focus has ended.
     */
    public synchronized void requestAutoFocus(final Handler handler, final int what) {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        // The message is held back 1500 ms, so a receiver that asks for focus
                        // again on each message focuses about every 1.5 seconds plus the focus
                        // time.
                        handler.sendMessageDelayed(handler.obtainMessage(what, success), AUTO_FOCUS_INTERVAL_MS);
                    }
                });
            } catch (RuntimeException e) {
                // Some cameras have no auto focus.
                e.printStackTrace();
            }
        }
    }

    /**
     * The whole preview frame (its Y plane) as a luminance source for the decoder.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // The crop starts at 0,0 and spans the whole width and height, and the image is not
        // mirrored, so the decoder sees the first width times height bytes (the Y plane) in full.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
