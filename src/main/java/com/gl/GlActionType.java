package com.gl;

/**
 * Linkage action type.
 */
public enum GlActionType {
    /** Reserved. */
    RESERVE,
    /** Key. */
    KEY,
    /** Slave. */
    SLAVE,
    /** Smart plug. */
    WIFI_PLUG,
    /** Remote control. */
    NEW_REMOTE_CTRL,
}
