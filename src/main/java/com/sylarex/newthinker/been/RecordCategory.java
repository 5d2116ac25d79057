/*
 * Two public String fields, filled and read directly.
 */
package com.sylarex.newthinker.been;

/**
 * One record entry of a period: its message and time text.
 */
public class RecordCategory {
	public String devName;
	public String time;
}
