/*
 * Record of one function key, filled in one step by the constructor, which copies each argument
 * into the matching public field.
 */
package com.sylarex.newthinker.been;

import com.gl.KeyCtlState;

/**
 * One function key of a drawn remote (channel list, number pad): its type and label, its box in
 * pixels, its function code (keyCodeType, -1 for none) and its control state.
 */
public class RcFunctionKeyInfo {
	public FunctionKeyType mKeyType;
	public String mKeyName;
	public int mKeyX;
	public int mKeyY;
	public int mKeyWidth;
	public int mKeyHeight;
	public int keyCodeType;
	public KeyCtlState mKeyState;

	/**
	 * Parameters follow field order and none is checked, so a swapped position or size would be
	 * stored as given.
	 */
	public RcFunctionKeyInfo(FunctionKeyType keyType, String keyName, int keyX, int keyY, int keyWidth, int keyHeight,
			int keyCodeType, KeyCtlState keyState) {
		this.mKeyType = keyType;
		this.mKeyName = keyName;
		this.mKeyX = keyX;
		this.mKeyY = keyY;
		this.mKeyWidth = keyWidth;
		this.mKeyHeight = keyHeight;
		this.keyCodeType = keyCodeType;
		this.mKeyState = keyState;
	}
}
