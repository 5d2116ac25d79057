package com.gl;

/**
 * Gas guard state.
 */
public final class GasGuardState {
    /** Alarm level. */
    public int mAlarmLevel;
    /** Gas value. */
    public int mGasValue;
    /** Hand present. */
    public boolean mHasHand;
    /** Hand on state. */
    public boolean mHandOn;
    /**
     * Alarm level and gas value are raw ints with no range check.
     */
    public GasGuardState(int mAlarmLevel, int mGasValue, boolean mHasHand, boolean mHandOn) {
        this.mAlarmLevel = mAlarmLevel;
        this.mGasValue = mGasValue;
        this.mHasHand = mHasHand;
        this.mHandOn = mHandOn;
    }

    /** Get alarm level. */
    public int getAlarmLevel() {
        return mAlarmLevel;
    }
    /** Get gas value. */
    public int getGasValue() {
        return mGasValue;
    }
    /** Get whether hand is present. */
    public boolean getHasHand() {
        return mHasHand;
    }
    /** Get hand on state. */
    public boolean getHandOn() {
        return mHandOn;
    }
}
