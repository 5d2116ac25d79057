/*
 * Holds three strings per linked device, mMd5, mUID and mIp, stored as given by the constructor
 * and returned unchanged by the getters.
 */
package com.gl;

/**
 * Device linked to a control center, reported by fromDeviceCenterLinkGet.
 */
public final class CenterLinkInfo {

    public String mMd5;
    public String mUID;
    public String mIp;

    public CenterLinkInfo(
            String md5,
            String uID,
            String ip
    ) {
        this.mMd5 = md5;
        this.mUID = uID;
        this.mIp = ip;
    }

    public String getMd5() {
        return this.mMd5;
    }

    public String getUID() {
        return this.mUID;
    }

    public String getIp() {
        return this.mIp;
    }
}
