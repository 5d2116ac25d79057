/*
 * Describes a timer without its actions. It is the element type of the list delivered to
 * fromDeviceSmartPiTimerList and the payload of toDeviceSmartPiTimerSetSimple.
 */
package com.gl;

public final class SmartPiTimerSimple {
    public int mTimerId;
    public String mName;
    public int mTime;
    public int mWeek;
    public boolean mOnOff;

    public SmartPiTimerSimple(
        final int timerId,
        final String name,
        final int time,
        final int week,
        final boolean onOff) {
        mTimerId = timerId;
        mName = name;
        mTime = time;
        mWeek = week;
        mOnOff = onOff;
    }

    public int getTimerId() {
        return mTimerId;
    }

    public String getName() {
        return mName;
    }

    public int getTime() {
        return mTime;
    }

    public int getWeek() {
        return mWeek;
    }

    public boolean getOnOff() {
        return mOnOff;
    }
}
