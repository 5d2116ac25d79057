/*
 * Describes a scene condition on a Wi-Fi socket: two flags plus the switch states to match, stored
 * as given.
 */
package com.gl;

/**
 * Condition on a Wi-Fi socket state.
 */
public final class PlugConditionInfo {

    public boolean mIsPowerMode;
    public boolean mIsPowerStart;
    /**
     * Stored by reference and may be shared with whoever built it; this class does not check it
     * for null.
     */
    public SwitchCtrlInfo mSwitchCtrlInfo;

    public PlugConditionInfo(
            boolean isPowerMode,
            boolean isPowerStart,
            SwitchCtrlInfo switchCtrlInfo
    ) {
        this.mIsPowerMode = isPowerMode;
        this.mIsPowerStart = isPowerStart;
        this.mSwitchCtrlInfo = switchCtrlInfo;
    }

    public boolean getIsPowerMode() {
        return this.mIsPowerMode;
    }

    public boolean getIsPowerStart() {
        return this.mIsPowerStart;
    }

    public SwitchCtrlInfo getSwitchCtrlInfo() {
        return this.mSwitchCtrlInfo;
    }
}
