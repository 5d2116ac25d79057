package com.gl;

/**
 * Security numbers query result.
 */
public enum GlDxSecurityNumsState {
    /** Query success. */
    STATE_OK,
    /** Query error. */
    STATE_ERR,
    /** Device does not exist. */
    STATE_DEV_NOT_EXIST,
    /** Device not usable. */
    STATE_DEV_NOT_USE,
}
