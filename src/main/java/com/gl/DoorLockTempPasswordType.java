package com.gl;

/**
 * Temporary password type.
 */
public enum DoorLockTempPasswordType {
    /** Cycle time password. */
    CYCLE,
    /** Limited time password. */
    LIMITED,
    /** Countdown time password. */
    COUNT_TIME,
    /** Time interval password. */
    TIME,
}
