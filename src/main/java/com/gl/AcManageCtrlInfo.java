/*
 * A plain holder for one air-conditioner manager command. mCtrlType names the setting and the
 * other fields carry values. The constructor requires all of them, and the getters return the
 * fields unchanged. All fields are public, so they can also be written directly.
 */
package com.gl;

/**
 * One air-conditioner manager command as stored in a scene action; mType tells which other field holds the value.
 */
public final class AcManageCtrlInfo {

    public AcManageCtrlType mCtrlType;
    public boolean mPower;
    /**
     * A signed byte, so only -128 to 127 fit. For example, (byte) 200 becomes -56.
     */
    public byte mTemperature;
    public AirConModeType mAirConMode;
    public FreshModeType mFreshMode;
    public AirConSpeedType mSpeed;
    public boolean mFrostProtection;

    /**
     * All seven values are required even when mCtrlType uses only one, so callers still pass
     * something for the rest.
     */
    public AcManageCtrlInfo(
            AcManageCtrlType ctrlType,
            boolean power,
            byte temperature,
            AirConModeType airConMode,
            FreshModeType freshMode,
            AirConSpeedType speed,
            boolean frostProtection
    ) {
        this.mCtrlType = ctrlType;
        this.mPower = power;
        this.mTemperature = temperature;
        this.mAirConMode = airConMode;
        this.mFreshMode = freshMode;
        this.mSpeed = speed;
        this.mFrostProtection = frostProtection;
    }

    public AcManageCtrlType getCtrlType() {
        return this.mCtrlType;
    }

    public boolean getPower() {
        return this.mPower;
    }

    public byte getTemperature() {
        return this.mTemperature;
    }

    public AirConModeType getAirConMode() {
        return this.mAirConMode;
    }

    public FreshModeType getFreshMode() {
        return this.mFreshMode;
    }

    public AirConSpeedType getSpeed() {
        return this.mSpeed;
    }

    public boolean getFrostProtection() {
        return this.mFrostProtection;
    }
}
