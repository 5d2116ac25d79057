/*
 * Describes the switch control state as nine independent flags. There is a rock-back flag, then
 * for each channel A to D a flag saying whether it is controllable and a flag saying whether it is
 * currently on. Nothing ties an on flag to its controllable flag, so a channel can be marked on
 * while not controllable.
 */
package com.gl;

public final class SwitchCtrlInfo {
    /**
     * Stored as given; no other field here depends on it.
     */
    public boolean mRockBack;
    public boolean mACtrl;  // A路是否可控
    /**
     * B, C and D follow the same pattern as A, being the controllable flags for those channels.
     */
    public boolean mBCtrl;
    public boolean mCCtrl;
    public boolean mDCtrl;
    public boolean mAOn;  // A路当前是否开着
    public boolean mBOn;
    public boolean mCOn;
    public boolean mDOn;

    public SwitchCtrlInfo(
            final boolean rockBack,
            final boolean ACtrl,
            final boolean BCtrl,
            final boolean CCtrl,
            final boolean DCtrl,
            final boolean AOn,
            final boolean BOn,
            final boolean COn,
            final boolean DOn) {
        mRockBack = rockBack;
        mACtrl = ACtrl;
        mBCtrl = BCtrl;
        mCCtrl = CCtrl;
        mDCtrl = DCtrl;
        mAOn = AOn;
        mBOn = BOn;
        mCOn = COn;
        mDOn = DOn;
    }

    public boolean getRockBack() {
        return mRockBack;
    }

    public boolean getACtrl() {
        return mACtrl;
    }

    public boolean getBCtrl() {
        return mBCtrl;
    }

    public boolean getCCtrl() {
        return mCCtrl;
    }

    public boolean getDCtrl() {
        return mDCtrl;
    }

    public boolean getAOn() {
        return mAOn;
    }

    public boolean getBOn() {
        return mBOn;
    }

    public boolean getCOn() {
        return mCOn;
    }

    public boolean getDOn() {
        return mDOn;
    }
}
