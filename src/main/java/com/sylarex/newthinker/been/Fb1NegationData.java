/*
 * Item with a name, a drawable resource id, an action flag and a chosen flag, kept private behind
 * getters and setters; the booleans start false, name null and drawable 0.
 */
package com.sylarex.newthinker.been;

public class Fb1NegationData {
	private String name ;
	private int drawable ;
	private boolean action;
	private boolean isChoose;
	public int getDrawable() {
		return drawable;
	}
	public String getName() {
		return name;
	}
	public boolean isAction() {
		return action;
	}
	public boolean isChoose() {
		return isChoose;
	}
	
	public void setAction(boolean action) {
		this.action = action;
	}
	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}
	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}
	public void setName(String name) {
		this.name = name;
	}

}
