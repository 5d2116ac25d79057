/*
 * Describes one timer: its id, order, on/off byte, the PlugCtrlState it applies, week byte, delay
 * on/off byte, name, time and delay time. It travels to PlugHandle.plugTimerAction inside a
 * PlugTimerActionInfo and arrives in lists through onGetPlugTimerListResponse.
 */
package com.gl;

public final class PlugTimerInfo {

    public byte mTimerId;

    public byte mTimerOrder;

    public byte mTimerOnoff;

    /**
     * Held by reference, so getTimerState returns this same PlugCtrlState object, and setting its
     * public flags changes this timer too.
     */
    public PlugCtrlState mTimerState;

    public byte mTimerWeek;

    public byte mTimerDelayOnoff;

    public String mTimerName;

    public int mTimerTime;

    public int mTimerDelayTime;

    /**
     * The String name sits between the byte arguments and the int arguments, which blocks swapping
     * it. mTimerTime and mTimerDelayTime are both int, though, so swapping those two compiles
     * silently.
     */
    public PlugTimerInfo(byte mTimerId,byte mTimerOrder,byte mTimerOnoff,PlugCtrlState mTimerState,byte mTimerWeek,byte mTimerDelayOnoff,String mTimerName,int mTimerTime,int mTimerDelayTime) {
        this.mTimerId = mTimerId;
        this.mTimerOrder = mTimerOrder;
        this.mTimerOnoff = mTimerOnoff;
        this.mTimerState = mTimerState;
        this.mTimerWeek = mTimerWeek;
        this.mTimerDelayOnoff = mTimerDelayOnoff;
        this.mTimerName = mTimerName;
        this.mTimerTime = mTimerTime;
        this.mTimerDelayTime = mTimerDelayTime;
    }

    public byte getTimerDelayOnoff() {
        return mTimerDelayOnoff;
    }

    public int getTimerDelayTime() {
        return mTimerDelayTime;
    }

    public byte getTimerId() {
        return mTimerId;
    }

    public String getTimerName() {
        return mTimerName;
    }

    public byte getTimerOnoff() {
        return mTimerOnoff;
    }

    public byte getTimerOrder() {
        return mTimerOrder;
    }

    public PlugCtrlState getTimerState() {
        return mTimerState;
    }

    public int getTimerTime() {
        return mTimerTime;
    }

    public byte getTimerWeek() {
        return mTimerWeek;
    }
}
