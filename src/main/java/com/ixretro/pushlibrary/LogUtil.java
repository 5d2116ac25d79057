/*
 * Thin static wrappers that pass a tag and message to Android's info and error logs.
 */
package com.ixretro.pushlibrary;

import android.util.Log;

public class LogUtil {
    public static void LOGI(String TAG, String Msg) {
        Log.i(TAG, Msg);
    }

    public static void LOGE(String TAG, String Msg, boolean isEnable) {
        Log.e(TAG, Msg);
    }
}
