/*
 * Drives a barcode scan between the UI thread and a separate DecodeThread, using the State field
 * to decide which messages still act. The constructor starts the thread and the camera preview and
 * asks for the first frame. A failed decode asks for the next frame at once; a successful one
 * hands the text and an optional bitmap to the activity and waits for restart_preview before
 * scanning again. quitSynchronously stops the camera and the decode thread and drops any queued
 * decode results.
 */
package com.sylarex.newthinker.mt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.mt.scan.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.videogo.util.LogUtil;

import java.util.Collection;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class CaptureActivityHandler extends Handler {

    private static final String TAG = CaptureActivityHandler.class.getSimpleName();

    private final MtAirSwitchScanConfig activity;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    private State state;

    /**
     * PREVIEW means a frame is out for decoding, and SUCCESS means a result was delivered and
     * scanning is paused. DONE, set on shutdown, makes both auto_focus and restartPreviewAndDecode
     * do nothing.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    CaptureActivityHandler(MtAirSwitchScanConfig activity, Collection<BarcodeFormat> decodeFormats,
                           String characterSet, CameraManager cameraManager) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet, new ViewfinderResultPointCallback(activity
                .getmViewfinderView()));
        decodeThread.start();
        // The state starts as SUCCESS so that restartPreviewAndDecode below passes its check and
        // sends the first frame request.
        state = State.SUCCESS;
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.restart_preview:
                LogUtil.debugLog(TAG, "Got restart preview message");
                restartPreviewAndDecode();
                break;
            case R.id.decode_succeeded:
                LogUtil.debugLog(TAG, "Got decode succeeded message");
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                // The bitmap is optional, and a missing bundle or key gives null. The text may
                // arrive either as a zxing Result or as a plain String.
                Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(
                        "barcode_bitmap");

                Object obj = message.obj;
                if (obj instanceof Result) {
                    Result result = (Result) obj;
                    activity.handleDecode(result.getText(), barcode);
                } else if (obj instanceof String) {
                    activity.handleDecode((String) obj, barcode);
                }
                break;
            case R.id.decode_failed:// We're decoding as fast as possible, so when one decode fails,
                // start another.
                state = State.PREVIEW;
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                break;
            case R.id.return_scan_result:
                LogUtil.debugLog(TAG, "Got return scan result message");
                activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
                activity.finish();
                break;
            case R.id.launch_product_query:
                LogUtil.debugLog(TAG, "Got product query message");
                String url = (String) message.obj;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // FLAG_ACTIVITY_NEW_DOCUMENT opens the link as a separate document task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                activity.startActivity(intent);
                break;
            case R.id.auto_focus:
                // Keep requesting auto focus while previewing.
                if (state == State.PREVIEW) {
                    cameraManager.requestAutoFocus(this, R.id.auto_focus);
                }
                break;
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        // The quit message goes to the decode thread's own handler, and the join then waits for
        // that thread to end.
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            // Wait at most half a second
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Be absolutely sure we don't send any queued up messages
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        // Continue capturing frames
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            // The frame goes to the decode thread's handler tagged decode. Focus is requested with
            // this handler and auto_focus, the id that handleMessage uses to repeat it.
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            cameraManager.requestAutoFocus(this, R.id.auto_focus);
            activity.drawViewfinder();
        }
    }

}
