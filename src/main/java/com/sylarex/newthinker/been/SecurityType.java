/*
 * Public fields only. name holds a string resource id, and isChoose starts false.
 */
package com.sylarex.newthinker.been;

/**
 * A security mode choice: icon, name (string resource) and whether it is chosen.
 */
public class SecurityType {
	public int drawable;
	public int name;
	public boolean isChoose;
}
