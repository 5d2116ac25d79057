/*
 * Holds one air-conditioner control state as five plain int fields with getters.
 */
package com.gl;

/**
 * 空调控制信息
 */
public final class DbAcCtrlInfo {
    /**
     * Constructor using fields
     */
    public DbAcCtrlInfo(
            int powerstate,
            int mode,
            int temperature,
            int speed,
            int direction) {
        // The parameter order is power, mode, temperature, speed, direction; every value is stored
        // without range checks, and what each number means is left to the code that reads it.
        mPowerState = powerstate;
        mMode = mode;
        mTemperature = temperature;
        mSpeed = speed;
        mDirection = direction;
    }

    public int getDirection() {
        return mDirection;
    }

    public int getMode() {
        return mMode;
    }

    public int getPowerState() {
        return mPowerState;
    }

    public int getSpeed() {
        return mSpeed;
    }

    public int getTemperature() {
        return mTemperature;
    }

    public int mPowerState;

    public int mMode;

    public int mTemperature;

    public int mSpeed;

    public int mDirection;

}
