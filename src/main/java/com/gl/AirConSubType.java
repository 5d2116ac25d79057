package com.gl;

/**
 * Sub type of an air-con manager device; DeviceInfo.mSubType is its ordinal.
 */
public enum AirConSubType {
    AC,
    FRESH_AIR,
    UNDERFLOOR_HEATING,
}
