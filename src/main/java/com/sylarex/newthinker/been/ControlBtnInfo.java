/*
 * Holds a DeviceInfo, a HomeQuickInfo and a MacroInfo for one control button; each starts null.
 */
package com.sylarex.newthinker.been;

import com.gl.DeviceInfo;
import com.gl.HomeQuickInfo;
import com.gl.MacroInfo;

public class ControlBtnInfo {
	public DeviceInfo deviceInfo;
	public HomeQuickInfo quickInfo;
	public MacroInfo macroInfo;
}
