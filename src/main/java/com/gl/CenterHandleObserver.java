/*
 * Receives control-center replies, each opened by a StateType and the home, plus an alarm push
 * from a hub.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Native code calls these with the outcome of control-center requests and with alarms raised by a hub.
 */
public abstract class CenterHandleObserver {

    public abstract void deviceLightMultCtrlSetResp(StateType state, String homeId, int deviceId, ActionFullType actionFullType, LightMultCtrlInfo lightMultCtrlInfo);

    public abstract void deviceLightMultCtrlGetResp(StateType state, String homeId, int deviceId, ArrayList<LightMultCtrlInfo> lightMultCtrlInfoList);

    public abstract void fromDeviceCenterLinkGet(StateType state, String homeId, int deviceId, ArrayList<CenterLinkInfo> list);

    /**
     * Per-home reply: the action echoes the request, autoAlarm is a flag, and partStates lists
     * each part's state.
     */
    public abstract void fromDeviceLocationState(StateType state, String homeId, LocationStateAction action, boolean autoAlarm, ArrayList<LocationPartState> partStates);

    /**
     * Unlike onThinkerShowAlarmResponse below, which has no StateType, this reply carries one.
     */
    public abstract void deviceCloseAlarmResp(StateType state, String homeId, int deviceId);

    /**
     * A hub reports an alarm.
     */
    public abstract void onThinkerShowAlarmResponse(String homeId, int deviceId);
}
