package com.sylarex.newthinker.been;

/**
 * Selectable room entry with a name, a drawable resource id and a chosen flag behind accessors;
 * isValid starts true and hasAdd false, and both are set directly.
 */
public class ConditionSlaveBeen {

	private String roomName ;
	private int drawable ;
	private boolean isChoose;
	public boolean isValid = true;
	public boolean hasAdd;
	
	public int getDrawable() {
		return drawable;
	}
	public String getRoomName() {
		return roomName;
	}
	public boolean isChoose() {
		return isChoose;
	}
	
	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}
	
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
}
