package com.gl;

/**
 * Slave calibration check info.
 */
public final class GlCalibrationAckInfo {
    /** Ack state. */
    public ThinkerSlaveActState mStateAck;
    /** Temperature calibration direction. */
    public GlCalibrationWay mTemCalWay;
    /** Temperature calibration value. */
    public byte mTemCalValue;
    /** Humidity calibration direction. */
    public GlCalibrationWay mHumCalWay;
    /** Humidity calibration value. */
    public byte mHumCalValue;
    /**
     * The calibration values are signed bytes, so 200 arrives as -56; the direction is carried
     * separately in the way fields.
     */
    public GlCalibrationAckInfo(ThinkerSlaveActState mStateAck, GlCalibrationWay mTemCalWay, byte mTemCalValue, GlCalibrationWay mHumCalWay, byte mHumCalValue) {
        this.mStateAck = mStateAck;
        this.mTemCalWay = mTemCalWay;
        this.mTemCalValue = mTemCalValue;
        this.mHumCalWay = mHumCalWay;
        this.mHumCalValue = mHumCalValue;
    }

    /** Get ack state. */
    public ThinkerSlaveActState getStateAck() {
        return mStateAck;
    }
    /** Get temperature calibration direction. */
    public GlCalibrationWay getTemCalWay() {
        return mTemCalWay;
    }
    /** Get temperature calibration value. */
    public byte getTemCalValue() {
        return mTemCalValue;
    }
    /** Get humidity calibration direction. */
    public GlCalibrationWay getHumCalWay() {
        return mHumCalWay;
    }
    /** Get humidity calibration value. */
    public byte getHumCalValue() {
        return mHumCalValue;
    }
}
