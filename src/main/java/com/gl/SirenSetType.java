package com.gl;

/**
 * Picks which siren setting a SirenInfo refers to.
 */
public enum SirenSetType {
    /**门铃*/
    DOORBELL,
    /**警报*/
    ALARM,
}
