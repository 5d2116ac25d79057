/*
 * Single callback receiving a DiscoverDeviceInfo for a newly discovered device.
 */
package com.gl;

public abstract class GuideHandleObserver {

    public abstract void deviceDiscoverNewResp(DiscoverDeviceInfo info);
}
