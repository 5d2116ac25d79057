/*
 * Packet laid out by the struct library's annotations: the @StructField fields are packed by their
 * order values, so studyType, devId, carrySound, passwd, then data. The static byte constants
 * carry no annotation, so they are not part of the packet.
 */
package com.sylarex.newthinker.been;

import struct.StructClass;
import struct.StructField;

@StructClass
public class GLRSendCode {

	public static final byte CARRIER_20 = 1;
	public static final byte CARRIER_26 = 2;
	public static final byte CARRIER_28 = 3;
	public static final byte CARRIER_31 = 4;
	public static final byte CARRIER_33 = 5;
	public static final byte CARRIER_36 = 6;
	public static final byte CARRIER_38 = 7;
	public static final byte CARRIER_40 = 8;
	public static final byte CARRIER_42 = 9;
	public static final byte CARRIER_54 = 10;
	public static final byte CARRIER_56 = 11;
	public static final byte CARRIER_64 = 12;

	@StructField(order = 0)
	public byte studyType = 0;

	@StructField(order = 1)
	public byte devId = 0;

	@StructField(order = 2)
	public byte carrySound;

	@StructField(order = 3)
	public int passwd = 0;

	@StructField(order = 4)
	public byte[] data;

	/**
	 * Keeps the given array itself, so later changes to it show in the packet; studyType, devId
	 * and passwd start at 0.
	 */
	public GLRSendCode(byte[] data) {
		this.data = data;
	}

	/**
	 * Sets only carrySound, the order 2 field, to lockType.
	 */
	public void setControl(boolean control,byte lockType) {
		this.carrySound = lockType;
	}
}
