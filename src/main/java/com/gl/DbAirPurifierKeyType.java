/*
 * Twelve air-purifier remote keys, with POWER at ordinal zero.
 */
package com.gl;

/**
 * 空气净化器码库
 */
public enum DbAirPurifierKeyType {
    POWER,
    AUTO,
    WIND_SPEED,
    TIMER,
    POWER_SAVE,
    MUTE,
    FRESH,
    DEODORATE,
    UP,
    DOWN,
    TIME,
    SAVE
}
