/*
 * Formats a byte count as a short readable size in 1024-based units, choosing the largest unit the
 * value reaches.
 */
package com.sylarex.newthinker.utils;

import java.text.DecimalFormat;

public class SDCardUtils {

    public static String formatSize(long size) {
        StringBuffer str = new StringBuffer();
        // The pattern "###.0" always shows one decimal, so 1536 bytes gives 1.5KB and exactly
        // 1048576 gives 1.0MB. Zero or negative sizes become 0B, and 1 to 1023 print as whole
        // bytes.
        DecimalFormat df = new DecimalFormat("###.0");
        if (size >= 1024 * 1024 * 1024) {
            str.append(df.format(size / (1024 * 1024 * (double) 1024)));
            str.append("GB");
        } else if (size >= 1024 * 1024) {
            str.append(df.format(size / (1024 * (double) 1024)));
            str.append("MB");
        } else if (size >= 1024) {
            str.append(df.format(size / (double) 1024));
            str.append("KB");
        } else if (size < 1024) {
            if (size <= 0) {
                str.append("0B");
            } else {
                str.append((int) size);
                str.append("B");
            }
        }
        return str.toString();
    }
}
