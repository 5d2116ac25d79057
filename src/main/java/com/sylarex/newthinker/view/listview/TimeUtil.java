/*
 * Formats the current time as year-month-day hours:minutes:seconds in 24-hour form, with a new
 * formatter for each call.
 */
package com.sylarex.newthinker.view.listview;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time text for the list's "last refreshed" line.
 */
public class TimeUtil {

    public static String mGetDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
