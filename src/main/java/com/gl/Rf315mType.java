/*
 * Enumerates eight kinds of 315M device, OTHERS first.
 */
package com.gl;

/**
 * 315M 设备类型枚举
 */
public enum Rf315mType {
    OTHERS,
    PIR,
    DOOR,
    SMOKE,
    GAS,
    SOS,
    SHAKE,
    WATER_LEAK
}
