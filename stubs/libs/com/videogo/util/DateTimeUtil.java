// Stand-in for com.videogo.util.DateTimeUtil of the EZVIZ open SDK (not served by Maven Central).
package com.videogo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

    /** The current local time as yyyy-MM-dd HH:mm:ss. */
    public static String getNow() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
