/*
 * Two-value enum, ICON_ID_CHECK and ICON_ID_SET, with no fields or methods.
 */
package com.gl;

public enum IconIdAct {
    ICON_ID_CHECK,
    ICON_ID_SET;
}
