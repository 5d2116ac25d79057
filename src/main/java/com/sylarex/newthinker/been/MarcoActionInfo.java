/*
 * Plain holder with public fields and no checks. Code reading it must test actionInfo or
 * timerAction for null to know which kind of action it holds.
 */
package com.sylarex.newthinker.been;

import com.gl.ActionInfo;
import com.gl.DeviceInfo;
import com.gl.SmartPiTimerAction;

/**
 * One action in a list of scene, security or timer actions, with the device it drives. A scene
 * or security action has actionInfo; a timer's action has timerAction instead.
 */
public class MarcoActionInfo {
	public ActionInfo actionInfo;
	public SmartPiTimerAction timerAction;
	public DeviceInfo deviceInfo;
}
