package com.gl;

/**
 * Calibration target object.
 */
public enum GlCalibrationObject {
    /** Calibration check info. */
    CAL_CHECK_INFO,
    /** Temperature calibration. */
    CAL_TEMPERATURE,
    /** Humidity calibration. */
    CAL_HUMIDIYT,
}
