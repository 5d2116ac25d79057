/*
 * Code library categories, with RESERVE at ordinal zero before AC.
 */
package com.gl;

/**
 * 码库类型
 */
public enum DatabaseType {
    RESERVE,
    AC,
    TV,
    STB,
    DVD,
    FAN,
    AIR_PURIFIER,
    IPTV,
    PROJECTOR
}
