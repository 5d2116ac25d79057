package com.gl;

/**
 * Snapshot info for a device.
 */
public final class GlDevStateInfo {
    /** Device type. */
    public GlDevType mType;
    /** Connection state. */
    public DevConnectState mState;
    /** IP address. */
    public String mIp;
    /** MAC address. */
    public String mMac;
    /** Current firmware version. */
    public String mCurVer;
    /** Latest firmware version. */
    public String mLatestVer;
    /** Update flag. */
    public boolean mUpdateFlag;
    /**
     * Every field is stored as passed; the update flag is kept as given and is not derived here
     * from comparing the two version strings.
     */
    public GlDevStateInfo(GlDevType mType, DevConnectState mState, String mIp, String mMac, String mCurVer, String mLatestVer, boolean mUpdateFlag) {
        this.mType = mType;
        this.mState = mState;
        this.mIp = mIp;
        this.mMac = mMac;
        this.mCurVer = mCurVer;
        this.mLatestVer = mLatestVer;
        this.mUpdateFlag = mUpdateFlag;
    }

    /** Get device type. */
    public GlDevType getType() {
        return mType;
    }
    /** Get connection state. */
    public DevConnectState getState() {
        return mState;
    }
    /** Get IP address. */
    public String getIp() {
        return mIp;
    }
    /** Get MAC address. */
    public String getMac() {
        return mMac;
    }
    /** Get current version. */
    public String getCurVer() {
        return mCurVer;
    }
    /** Get latest version. */
    public String getLatestVer() {
        return mLatestVer;
    }
    /** Get update flag. */
    public boolean getUpdateFlag() {
        return mUpdateFlag;
    }
}
