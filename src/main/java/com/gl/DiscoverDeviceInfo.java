package com.gl;

/**
 * Discovered device record.
 */
public final class DiscoverDeviceInfo {
    /** Display name. */
    public String mName;
    /** Main type. */
    public DeviceMainType mMainType;
    /** Sub type. */
    public int mType;
    /** Device md5. */
    public String mMD5;
    /** IP address. */
    public String mIp;
    /** Token. */
    public short mToken;
    /** Discover state. */
    public DiscoverType mDiscoverEnum;
    /** Bluetooth mac. */
    public String mBtMac;
    /**
     * The token is a short, so values above 32767 show up here as negative numbers; for example
     * 40000 reads as -25536.
     */
    public DiscoverDeviceInfo(String mName, DeviceMainType mMainType, int mType, String mMD5, String mIp, short mToken, DiscoverType mDiscoverEnum, String mBtMac) {
        this.mName = mName;
        this.mMainType = mMainType;
        this.mType = mType;
        this.mMD5 = mMD5;
        this.mIp = mIp;
        this.mToken = mToken;
        this.mDiscoverEnum = mDiscoverEnum;
        this.mBtMac = mBtMac;
    }

    /** Get display name. */
    public String getName() {
        return mName;
    }
    /** Get main type. */
    public DeviceMainType getMainType() {
        return mMainType;
    }
    /** Get sub type. */
    public int getType() {
        return mType;
    }
    /** Get device md5. */
    public String getMD5() {
        return mMD5;
    }
    /** Get IP address. */
    public String getIp() {
        return mIp;
    }
    /** Get token. */
    public short getToken() {
        return mToken;
    }
    /** Get discover state. */
    public DiscoverType getDiscoverEnum() {
        return mDiscoverEnum;
    }
    /** Get bluetooth mac. */
    public String getBtMac() {
        return mBtMac;
    }
}
