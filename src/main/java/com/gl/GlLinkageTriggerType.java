/*
 * Trigger sources for a linkage; RESERVE has ordinal 0, GL_PM25 ordinal 6.
 */
package com.gl;

public enum GlLinkageTriggerType
{
    RESERVE, TEMPERATURE, HUMIDITY, SLAVE, THIRD_SIGNAL, GL_DEVICE, GL_PM25,;
}
