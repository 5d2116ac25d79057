/*
 * Holds eight flags for four numbered plugs, one Ctrl flag and one State flag per plug.
 * PlugHandle.plugCtrl takes one as input, and PlugTimerInfo keeps one as its mTimerState. The
 * fields are public and mutable, and each getter returns the field's current value.
 */
package com.gl;

public final class PlugCtrlState {

    public boolean mPlugCtrlOne;

    public boolean mPlugCtrlTwo;

    public boolean mPlugCtrlThree;

    public boolean mPlugCtrlFour;

    public boolean mPlugOneState;

    public boolean mPlugTwoState;

    public boolean mPlugThreeState;

    public boolean mPlugFourState;

    /**
     * The arguments run all four Ctrl flags first, then all four State flags. For example, new
     * PlugCtrlState(true, false, false, false, false, true, false, false) sets only mPlugCtrlOne
     * and mPlugTwoState, and swapping two of these positional booleans still compiles.
     */
    public PlugCtrlState(boolean mPlugCtrlOne,boolean mPlugCtrlTwo,boolean mPlugCtrlThree,boolean mPlugCtrlFour,boolean mPlugOneState,boolean mPlugTwoState,boolean mPlugThreeState,boolean mPlugFourState) {
        this.mPlugCtrlOne = mPlugCtrlOne;
        this.mPlugCtrlTwo = mPlugCtrlTwo;
        this.mPlugCtrlThree = mPlugCtrlThree;
        this.mPlugCtrlFour = mPlugCtrlFour;
        this.mPlugOneState = mPlugOneState;
        this.mPlugTwoState = mPlugTwoState;
        this.mPlugThreeState = mPlugThreeState;
        this.mPlugFourState = mPlugFourState;
    }

    public boolean getPlugCtrlFour() {
        return mPlugCtrlFour;
    }

    public boolean getPlugCtrlOne() {
        return mPlugCtrlOne;
    }

    public boolean getPlugCtrlThree() {
        return mPlugCtrlThree;
    }

    public boolean getPlugCtrlTwo() {
        return mPlugCtrlTwo;
    }

    public boolean getPlugFourState() {
        return mPlugFourState;
    }

    public boolean getPlugOneState() {
        return mPlugOneState;
    }

    public boolean getPlugThreeState() {
        return mPlugThreeState;
    }

    public boolean getPlugTwoState() {
        return mPlugTwoState;
    }
}
