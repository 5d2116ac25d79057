/*
 * Callback that delivers onChkResult with a map of string pairs and an error code.
 */
package com.ixretro.listener;

import java.util.Map;

public interface OnChkListener {

	public void onChkResult(Map<String, String> map, int errorCode);
}
