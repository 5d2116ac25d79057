/*
 * Plain public-field record. isChoose marks the user's pick and isAdd marks existing group
 * membership; both stay false until set.
 */
package com.sylarex.newthinker.been;

import com.gl.DeviceInfo;
import com.gl.LightCtrlInfo;

/**
 * One switch road that can join a multi-control group: the device, which road (0 to 3 for A to
 * D), its names and icon, and whether it is chosen or already in a group.
 */
public class MutiCtrlDeviceAllInfo {
	public DeviceInfo dev;
	public LightCtrlInfo ctrlInfo;
	public int fb1Road;
	public String roadName;
	public String room;
	public int drawable;
	public boolean isChoose;
	public boolean isAdd;
}
