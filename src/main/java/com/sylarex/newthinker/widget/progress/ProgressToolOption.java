/*
 * Settings read by ProgressTool; its timeouts are milliseconds passed to Handler.postDelayed.
 */
package com.sylarex.newthinker.widget.progress;

public class ProgressToolOption {
	public boolean showImage;
	public String timeoutText;
	public int waittingTimeout;
	public int shortTimeout;
	public int longTimeout;
}
