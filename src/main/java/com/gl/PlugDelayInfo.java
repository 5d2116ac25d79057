/*
 * Describes one delay entry: a plug number, an on/off flag, a delay value and a state flag for
 * after the delay. PlugHandle.plugDelayAct takes one, and PlugDelayActAckInfo holds a list of
 * them.
 */
package com.gl;

public final class PlugDelayInfo {

    public byte mPlugDelayNum;

    public boolean mPlugDelayOnOff;

    public int mPlugDelay;

    public boolean mPlugStateAfterDelay;

    /**
     * mPlugDelayNum is a signed Java byte, so a plug number of 200 is stored as -56 and reads back
     * as 200 only after & 0xFF.
     */
    public PlugDelayInfo(byte mPlugDelayNum, boolean mPlugDelayOnOff, int mPlugDelay, boolean mPlugStateAfterDelay) {
        this.mPlugDelayNum = mPlugDelayNum;
        this.mPlugDelayOnOff = mPlugDelayOnOff;
        this.mPlugDelay = mPlugDelay;
        this.mPlugStateAfterDelay = mPlugStateAfterDelay;
    }

    public int getPlugDelay() {
        return mPlugDelay;
    }

    public byte getPlugDelayNum() {
        return mPlugDelayNum;
    }

    public boolean getPlugDelayOnOff() {
        return mPlugDelayOnOff;
    }

    public boolean getPlugStateAfterDelay() {
        return mPlugStateAfterDelay;
    }
}
