/*
 * Four sub types; for example, mSubType 2 maps to values()[2], which is FRESH_AIR.
 */
package com.gl;

/**
 * Sub type of an air-con manager device; DeviceInfo.mSubType is its ordinal. The units are
 * numbered from 1 (CenterAirSlaveCtrAty matches control type + 1), so 0 is reserved.
 */
public enum AirConSubType {
    RESERVE,
    AC,
    FRESH_AIR,
    UNDERFLOOR_HEATING,
}
