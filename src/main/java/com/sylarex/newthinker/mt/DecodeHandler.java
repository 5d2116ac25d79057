/*
 * Lives on DecodeThread's looper and decodes one preview frame per R.id.decode message with
 * ZXing's MultiFormatReader, using the hints DecodeThread built. Each frame becomes a binary
 * bitmap through the camera manager's luminance source. The result goes to the activity's capture
 * handler as decode_succeeded with the Result or as decode_failed. R.id.quit stops the looper, and
 * every message after that is dropped.
 */
package com.sylarex.newthinker.mt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sylarex.newthinker.R;

import java.util.Map;

/**
 * Runs on the decode thread: decodes one preview frame per decode message and tells the capture
 * handler whether a code was found.
 */
final class DecodeHandler extends Handler {

    /**
     * Supplies the camera manager that builds frames and the capture handler that receives
     * results.
     */
    private final MtAirSwitchScanConfig activity;
    private final MultiFormatReader multiFormatReader;
    /**
     * Set false only by R.id.quit; after that every message is ignored, even decode messages
     * already queued.
     */
    private boolean running = true;

    DecodeHandler(MtAirSwitchScanConfig activity, Map<DecodeHintType, Object> hints) {
        this.activity = activity;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.decode) {
            // The frame's width and height come in arg1 and arg2, as
            // CameraManager.requestPreviewFrame packs them.
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            running = false;
            // Quitting this thread's looper makes Looper.loop in DecodeThread.run return, which
            // ends the thread.
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    activity.getCameraManager().buildLuminanceSource(data, width, height)));
            // Uses the hints given once in the constructor, so the formats and result point
            // callback stay fixed for the handler's life.
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // no code in this frame
        } finally {
            // Reset after every frame, found or not, so no state carries over to the next frame.
            multiFormatReader.reset();
        }
        Handler handler = activity.getHandler();
        // The capture handler is null once the activity's onPause has torn it down, so a late
        // result is dropped.
        if (handler == null) {
            return;
        }
        if (rawResult != null) {
            Message.obtain(handler, R.id.decode_succeeded, rawResult).sendToTarget();
        } else {
            Message.obtain(handler, R.id.decode_failed).sendToTarget();
        }
    }
}
