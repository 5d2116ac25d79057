/*
 * Holds one PlugTimerInfo by reference, set through the setter.
 */
package com.sylarex.newthinker.been;

import com.gl.PlugTimerInfo;

/**
 * Keeps the last timer change that was sent, as a backup.
 */
public class PlugTimerActionInfo_backup {

	private PlugTimerInfo mTimerInfo_chang;

	public void setmTimerInfo_chang(PlugTimerInfo mTimerInfo_chang) {
		this.mTimerInfo_chang = mTimerInfo_chang;
	}
}
