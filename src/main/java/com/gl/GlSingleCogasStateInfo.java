/*
 * Holds three readings, mBatteryValue and mGasValue as bytes and mCoValue as a short, set once by
 * the constructor and returned unchanged.
 */
package com.gl;

public final class GlSingleCogasStateInfo
{
    public byte mBatteryValue;
    /**
     * Signed short: 40000 reads back as -25536.
     */
    public short mCoValue;
    public byte mGasValue;

    public GlSingleCogasStateInfo(byte batteryValue, short coValue, byte gasValue)
    {
        mBatteryValue = batteryValue;
        mCoValue = coValue;
        mGasValue = gasValue;
    }

    public byte getBatteryValue()
    {
        return mBatteryValue;
    }

    public short getCoValue()
    {
        return mCoValue;
    }

    public byte getGasValue()
    {
        return mGasValue;
    }

}
