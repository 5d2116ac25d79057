/*
 * Callback through which a listener is told whether playback is running.
 */
package com.garrafen.support.jdplay.api;

public interface RenderPlayListener {
	public void onPlayCallBack(boolean isPlaying);
}
