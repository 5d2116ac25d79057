/*
 * Two public String fields, kfid and bn, set and read directly.
 */
package com.sylarex.newthinker.been;

/**
 * One remote model of a brand: its key file id and name.
 */
public class RemoteMode {
	public String kfid;
	public String bn;
}
