// Stand-in for com.videogo.util.LogUtil of the EZVIZ open SDK (not served by Maven Central).
package com.videogo.util;

import android.util.Log;

public class LogUtil {

    public static void debugLog(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
