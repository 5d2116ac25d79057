package com.gl;

/**
 * Slave calibration payload.
 */
public final class GlCalibrationInfo {
    /** Slave id. */
    public byte mSlaveId;
    /** Calibration object. */
    public GlCalibrationObject mCalObject;
    /** Calibration direction. */
    public GlCalibrationWay mCalWay;
    /** Calibration value. */
    public byte mCalValue;
    /**
     * The slave id is a signed byte, so ids above 127 read as negative numbers, for example 130
     * reads as -126.
     */
    public GlCalibrationInfo(byte mSlaveId, GlCalibrationObject mCalObject, GlCalibrationWay mCalWay, byte mCalValue) {
        this.mSlaveId = mSlaveId;
        this.mCalObject = mCalObject;
        this.mCalWay = mCalWay;
        this.mCalValue = mCalValue;
    }

    /** Get slave id. */
    public byte getSlaveId() {
        return mSlaveId;
    }
    /** Get calibration object. */
    public GlCalibrationObject getCalObject() {
        return mCalObject;
    }
    /** Get calibration way. */
    public GlCalibrationWay getCalWay() {
        return mCalWay;
    }
    /** Get calibration value. */
    public byte getCalValue() {
        return mCalValue;
    }
}
