/*
 * Holds a status report as public fields that the constructor fills in order and the getters
 * return unchanged. Most values are Java bytes, while the temperature is a String.
 */
package com.gl;

public final class ThinkerCheckMasterInfo {
    /**
     * Java bytes are signed, so any value above 127 reads back negative. For example, 200 is
     * stored as -56, and masking with 0xFF gives 200 again.
     */
    public byte mLocalConnectIpSum;
    public byte mRemoteConnectIpSum;
    public byte mLockState;
    /**
     * Unlike the byte humidity, temperature is text and is passed through without parsing, so it
     * may be null or empty.
     */
    public String mTemperature;
    public byte mHumidity;
    public byte mRouterVersion;
    public byte mTopappVersion;
    public byte mMcuVersion;

    public ThinkerCheckMasterInfo(
            final byte localConnectIpSum,
            final byte remoteConnectIpSum,
            final byte lockState,
            final String temperature,
            final byte humidity,
            final byte routerVersion,
            final byte topappVersion,
            final byte mcuVersion) {
        mLocalConnectIpSum = localConnectIpSum;
        mRemoteConnectIpSum = remoteConnectIpSum;
        mLockState = lockState;
        mTemperature = temperature;
        mHumidity = humidity;
        mRouterVersion = routerVersion;
        mTopappVersion = topappVersion;
        mMcuVersion = mcuVersion;
    }

    public byte getLocalConnectIpSum() {
        return mLocalConnectIpSum;
    }

    public byte getRemoteConnectIpSum() {
        return mRemoteConnectIpSum;
    }

    public byte getLockState() {
        return mLockState;
    }

    public String getTemperature() {
        return mTemperature;
    }

    public byte getHumidity() {
        return mHumidity;
    }

    public byte getRouterVersion() {
        return mRouterVersion;
    }

    public byte getTopappVersion() {
        return mTopappVersion;
    }

    public byte getMcuVersion() {
        return mMcuVersion;
    }
}
