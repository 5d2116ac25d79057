package com.gl;

/**
 * GSM module state.
 */
public enum GSMModelState {
    /** No state. */
    NIL,
    /** SIM card not inserted. */
    NO_SIM,
    /** Usable. */
    USABLE,
    /** Busy. */
    BUSY,
}
