/*
 * Bare request of method, home_id and seq with no device-specific payload.
 */
package com.sylarex.newthinker.appwidget.params;

public class DeviceParams {
    public String method;
    public String home_id;
    public String seq;
}
