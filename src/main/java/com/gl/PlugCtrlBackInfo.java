/*
 * Holds a plug's reported state: up to four switch states, a power-use flag and three scaled
 * readings. The values are stored exactly as given, so readers must do the scaling themselves.
 */
package com.gl;

/**
 * State of a plug as the native side holds it; watts and volts in tenths, consumption in hundredths.
 */
public final class PlugCtrlBackInfo {

    /**
     * There are four separate flags, one for each outlet; a plug with fewer outlets still fills
     * all four.
     */
    public boolean mPlugOneState;
    public boolean mPlugTwoState;
    public boolean mPlugThreeState;
    public boolean mPlugFourState;
    public boolean mPowerUse;
    /**
     * Tenths of a watt: 1234 means 123.4 W, so divide by 10.0 rather than 10 to keep the fraction.
     */
    public int mWatts;
    /**
     * Tenths of a volt: 2205 means 220.5 V.
     */
    public int mVoltage;
    /**
     * Hundredths: 1575 means 15.75. Integer division by 100 would drop the .75.
     */
    public int mElectricity;

    public PlugCtrlBackInfo(
            boolean plugOneState,
            boolean plugTwoState,
            boolean plugThreeState,
            boolean plugFourState,
            boolean powerUse,
            int watts,
            int voltage,
            int electricity
    ) {
        this.mPlugOneState = plugOneState;
        this.mPlugTwoState = plugTwoState;
        this.mPlugThreeState = plugThreeState;
        this.mPlugFourState = plugFourState;
        this.mPowerUse = powerUse;
        this.mWatts = watts;
        this.mVoltage = voltage;
        this.mElectricity = electricity;
    }

    public boolean getPlugOneState() {
        return this.mPlugOneState;
    }

    public boolean getPlugTwoState() {
        return this.mPlugTwoState;
    }

    public boolean getPlugThreeState() {
        return this.mPlugThreeState;
    }

    public boolean getPlugFourState() {
        return this.mPlugFourState;
    }

    public boolean getPowerUse() {
        return this.mPowerUse;
    }

    public int getWatts() {
        return this.mWatts;
    }

    public int getVoltage() {
        return this.mVoltage;
    }

    public int getElectricity() {
        return this.mElectricity;
    }
}
