/*
 * Receives timer replies for one device, named by homeId and deviceId: either its timer list or
 * the result of a set with its ActionFullType, each led by a StateType.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Native code calls these with the outcome of air-conditioner manager timer requests.
 */
public abstract class AirConHandleObserver {

    public abstract void fromDeviceAcManageTimerList(StateType state, String homeId, int deviceId, ArrayList<AcManageTimer> acManageTimers);

    public abstract void fromDeviceAcManageTimerSet(StateType state, String homeId, int deviceId, ActionFullType opType);
}
