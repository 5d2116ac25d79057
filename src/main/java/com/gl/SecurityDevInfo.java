package com.gl;

/**
 * Names a device by MD5 and a sub id, so one MD5 can stand for several sub devices.
 */
public final class SecurityDevInfo {

    public String mMd5;

    public int mSubId;

    public SecurityDevInfo(String md5, int subId) {
        this.mMd5 = md5;
        this.mSubId = subId;
    }

    /**
     * getter for device md5
     */
    public String getMd5() {
        return mMd5;
    }

    /**
     * getter for sub id
     */
    public int getSubId() {
        return mSubId;
    }
}
