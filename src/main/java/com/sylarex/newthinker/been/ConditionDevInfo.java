/*
 * Device entry for condition screens that can travel between components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and readFromParcel, called through CREATOR,
 * reads them back in that same order. mMainType is not written, so a copy rebuilt from a Parcel
 * has it null.
 */
package com.sylarex.newthinker.been;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.gl.DeviceMainType;

public class ConditionDevInfo implements Parcelable {
	public int roomId;
	public String roomName;
	public int subType;
	public DeviceMainType mMainType;
    public int mSubId;
	public int devId;
	public int startTime;
	public int endTime;
	public int time;
	public String title;
	public String name;
	public String md5;
	public boolean isRcMode;
	public ConditionDevType type;
	public boolean hasAdd;
	public boolean isTriggerAdd;
	public boolean isLimitAdd;

	protected ConditionDevInfo(Parcel in) {
		readFromParcel(in);
	}

	public static final Creator<ConditionDevInfo> CREATOR = new Creator<ConditionDevInfo>() {
		@Override
		public ConditionDevInfo createFromParcel(Parcel in) {
			return new ConditionDevInfo(in);
		}

		@Override
		public ConditionDevInfo[] newArray(int size) {
			return new ConditionDevInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because none of the written fields is a file descriptor.
		return 0;
	}

	private void readFromParcel(Parcel in) {
		/** 注意，此处的读值顺序应当是和writeToParcel()方法中一致的 */
		subType = in.readInt();
        mSubId = in.readInt();
		devId = in.readInt();
        md5 = in.readString();
        title = in.readString();
		name = in.readString();
		roomName = in.readString();
		time = in.readInt();
		roomId = in.readInt();
		startTime = in.readInt();
		endTime = in.readInt();
		type = ConditionDevType.values()[in.readInt()];
		// Each boolean travels as one byte: true is written as 1 and read back as 1 != 0, giving
		// true.
		hasAdd = in.readByte() != 0;
		isTriggerAdd = in.readByte() != 0;
		isLimitAdd = in.readByte() != 0;
		isRcMode = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subType);
		dest.writeInt(mSubId);
		dest.writeInt(devId);
		dest.writeString(md5);
		dest.writeString(title);
		dest.writeString(name);
		dest.writeString(roomName);
		dest.writeInt(time);
		dest.writeInt(roomId);
		dest.writeInt(startTime);
		dest.writeInt(endTime);
		// Sent as an ordinal, so type must be non-null when written, and reordering
		// ConditionDevType constants changes which value a parcel maps back to.
		dest.writeInt(type.ordinal());
		dest.writeByte((byte)(hasAdd ? 1 : 0));
		dest.writeByte((byte)(isTriggerAdd ? 1 : 0));
		dest.writeByte((byte)(isLimitAdd ? 1 : 0));
		dest.writeByte((byte)(isRcMode ? 1 : 0));
	}

	/**
	 * No-arg constructor for building an entry field by field; CREATOR uses the Parcel one.
	 */
	public ConditionDevInfo() {
	}
}
