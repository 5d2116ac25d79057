/*
 * Snapshot of a colour bulb: an on/off flag, a mode, white, red, green and blue levels, and a
 * brightness, kept as public fields with matching getters.
 */
package com.gl;

/**
 * 彩灯基本类型
 */
public final class ColorBulbState {
    /**
     * Constructor using fields
     */
    public ColorBulbState(
            boolean onoff,
            int mode,
            int white,
            int red,
            int green,
            int blue,
            int brightness) {
        // The parameters are positional ints with no range checks, so swapped red and green or
        // out-of-range levels are stored without any error.
        mOnOff = onoff;
        mMode = mode;
        mWhite = white;
        mRed = red;
        mGreen = green;
        mBlue = blue;
        mBrightness = brightness;
    }

    public int getBlue() {
        return mBlue;
    }

    public int getBrightness() {
        return mBrightness;
    }

    public int getGreen() {
        return mGreen;
    }

    public int getMode() {
        return mMode;
    }

    public boolean getOnOff() {
        return mOnOff;
    }

    public int getRed() {
        return mRed;
    }

    public int getWhite() {
        return mWhite;
    }

    //开关
    public boolean mOnOff;
    //彩灯模式
    public int mMode;
    //白灯
    public int mWhite;
    //红
    public int mRed;
    //绿
    public int mGreen;
    //蓝
    public int mBlue;
    //亮度
    public int mBrightness;

}
