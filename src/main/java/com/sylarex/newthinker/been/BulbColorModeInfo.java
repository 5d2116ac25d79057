/*
 * One bulb color mode as a display name, a BulbModeType and a drawable resource id, all set
 * together by the constructor.
 */
package com.sylarex.newthinker.been;

import com.sylarex.newthinker.enumdata.BulbModeType;

public class BulbColorModeInfo {

	public String mName;
	public BulbModeType mModeType;
	public int mDrawableResId;
	
	public BulbColorModeInfo(String name, BulbModeType modeType, int drawableResId) {
		this.mName = name;
		this.mModeType = modeType;
		this.mDrawableResId = drawableResId;
	}
}
