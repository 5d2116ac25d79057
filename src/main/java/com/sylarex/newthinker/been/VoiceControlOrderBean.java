/*
 * Plain holder of the order text, home id and language type fields.
 */
package com.sylarex.newthinker.been;

/**
 * A spoken order sent to the voice control service.
 */
public class VoiceControlOrderBean {
	public String txt;
	public String home_id;
	public String language_type;
}
