/*
 * Callback that delivers onSubResult with a success flag and an integer error code.
 */
package com.ixretro.listener;

public interface OnSubListener {


	public void onSubResult(boolean result, int errorCode);
}
