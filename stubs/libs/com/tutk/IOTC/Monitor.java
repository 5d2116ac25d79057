// Stand-in for com.tutk.IOTC.Monitor of the TUTK IOTC/AV camera SDK (not served by Maven Central):
// a SurfaceView that draws the frames of the camera channel it is attached to, scaled to the view
// (or to fit, keeping the aspect ratio, unless fixXY), with pinch zoom up to maxZoom.
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class Monitor extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener,
        IRegisterIOTCListener {

    public boolean mEnableDither = true;

    private Camera camera;
    private int avChannel = -1;
    private float maxZoom = 1.0f;
    private float zoom = 1.0f;
    private boolean fixXY;
    private float pinchStart;
    private int surfaceWidth, surfaceHeight;
    private final Paint paint = new Paint();

    public Monitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        setOnTouchListener(this);
    }

    public void attachCamera(Camera camera, int avChannel) {
        this.camera = camera;
        this.avChannel = avChannel;
        camera.registerIOTCListener(this);
    }

    public void deattachCamera() {
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            camera = null;
        }
        avChannel = -1;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setFixXY(boolean fixXY) {
        this.fixXY = fixXY;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float dist = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                pinchStart = dist / zoom;
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pinchStart > 0) {
                zoom = Math.max(1.0f, Math.min(maxZoom, dist / pinchStart));
            }
            return true;
        }
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        if (camera != this.camera || avChannel != this.avChannel || bmp == null
                || surfaceWidth == 0 || surfaceHeight == 0) {
            return;
        }
        int w = surfaceWidth, h = surfaceHeight;
        if (!fixXY) {
            float scale = Math.min((float) surfaceWidth / bmp.getWidth(), (float) surfaceHeight / bmp.getHeight());
            w = (int) (bmp.getWidth() * scale);
            h = (int) (bmp.getHeight() * scale);
        }
        w = (int) (w * zoom);
        h = (int) (h * zoom);
        int left = (surfaceWidth - w) / 2, top = (surfaceHeight - h) / 2;
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) {
            return;
        }
        paint.setDither(mEnableDither);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(bmp, null, new Rect(left, top, left + w, top + h), paint);
        getHolder().unlockCanvasAndPost(canvas);
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length,
                                              int pFrmNo, byte[] pFrmInfoBuf, boolean isKeyFrame, int nReserve1) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
                                 int frameCount, int incompleteFrameCount) {
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
    }
}
