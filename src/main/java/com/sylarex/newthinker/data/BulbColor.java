/*
 * Defines eleven four-element int presets as public static final arrays. Final fixes only the
 * reference, so an element written by any code changes that preset for every reader.
 */
package com.sylarex.newthinker.data;

public class BulbColor {
	public static final int[] SWITCH = { 255, 255, 255, 30 };
	public static final int[] DINNER = { 0, 255, 255, 30 };
	public static final int[] SUNLIGHT = { 255, 125, 125, 125 };
	public static final int[] READING = {150, 150, 15, 5};
	public static final int[] SLEEP = { 0, 100, 80, 210 };
	public static final int[] MOVIE = { 0, 150, 150, 150 };
	/**
	 * Several presets repeat others' values. THREE_CHANGE matches DINNER, SEVEN_GRADIENT matches
	 * SLEEP, and MOVIE, SEVEN_CHANGE and SEVEN_FLASH are identical. Each is still its own array,
	 * so == between them is false.
	 */
	public static final int[] THREE_CHANGE = { 0, 255, 255, 30 };
	public static final int[] THREE_FLASH = { 0, 0, 0, 0 };
	public static final int[] SEVEN_CHANGE = { 0, 150, 150, 150 };
	public static final int[] SEVEN_FLASH = { 0, 150, 150, 150 };
	public static final int[] SEVEN_GRADIENT = { 0, 100, 80, 210 };
}
