/*
 * Four modes whose ordinals, COOLING 0 through DRYING 3, fix the stepping order.
 */
package com.gl;

/**
 * Air conditioner mode; screens step through values() by ordinal (four modes).
 */
public enum AirConModeType {
    COOLING,
    HEATING,
    AIR_SUPPLY,
    DRYING,
}
