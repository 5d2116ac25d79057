/*
 * Bean with a getter and setter per field. roomName stays null and drawable stays 0 until set.
 */
package com.sylarex.newthinker.been;

/**
 * A room choice: its name and picture number.
 */
public class NewRoomBeen {

	private String roomName;
	private int drawable;

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}
}
