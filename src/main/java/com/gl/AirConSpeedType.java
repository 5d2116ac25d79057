/*
 * Three speeds, LOW 0 to HIGH 2, used by AirConState for both the AC speed and the fresh-air
 * speed.
 */
package com.gl;

/**
 * Fan speed; screens step through values() by ordinal.
 */
public enum AirConSpeedType {
    LOW,
    MEDIUM,
    HIGH,
}
