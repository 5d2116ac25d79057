/*
 * Twelve IPTV remote keys, from power through navigation and volume to IPTV_STEEING.
 */
package com.gl;

/**
 * IPTV
 */
public enum DbIptvKeyType {
    IPTV_POWER,
    IPTV_UP,
    IPTV_DOWN,
    IPTV_LEFT,
    IPTV_RIGHT,
    IPTV_OK,
    IPTV_MENU,
    IPTV_HOME,
    IPTV_BACK,
    IPTV_VOLPLUSE,
    /**
     * 音量-
     */
    IPTV_VOLMINUS,
    IPTV_STEEING
}
