/*
 * Joins a DeviceInfo with its room name, drawable id and chosen flag, plus isFb1, roadName,
 * ctrlInfo and fb1Road fields.
 */
package com.sylarex.newthinker.been;

import com.gl.DeviceInfo;
import com.gl.SwitchCtrlInfo;

public class DeviceAllInfo {
	public DeviceInfo dev;
	public String room;
	public int drawable; 
	public boolean isChoose ;
	public boolean isFb1;
	public String roadName;
	public SwitchCtrlInfo ctrlInfo;
	public int fb1Road;
}
