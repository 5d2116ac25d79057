package com.gl;

/**
 * Fresh air mode type.
 */
public enum FreshModeType {
    /** Auto mode. */
    AUTO,
    /** Air exchange mode. */
    EXCHANGE,
    /** Exhaust mode. */
    EXHAUST,
    /** Smart mode. */
    SMART,
    /** Strong mode. */
    STRONG,
    /** Energy saving mode. */
    SAVING,
}
