/*
 * Thin static wrappers that send a tag and message to the Android log at error and info level.
 */
package com.ixretro.playlibrary.utils;

import android.util.Log;

public class LogUtil {
    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }
}
