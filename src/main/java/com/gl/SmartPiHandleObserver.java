/*
 * Declares the callbacks that report results of timer requests. Each one carries a StateType
 * outcome and a device id, plus the timer list, the full timer, or the action applied. The detail
 * callback identifies the timer by its id instead of a FileId.
 */
package com.gl;

import java.util.ArrayList;

public abstract class SmartPiHandleObserver {
    public abstract void fromDeviceSmartPiTimerList(
        StateType code,
        String deviceId,
        int FileId,
        ArrayList<SmartPiTimerSimple> timerList);

    public abstract void fromDeviceSmartPiTimerDetail(
        StateType code,
        String deviceId,
        int smartPiTimerId,
        SmartPiTimerFull timer);

    public abstract void fromDeviceSmartPiTimerSet(
        StateType code,
        String deviceId,
        int FileId,
        SingleTimerActionType action);
}
