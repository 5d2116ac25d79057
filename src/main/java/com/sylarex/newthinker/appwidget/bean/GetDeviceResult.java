/*
 * Gson target for the device-list reply; the activity reads only devices.
 */
package com.sylarex.newthinker.appwidget.bean;

import java.util.List;

public class GetDeviceResult {
    public String ack;
    public String method;
    public String seq;
    public String home_id;
    public List<CloundDevInfo> devices;
}
