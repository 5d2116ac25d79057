/*
 * Holds one reading of an air-con manager device. It covers power, mode, speed, set and room
 * temperatures, fresh-air mode and speed, the mFreshPM25 and mFreshVOC values, heating
 * temperatures and frost protection, and connection state. The constructor copies each argument
 * into a public, mutable field with no checks, so null enums are kept as given. Each getter reads
 * its field at call time.
 */
package com.gl;

/**
 * State of an air-conditioner manager device as the native side holds it.
 */
public final class AirConState {

    public boolean mPower;
    public AirConModeType mAirConMode;
    public AirConSpeedType mAirConSpeed;
    /**
     * Temperatures are Java bytes, so they hold -128 to 127; a value cast from 200 reads back as
     * -56.
     */
    public byte mAirConTemperature;
    public byte mRoomTemperature;
    public FreshModeType mFreshMode;
    /**
     * Fresh-air speed reuses AirConSpeedType, so it has the same three values as mAirConSpeed.
     */
    public AirConSpeedType mFreshSpeed;
    public byte mHeatingTemperature;
    public byte mHeatingDetectTemperature;
    public boolean mHeatingFrostProtection;
    /**
     * mFreshPM25 and mFreshVOC are ints, unlike the byte temperatures, so they are not capped at
     * 127.
     */
    public int mFreshPM25;
    public int mFreshVOC;
    public DevConnectState mOnline;

    public AirConState(
            boolean power,
            AirConModeType airConMode,
            AirConSpeedType airConSpeed,
            byte airConTemperature,
            byte roomTemperature,
            FreshModeType freshMode,
            AirConSpeedType freshSpeed,
            byte heatingTemperature,
            byte heatingDetectTemperature,
            boolean heatingFrostProtection,
            int freshPM25,
            int freshVOC,
            DevConnectState online
    ) {
        this.mPower = power;
        this.mAirConMode = airConMode;
        this.mAirConSpeed = airConSpeed;
        this.mAirConTemperature = airConTemperature;
        this.mRoomTemperature = roomTemperature;
        this.mFreshMode = freshMode;
        this.mFreshSpeed = freshSpeed;
        this.mHeatingTemperature = heatingTemperature;
        this.mHeatingDetectTemperature = heatingDetectTemperature;
        this.mHeatingFrostProtection = heatingFrostProtection;
        this.mFreshPM25 = freshPM25;
        this.mFreshVOC = freshVOC;
        this.mOnline = online;
    }

    public boolean getPower() {
        return this.mPower;
    }

    public AirConModeType getAirConMode() {
        return this.mAirConMode;
    }

    public AirConSpeedType getAirConSpeed() {
        return this.mAirConSpeed;
    }

    public byte getAirConTemperature() {
        return this.mAirConTemperature;
    }

    public byte getRoomTemperature() {
        return this.mRoomTemperature;
    }

    public FreshModeType getFreshMode() {
        return this.mFreshMode;
    }

    public AirConSpeedType getFreshSpeed() {
        return this.mFreshSpeed;
    }

    public byte getHeatingTemperature() {
        return this.mHeatingTemperature;
    }

    public byte getHeatingDetectTemperature() {
        return this.mHeatingDetectTemperature;
    }

    public boolean getHeatingFrostProtection() {
        return this.mHeatingFrostProtection;
    }

    public int getFreshPM25() {
        return this.mFreshPM25;
    }

    public int getFreshVOC() {
        return this.mFreshVOC;
    }

    public DevConnectState getOnline() {
        return this.mOnline;
    }
}
