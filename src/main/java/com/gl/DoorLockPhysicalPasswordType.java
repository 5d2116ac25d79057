package com.gl;

/**
 * Physical credential types.
 */
public enum DoorLockPhysicalPasswordType {
    /** Card. */
    CARD,
    /** Fingerprint. */
    FINGERPRINT,
    /** Keypad password. */
    PASSWORD,
    /** Mixed unlock mode. */
    MIX,
}
