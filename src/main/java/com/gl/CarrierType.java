/*
 * Thirteen carrier values in fixed ordinal order; for example, CARRIER_38 is 6 and CARRIER_RESERVE
 * is 12.
 */
package com.gl;

/**
 * Infrared carrier frequency of a remote control; intents carry it as an ordinal.
 */
public enum CarrierType {
    CARRIER_20,
    CARRIER_26,
    CARRIER_28,
    CARRIER_31,
    CARRIER_33,
    CARRIER_36,
    CARRIER_38,
    CARRIER_40,
    CARRIER_42,
    CARRIER_54,
    CARRIER_56,
    CARRIER_64,
    CARRIER_RESERVE,
}
