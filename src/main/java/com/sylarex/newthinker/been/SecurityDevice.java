/*
 * Pairs two library objects by reference through public fields; either may be null until set.
 */
package com.sylarex.newthinker.been;

import com.gl.DeviceInfo;
import com.gl.SecurityDevInfo;

/**
 * A device of the home together with its security setting.
 */
public class SecurityDevice {
	public DeviceInfo deviceInfo;
	public SecurityDevInfo securityDevInfo;
}
