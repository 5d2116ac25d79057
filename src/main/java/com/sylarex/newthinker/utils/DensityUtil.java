/*
 * Converts dp to whole pixels with the display density.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;

/**
 * Converts sizes between dp and pixels.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
        // 0.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
