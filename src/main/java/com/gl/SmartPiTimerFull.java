/*
 * Describes a timer together with its actions. It has the same id, name, time, week and on/off
 * fields as SmartPiTimerSimple, plus a list of SmartPiTimerAction steps. It is what SmartPiHandle
 * sends when setting a full timer and what the detail callback returns.
 */
package com.gl;

import java.util.ArrayList;

public final class SmartPiTimerFull {
    public int mTimerId;
    public String mName;
    public int mTime;
    public int mWeek;
    public boolean mOnOff;
    public ArrayList<SmartPiTimerAction> mActionList;

    public SmartPiTimerFull(
        final int timerId,
        final String name,
        final int time,
        final int week,
        final boolean onOff,
        final ArrayList<SmartPiTimerAction> actionList) {
        mTimerId = timerId;
        mName = name;
        mTime = time;
        mWeek = week;
        mOnOff = onOff;
        // Keeps the caller's list reference without copying it, so getActionList hands out the
        // same live list that the caller passed in.
        mActionList = actionList;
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

    public ArrayList<SmartPiTimerAction> getActionList() {
        return mActionList;
    }
}
