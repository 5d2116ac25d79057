/*
 * Turns the hubs' raw time values into display text. It handles epoch seconds to a date string,
 * weekday bit masks to day names or check boxes, and minutes since midnight to "HH:mm", and it
 * builds the wheel item lists. All weekday masks share one layout, bit 0 Monday to bit 6 Sunday,
 * so getWeekDays, getWeekDayName and setWeekCheckBoxes agree on which bit is which day. Dates use
 * the phone's default time zone.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.widget.CheckBox;

import com.sylarex.newthinker.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts shown by the screens.
 */
public class TimeUtils {

    /**
     * A time in seconds since 1970, as the hubs and the services send it, as
     * "yyyy-MM-dd HH:mm:ss" (the clock time at 11 to 19).
     */
    public static String formatTime(String seconds) {
        // Surrounding whitespace is trimmed first, and a null or non-numeric string throws.
        // Example: "60" is 60000 ms, shown as 1970-01-01 00:01:00 on a phone set to UTC.
        long millis = Long.parseLong(seconds.trim()) * 1000L;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Weekday mask (0x01 Monday ... 0x40 Sunday) as the names of its days joined by ",", or
     * "every day" / "workdays" / "weekend" for those sets; "" when no day is set.
     */
    public static String getWeekText(byte week, Context context) {
        int[] names = {R.string.text_dot_mon, R.string.text_dot_tues, R.string.text_dot_wed,
                R.string.text_dot_thur, R.string.text_dot_fri, R.string.text_dot_sat, R.string.text_dot_sun};
        // Masks off bit 7, the byte's sign bit, so 0xFF still matches every day. The shorthands
        // need an exact match, so Monday to Saturday (0x3F) is listed day by day.
        int days = week & 0x7F;
        if (days == 0x7F) {
            return context.getString(R.string.text_every_day);
        } else if (days == 0x1F) {
            return context.getString(R.string.text_work_day);
        } else if (days == 0x60) {
            return context.getString(R.string.text_weekend);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            // Example: 0x15 sets bits 0, 2 and 4 and gives the Monday, Wednesday and Friday names
            // joined by commas.
            if ((days & (1 << i)) != 0) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(context.getString(names[i]));
            }
        }
        return sb.toString();
    }

    /**
     * Weekday mask (0x01 Monday ... 0x40 Sunday) as the names of all its days joined by ",",
     * without the "every day" style shorthands, so that one day's name can be looked up in it.
     */
    public static String getWeekDays(byte week, Context context) {
        int[] names = {R.string.text_dot_mon, R.string.text_dot_tues, R.string.text_dot_wed,
                R.string.text_dot_thur, R.string.text_dot_fri, R.string.text_dot_sat, R.string.text_dot_sun};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            // Only bits 0 to 6 are tested, so bit 7 is ignored here without masking.
            if ((week & (1 << i)) != 0) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(context.getString(names[i]));
            }
        }
        return sb.toString();
    }

    /**
     * Minutes since local midnight of a time in milliseconds.
     */
    public static int getTimeOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Uses the default time zone; for example, 14:30 local time gives 870.
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /**
     * The name (as getWeekDays gives it) of the weekday of a time in milliseconds, or of the day
     * after it.
     */
    public static String getWeekDayName(Context context, long millis, boolean nextDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        if (nextDay) {
            // Adding to DAY_OF_MONTH rolls over month and year ends.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Calendar counts Sunday as 1; the mask starts at Monday.
        int index = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // A single-bit mask, so the result is one name in exactly the text getWeekDays produces
        // and can be searched for in its output.
        return getWeekDays((byte) (1 << index), context);
    }

    /**
     * A condition's duration in minutes as "N minutes later"; "" for 0.
     */
    public static String getDurationText(Context context, int minutes) {
        if (minutes == 0) {
            return "";
        }
        // Example: 5 gives "5" followed directly by the minute text and the "after" text, with no
        // space added.
        return minutes + context.getString(R.string.text_minute) + context.getString(R.string.text_after);
    }

    /**
     * Minutes since midnight as "HH:mm".
     */
    public static String getTimeText(int minutes) {
        // Locale.ENGLISH keeps ASCII digits in any phone language. Values are not wrapped, so 605
        // gives "10:05" and 1440 gives "24:00".
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * "00" to "23", the items of an hour wheel.
     */
    public static ArrayList<String> getHourList() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            list.add(String.format(Locale.ENGLISH, "%02d", i));
        }
        return list;
    }

    /**
     * "00" to "59", the items of a minute wheel.
     */
    public static ArrayList<String> getMinuteList() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            list.add(String.format(Locale.ENGLISH, "%02d", i));
        }
        return list;
    }

    /**
     * Checks each weekday box whose bit is set in the mask (0x01 Monday ... 0x40 Sunday).
     */
    public static void setWeekCheckBoxes(byte week, Context context, CheckBox monday, CheckBox tuesday,
                                         CheckBox wednesday, CheckBox thursday, CheckBox friday,
                                         CheckBox saturday, CheckBox sunday) {
        CheckBox[] boxes = {monday, tuesday, wednesday, thursday, friday, saturday, sunday};
        for (int i = 0; i < boxes.length; i++) {
            // Box i follows bit i, so the argument order must stay Monday to Sunday; every box is
            // set, and boxes whose bit is clear are unchecked.
            boxes[i].setChecked((week & (1 << i)) != 0);
        }
    }
}
