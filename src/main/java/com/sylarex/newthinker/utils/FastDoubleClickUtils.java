/*
 * Detects taps that come too close together, using one timestamp shared by the whole app process.
 */
package com.sylarex.newthinker.utils;

public class FastDoubleClickUtils {

    private static long lastClickTime;

    private static long minClickInterval = 500;

    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeInterval = time - lastClickTime;

        // A call 300 ms after the last accepted click returns true and keeps the old timestamp.
        if (0 < timeInterval && timeInterval < minClickInterval) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
