/*
 * Carries one cycle-arm entry: a switch id, an on/off byte, on and off timers, a final state, a
 * week byte, start and end times, and a name. PlugHandle.plugCycleArmSet sends one, and
 * PlugHandleObserver.onPlugCycleArmListGet delivers a list of them.
 */
package com.gl;

public final class PlugCycleArmInfo {

    public byte mSwitchId;

    public byte mOnOff;

    public short mOnTimer;

    public short mOffTimer;

    public byte mFinalState;

    public byte mWeek;

    public int mStartTime;

    public int mEndTime;

    public String mName;

    /**
     * Nine positional arguments in field order; the two shorts and the two ints sit side by side,
     * so swapping mOnTimer with mOffTimer, or mStartTime with mEndTime, still compiles.
     */
    public PlugCycleArmInfo(byte mSwitchId,byte mOnOff,short mOnTimer,short mOffTimer,byte mFinalState,byte mWeek,int mStartTime,int mEndTime,String mName) {
        this.mSwitchId = mSwitchId;
        this.mOnOff = mOnOff;
        this.mOnTimer = mOnTimer;
        this.mOffTimer = mOffTimer;
        this.mFinalState = mFinalState;
        this.mWeek = mWeek;
        this.mStartTime = mStartTime;
        this.mEndTime = mEndTime;
        this.mName = mName;
    }

    public int getEndTime() {
        return mEndTime;
    }

    public byte getFinalState() {
        return mFinalState;
    }

    public String getName() {
        return mName;
    }

    public short getOffTimer() {
        return mOffTimer;
    }

    public byte getOnOff() {
        return mOnOff;
    }

    public short getOnTimer() {
        return mOnTimer;
    }

    public int getStartTime() {
        return mStartTime;
    }

    public byte getSwitchId() {
        return mSwitchId;
    }

    public byte getWeek() {
        return mWeek;
    }
}
