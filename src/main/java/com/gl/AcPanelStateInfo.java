/*
 * A mutable holder for one panel state. The fields are public, so the getters and direct writes
 * see the same data.
 */
package com.gl;

/**
 * State of an air-conditioner panel: power, mode, fan speed, set and room temperature.
 */
public final class AcPanelStateInfo {

    public boolean mPower;
    /**
     * Mode and speed are raw bytes, not the AirConModeType or AirConSpeedType enums that
     * AcManageCtrlInfo uses.
     */
    public byte mMode;
    public byte mSpeed;
    /**
     * Both temperatures are signed bytes, limited to -128 to 127.
     */
    public byte mTemperature;
    public byte mRoomTemperature;

    public AcPanelStateInfo(
            boolean power,
            byte mode,
            byte speed,
            byte temperature,
            byte roomTemperature
    ) {
        this.mPower = power;
        this.mMode = mode;
        this.mSpeed = speed;
        this.mTemperature = temperature;
        this.mRoomTemperature = roomTemperature;
    }

    public boolean getPower() {
        return this.mPower;
    }

    public byte getMode() {
        return this.mMode;
    }

    public byte getSpeed() {
        return this.mSpeed;
    }

    public byte getTemperature() {
        return this.mTemperature;
    }

    public byte getRoomTemperature() {
        return this.mRoomTemperature;
    }
}
