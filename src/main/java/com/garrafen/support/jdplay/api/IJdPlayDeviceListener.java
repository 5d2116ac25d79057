/*
 * Group and device callbacks for app code. Unlike the native onDevicesStateChange, the device list
 * arrives already parsed into JdDeviceInfo objects, while the group methods keep the native
 * parameters unchanged.
 */
package com.garrafen.support.jdplay.api;

import com.garrafen.support.jdplay.api.data.JdDeviceInfo;

import java.util.List;

/**
 * Device events that JdPlay hands on to the listeners added with addDeviceListener.
 */
public interface IJdPlayDeviceListener {

    public void onCreateGroup(int result, String groupId, String group);

    public String onJoinGroup(int type, int result, String groupId, String devicesUuid);

    public void onLeaveGroup(int type, int result, String groupId, String devicesUuid);

    /**
     * The parsed list of every device the native layer knows, online or not.
     */
    public void onDevicesStateChange(List<JdDeviceInfo> devices);
}
