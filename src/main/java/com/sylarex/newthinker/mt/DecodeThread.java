/*
 * Starts a looper thread whose DecodeHandler decodes preview frames away from the main thread. The
 * constructor collects the decode hints, and run creates the handler on this thread's own looper.
 * getHandler blocks on a latch until run has done that, so callers must start the thread before
 * calling it or they wait forever.
 */
package com.sylarex.newthinker.mt;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes the preview frames, so that the screen stays responsive.
 */
final class DecodeThread extends Thread {

    private final MtAirSwitchScanConfig activity;
    /**
     * Read only by the DecodeHandler built in run, so every hint must be put in before the thread
     * starts.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    /**
     * Counted down once, after handler is set, so getHandler never returns before run has built
     * it.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    /**
     * With no formats given, QR codes are looked for (the air switch carries its serial as one).
     */
    DecodeThread(MtAirSwitchScanConfig activity, Collection<BarcodeFormat> decodeFormats,
                 String characterSet, ResultPointCallback resultPointCallback) {
        this.activity = activity;
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // The callback is passed to the decoder as it stands, so found points can be drawn on the
        // viewfinder while a frame is decoded.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    /**
     * Blocks the caller until run has created the handler; if the wait is interrupted, it may
     * return null.
     */
    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        // A Handler binds to the looper of the thread that creates it, so the looper is prepared
        // first and DecodeHandler is built here, on this thread.
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        // Blocks until DecodeHandler quits this looper on R.id.quit.
        Looper.loop();
    }
}
