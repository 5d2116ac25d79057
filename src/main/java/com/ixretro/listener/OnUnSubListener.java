/*
 * Callback that delivers onUnSubResult with a success flag and an integer error code.
 */
package com.ixretro.listener;

public interface OnUnSubListener {


	public void onUnSubResult(boolean result, int errorCode);
}
