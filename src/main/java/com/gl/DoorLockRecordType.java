package com.gl;

/**
 * Unlock record type.
 */
public enum DoorLockRecordType {
    /** Server unlock. */
    SERVER,
    /** APP unlock. */
    APP,
    /** Card unlock. */
    CARD,
    /** Fingerprint unlock. */
    FINGERPRINT,
    /** Keypad password unlock. */
    PASSWORD,
    /** Mixed unlock. */
    MIX,
    /** Temporary password unlock. */
    TEMP,
    /** Alarm code 0x01. */
    ALARM01,
    /** Alarm code 0x02. */
    ALARM02,
    /** Alarm code 0x04. */
    ALARM04,
    /** Alarm code 0x08. */
    ALARM08,
    /** Alarm code 0x10. */
    ALARM10,
}
