/*
 * Plain public fields, set and read directly with no checks.
 */
package com.sylarex.newthinker.been;

/**
 * What builds the IR code of a TV/STB key: the format's template and rules and the model's key
 * file and sequence.
 */
public class RCTemplate {
	public String model;
	public String rules;
	public int file;
	public int squency;
}
