/*
 * Holds one step of a timer's action list: a sub-device id, a value string, a delay and an IR data
 * string. All four are stored exactly as given and returned unchanged by the getters.
 */
package com.gl;

public final class SmartPiTimerAction {
    public int mSubId;
    public String mValue;
    public int mDelay;
    public String mIrData;

    public SmartPiTimerAction(
        final int subId,
        final String value,
        final int delay,
        final String irData) {
        mSubId = subId;
        mValue = value;
        mDelay = delay;
        mIrData = irData;
    }

    public int getSubId() {
        return mSubId;
    }

    public String getValue() {
        return mValue;
    }

    public int getDelay() {
        return mDelay;
    }

    public String getIrData() {
        return mIrData;
    }
}
