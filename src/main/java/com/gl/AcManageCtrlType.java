/*
 * Ten command kinds in AIR_CON_, FRESH_ and HEATING_ groups, with ordinals 0 to 9.
 */
package com.gl;

/**
 * Which air-conditioner manager value an AcManageCtrlInfo carries.
 */
public enum AcManageCtrlType {
    AIR_CON_POWER,
    AIR_CON_MODE,
    AIR_CON_SPEED,
    AIR_CON_TEMPERATURE,
    FRESH_POWER,
    FRESH_MODE,
    FRESH_SPEED,
    HEATING_POWER,
    HEATING_TEMPERATURE,
    HEATING_FROST_PROTECTION,
}
