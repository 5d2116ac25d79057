package com.gl;

/**
 * Sensor calibration direction.
 */
public enum GlCalibrationWay {
    /** Calibrate upward. */
    CAL_WAY_UP,
    /** Calibrate downward. */
    CAL_WAY_DOWN,
}
