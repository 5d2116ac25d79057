/*
 * Parses one JSON entry of a device's Wi-Fi scan into public fields that the caller reads
 * directly.
 */
package com.sylarex.newthinker.been;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Wi-Fi network a device found: name, encryption and signal in percent.
 */
public class WifiElement {
	public String ssid;
	public String encrypt;
	public int percent;

	/**
	 * Reads one entry of a device's Wi-Fi list: {"ssid": ..., "encrypt": ..., "percent": ...}.
	 */
	public void setData(String json) throws JSONException {
		// Text that is not a JSON object throws JSONException; a missing key leaves "" for the
		// strings and 0 for percent.
		JSONObject object = new JSONObject(json);
		ssid = object.optString("ssid");
		encrypt = object.optString("encrypt");
		percent = object.optInt("percent");
	}
}
