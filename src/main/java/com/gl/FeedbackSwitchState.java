package com.gl;

/**
 * Feedback switch channel states.
 */
public final class FeedbackSwitchState {
    /** Channel A state. */
    public boolean mSwitchA;
    /** Channel B state. */
    public boolean mSwitchB;
    /** Channel C state. */
    public boolean mSwitchC;
    /** Channel D state. */
    public boolean mSwitchD;
    /**
     * Each channel is held separately; a device with fewer channels still fills all four flags.
     */
    public FeedbackSwitchState(boolean mSwitchA, boolean mSwitchB, boolean mSwitchC, boolean mSwitchD) {
        this.mSwitchA = mSwitchA;
        this.mSwitchB = mSwitchB;
        this.mSwitchC = mSwitchC;
        this.mSwitchD = mSwitchD;
    }

    /** Get channel A state. */
    public boolean getSwitchA() {
        return mSwitchA;
    }
    /** Get channel B state. */
    public boolean getSwitchB() {
        return mSwitchB;
    }
    /** Get channel C state. */
    public boolean getSwitchC() {
        return mSwitchC;
    }
    /** Get channel D state. */
    public boolean getSwitchD() {
        return mSwitchD;
    }
}
