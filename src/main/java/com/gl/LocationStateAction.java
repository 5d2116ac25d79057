/*
 * SET_ALARM_ON (1) and SET_ALARM_OFF (2) are the two actions that write.
 */
package com.gl;

/**
 * What a location-host state request does; CHECK (ordinal 0) only reads the state.
 */
public enum LocationStateAction {
    CHECK,
    SET_ALARM_ON,
    SET_ALARM_OFF,
}
