/*
 * Groups a home id, a device id and a time value; the constructor sets all three, and the fields
 * stay public and writable.
 */
package com.sylarex.newthinker.been;

public class AlarmInfoBean {

    public String homeId;
    public int deviceId;
    public long time;

    public AlarmInfoBean(String homeId, int deviceId, long time) {
        this.homeId = homeId;
        this.deviceId = deviceId;
        this.time = time;
    }
}
