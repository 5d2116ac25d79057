package com.gl;

/**
 * How a macro ties to the alarm state.
 */
public enum GlMacroLinkAlarmType
{
    UNLINK,
    ALARM,
    DISALARM,
    ;
}
