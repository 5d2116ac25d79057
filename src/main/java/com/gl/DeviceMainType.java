package com.gl;

/**
 * Main device category.
 */
public enum DeviceMainType {
    /** Unknown or unspecified type. */
    UNKNOWN,
    /**
     * Enum order is part of the contract with native code, so add new values only at the end and
     * never reorder.
     */
    SYLAREX,
    /** Slave device. */
    SLAVE,
    DATABASE,
    /** Custom device. */
    CUSTOM,
    /** RF 315 MHz device. */
    RF315M,
    /** Camera. */
    CAMERA,
    BGM,
    /** Doorbell. */
    DOORBELL,
    /** Air conditioner. */
    AIR_CON,
    MT,
    GUOGEE,
}
