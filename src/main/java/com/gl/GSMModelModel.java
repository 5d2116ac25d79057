package com.gl;

/**
 * GSM module mode.
 */
public enum GSMModelModel {
    /** Normal. */
    NORMAL,
    /** Link drop. */
    LINK_DROP,
    /** Closed. */
    CLOSE,
}
