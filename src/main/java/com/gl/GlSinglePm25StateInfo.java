/*
 * Holds one state snapshot: the mTempDecimal and mTempInt bytes, an mHum byte and three shorts
 * mPm01, mPm25 and mPm10, all stored unchanged by the constructor and returned by getters.
 */
package com.gl;

public final class GlSinglePm25StateInfo
{
    public byte mTempDecimal;
    public byte mTempInt;
    public byte mHum;
    public short mPm01;
    public short mPm25;
    public short mPm10;

    /**
     * tempDecimal comes before tempInt in the parameter list; both are bytes, so swapping them
     * compiles silently.
     */
    public GlSinglePm25StateInfo(byte tempDecimal, byte tempInt, byte hum, short pm01, short pm25, short pm10)
    {
        mTempDecimal = tempDecimal;
        mTempInt = tempInt;
        mHum = hum;
        mPm01 = pm01;
        mPm25 = pm25;
        mPm10 = pm10;
    }

    public byte getTempDecimal()
    {
        return mTempDecimal;
    }

    public byte getTempInt()
    {
        return mTempInt;
    }

    public byte getHum()
    {
        return mHum;
    }

    public short getPm01()
    {
        return mPm01;
    }

    public short getPm25()
    {
        return mPm25;
    }

    public short getPm10()
    {
        return mPm10;
    }

}
