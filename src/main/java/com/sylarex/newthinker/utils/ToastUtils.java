/*
 * Shows short toasts through one shared static Toast: each show cancels the previous toast before
 * making the next one, and the timed variant also schedules a cancel of the toast it just showed
 * on the main looper.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Shows short messages. One toast is reused, so a new message replaces the one still showing
 * instead of queueing behind it.
 */
public class ToastUtils {

    private static Toast toast;

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context is used so the static toast does not keep an activity alive.
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Shows the message and takes it down after the given milliseconds.
     */
    public static void show(Context context, int resId, int duration) {
        show(context, resId);
        // The toast is captured now, so the delayed cancel takes down this message and not a later
        // one that has replaced the static field.
        final Toast shown = toast;
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                shown.cancel();
            }
        }, duration);
    }
}
