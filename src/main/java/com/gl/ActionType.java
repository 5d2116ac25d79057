/*
 * Ordinals are CHECK 0 and SET 1.
 */
package com.gl;

/**
 * Whether a request or reply reads (CHECK) or writes (SET) a setting; sent as an ordinal.
 */
public enum ActionType {
    CHECK,
    SET,
}
