/*
 * Plain holder of one message and its type, read and written directly.
 */
package com.sylarex.newthinker.been;

/**
 * One line of the voice control talk; type tells whose line it is.
 */
public class VoiceControlMessageBean {
	public int type;
	public String message;
}
