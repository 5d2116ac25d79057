/*
 * Wraps one byte array. The setter stores the array it is given, not a copy, so later changes to
 * that array show through.
 */
package com.sylarex.newthinker.been;

/**
 * One packet of the Wi-Fi settings sent to a device over Bluetooth.
 */
public class BleConfigData {

	private byte[] values;

	public byte[] getValues() {
		return values;
	}

	public void setValues(byte[] values) {
		this.values = values;
	}
}
