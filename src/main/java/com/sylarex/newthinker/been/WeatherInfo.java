/*
 * Plain holder of four weather strings, filled and read through its public fields.
 */
package com.sylarex.newthinker.been;

/**
 * The weather where the phone is: state text, weather code, temperature text and place.
 */
public class WeatherInfo {
	public String weatherState;
	public String code;
	public String temperature;
	public String address;
}
