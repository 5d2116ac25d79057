/*
 * Pairs a device with its current and latest version strings; the constructor sets all three
 * public fields.
 */
package com.sylarex.newthinker.been;

import com.gl.DeviceInfo;

/**
 * A device with its current and latest firmware version.
 */
public class UpdataDevInfo {
	public DeviceInfo updataDev;
	public String curVer;
	public String lastVer;

	public UpdataDevInfo(DeviceInfo updataDev, String curVer, String lastVer) {
		this.updataDev = updataDev;
		this.curVer = curVer;
		this.lastVer = lastVer;
	}
}
