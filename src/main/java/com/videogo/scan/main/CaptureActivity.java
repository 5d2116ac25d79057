/*
 * Opens the camera on a SurfaceView once the surface exists and the camera permission is granted,
 * whichever happens last. Frames come one at a time through one-shot preview callbacks. Each frame
 * is decoded by ZXing on a new thread, and the result is posted back to the main thread, which
 * either hands the text on and finishes or asks for the next frame. The decoding and done flags
 * keep at most one decode running and stop all work after the first hit. The camera is released on
 * pause and when the surface is destroyed.
 */
package com.videogo.scan.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sylarex.newthinker.activity.MemberInviteActivity;
import com.sylarex.newthinker.camera.AddCameraActivity;
import com.sylarex.newthinker.enumdata.ScanType;

/**
 * QR / bar code scanner: decodes the camera preview with ZXing, then hands the text on by the
 * "SCAN_TYPE" extra (a ScanType ordinal): INVITE opens MemberInviteActivity with "SCAN_RESULT"
 * (the account to invite); a camera UID goes back as "QR_STR", as the result when the caller
 * asked for one, else into the AddCameraActivity that opened the scan.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Matched in onRequestPermissionsResult to pick out this request.
     */
    private static final int REQUEST_CAMERA = 1;

    private Camera camera;
    private SurfaceHolder holder;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from frame hand-off until the decode result is back on the main thread.
     */
    private boolean decoding;
    /**
     * Set once a code is found; later frames are ignored.
     */
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        preview.getHolder().addCallback(this);
        // Below API 23 the permission is granted at install, so only newer systems ask here;
        // startPreview is retried when the answer comes.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // An empty result counts as a denial and closes the scanner.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startPreview();
            } else {
                finish();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Stored before startPreview, which needs the surface.
        this.holder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
        // Cleared so a late permission grant can't open the camera onto a destroyed surface.
        stopPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only startPreview, called from surfaceCreated or a granted permission, opens the camera
        // again.
        stopPreview();
    }

    private void startPreview() {
        // Skips when the camera is already open, there is no surface yet, or the permission is
        // missing.
        if (camera != null || holder == null || (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // Rotates only the on-screen preview; the frames given to the decoder stay as the
            // camera delivers them.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // One-shot, so one frame arrives; the callback is re-armed only after a decode that
            // finds nothing.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure part-way through releases whatever was opened, leaving camera null for a
            // later retry.
            stopPreview();
        }
    }

    private void stopPreview() {
        if (camera != null) {
            // The callback is cleared before release so no frame arrives for a released camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (done || decoding || data == null) {
            return;
        }
        // Read here, before the thread starts, because the camera may be released while the decode
        // runs.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decoding = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                try {
                    // The whole frame is the crop area, not mirrored; the luminance source reads
                    // the Y plane of the preview frame.
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                            0, 0, size.width, size.height, false);
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (NotFoundException e) {
                    // no code in this frame
                } finally {
                    // Reset after every frame, hit or miss, so no reader state carries over into
                    // the next decode.
                    reader.reset();
                }
                final Result found = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before re-arming so the next frame is accepted.
                        decoding = false;
                        if (found != null) {
                            handleResult(found.getText());
                        } else if (camera != null) {
                            camera.setOneShotPreviewCallback(CaptureActivity.this);
                        }
                    }
                });
            }
        }).start();
    }

    /** Hands the decoded text on as the caller's scan type asks. */
    public void handleResult(String text) {
        // Set first so a frame already queued can't start another hand-off.
        done = true;
        // A missing extra falls back to the TUTK ordinal, which takes one of the camera UID
        // branches below.
        int type = getIntent().getIntExtra("SCAN_TYPE", ScanType.TUTK.ordinal());
        if (type == ScanType.INVITE.ordinal()) {
            Intent intent = new Intent(this, MemberInviteActivity.class);
            intent.putExtra("SCAN_RESULT", text);
            startActivity(intent);
        } else if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("QR_STR", text);
            setResult(RESULT_OK, data);
        } else {
            Intent intent = new Intent(this, AddCameraActivity.class);
            // These flags reuse an AddCameraActivity already in the task and close the screens
            // above it, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("QR_STR", text);
            startActivity(intent);
        }
        // Finishes in every branch, which also delivers the result set above to the caller.
        finish();
    }
}
