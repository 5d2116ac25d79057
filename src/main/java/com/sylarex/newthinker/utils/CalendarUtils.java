/*
 * Calendar helpers that work relative to today or to a given month. Each method starts from a
 * fresh Calendar.getInstance() in the default time zone and locale. Day offsets are added to
 * DAY_OF_MONTH, and the lenient Calendar rolls any overflow into the next or previous month.
 */
package com.sylarex.newthinker.utils;

import android.util.Log;

import com.sylarex.newthinker.R;

import java.util.Calendar;

public class CalendarUtils {

    /**
     * month is 1-based and is converted to Calendar's 0-based MONTH. Rolling day 1 back by one
     * wraps inside the same month to its last day without changing the month, so February of a
     * leap year gives 29 and April gives 30.
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.set(Calendar.YEAR, year);
        calendarStart.set(Calendar.MONTH, month - 1);
        calendarStart.set(Calendar.DAY_OF_MONTH, 1);
        calendarStart.roll(Calendar.DAY_OF_MONTH, -1);
        return calendarStart.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * tmpRight is a day offset from today; 0 means today and -1 means yesterday. Saturday is the
     * starting value and stays only when none of the other six days match.
     */
    public static int getWeekdayNameRes(int tmpRight) {
        int resId = R.string.text_dot_sat;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + tmpRight);
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            resId = R.string.text_dot_sun;
        } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            resId = R.string.text_dot_mon;
        } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            resId = R.string.text_dot_tues;
        } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            resId = R.string.text_dot_wed;
        } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            resId = R.string.text_dot_thur;
        } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            resId = R.string.text_dot_fri;
        }
        return resId;
    }

    /**
     * Weeks start on Monday, and week 1 must contain all seven days of the new year. The date is
     * first moved to this week's Monday and then shifted by tmpRight days, so an offset of 7 gives
     * next week's number.
     */
    public static int getWeekOfYear(int tmpRight) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(7);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + tmpRight);
        int weeks = calendar.get(Calendar.WEEK_OF_YEAR);
        Log.e("getWeekNum", " weeks:" + weeks);
        return weeks;
    }

    /**
     * Returns a new Calendar set to today's time of day shifted by tmpRight days. For example, an
     * offset of 1 on the last day of a month lands on the 1st of the next month.
     */
    public static Calendar getDateWithOffset(int tmpRight) {
        Calendar date = Calendar.getInstance();
        Log.e("CalendarUtils", "date.get(Calendar.DATE):"+date.get(Calendar.DATE));
        date.set(Calendar.DATE, date.get(Calendar.DATE) + tmpRight);

        return date;
    }
}
