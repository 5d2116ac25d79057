/*
 * Declares three values, with INVALID placed first, ahead of the two actions ON and OFF.
 */
package com.gl;

public enum SwitchActionType {
    INVALID, ON, OFF
}
