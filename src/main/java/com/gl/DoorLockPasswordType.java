package com.gl;

/**
 * Door lock password type.
 */
public enum DoorLockPasswordType {
    /** Permanent password. */
    PERMANENT,
    /** Time-limited password. */
    VALID_TIME,
    /** Temporary password. */
    TEMPORARY,
}
