/*
 * Receives air-conditioner timer callbacks from the com.gl layer and discards both results,
 * because each overridden method has an empty body.
 */
package com.sylarex.newthinker.handle;

import com.gl.AcManageTimer;
import com.gl.ActionFullType;
import com.gl.AirConHandleObserver;
import com.gl.StateType;

import java.util.ArrayList;

public class AirConHandleImp extends AirConHandleObserver {

	/**
	 * Timer list results are dropped; nothing is cached or broadcast.
	 */
	@Override
	public void fromDeviceAcManageTimerList(StateType state, String homeId,
			int deviceId, ArrayList<AcManageTimer> acManageTimers) {
	}

	@Override
	public void fromDeviceAcManageTimerSet(StateType state, String homeId, int deviceId,
			ActionFullType opType) {
	}

}
