/*
 * One history row: action text, device name and time string.
 */
package com.sylarex.newthinker.been;

public class HistoryCategory {
	public String action;
	public String devName;
	public String time;
}
