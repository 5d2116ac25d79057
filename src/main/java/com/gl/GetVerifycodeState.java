package com.gl;

/**
 * Verification code request state.
 */
public enum GetVerifycodeState {
    /** Success. */
    OK,
    /** Server error. */
    SERVER_ERR,
    /** Phone number not registered. */
    PHONE_NOT_RIGESTER,
    /** Phone number already registered. */
    PHONE_ALREADY_RIGESTER,
    /** Email is not verified. */
    EMAIL_NOT_VERYFY,
}
