package com.sylarex.newthinker.data;

/**
 * Ordinals are significant: RESERVE takes slot 0, so IRLIB_AIR_CONDITION is 1, and inserting a
 * constant shifts every later type.
 */
public enum LibRemoteType {
    RESERVE,
    IRLIB_AIR_CONDITION,
    IRLIB_TV,
    IRLIB_STB,
    IRLIB_DVD,
    IRLIB_FAN,
    IRLIB_PURIFIER,
    IRLIB_IPTV,
    IRLIB_PROJECTOR,
    IRLIB_SOUNDBOX,
    IRLIB_WATER_HEATER,
    IRLIB_BULB,
    IRLIB_SOCKET,
    IRLIB_SWEEPER
}
