/*
 * Six air-conditioner remote keys; AIR_SWITCH has ordinal zero.
 */
package com.gl;

/**
 * Air空调码库
 */
public enum DbAirKeyType {
    AIR_SWITCH,
    AIR_MODE,
    AIR_WIN_DIR,
    AIR_WIN_SPEED,
    AIR_TEMP_PLUS,
    AIR_TEMP_MINUS
}
