/*
 * Same shape as RcFunctionKeyInfo but typed by KeyType; the constructor copies each argument into
 * the matching public field.
 */
package com.sylarex.newthinker.been;

import com.gl.KeyType;
import com.gl.KeyCtlState;

/**
 * One key of a drawn remote: its type and label, its box in pixels, the code it sends
 * (keyCodeType, -1 for none) and its control state.
 */
public class RcKeyInfo {
	public KeyType mKeyType;
	public String mKeyName;
	public int mKeyX;
	public int mKeyY;
	public int mKeyWidth;
	public int mKeyHeight;
	public int keyCodeType;
	public KeyCtlState mKeyState;

	/**
	 * No argument is checked. A keyCodeType of -1 is stored as given for keys that send no code.
	 */
	public RcKeyInfo(KeyType keyType, String keyName, int keyX, int keyY, int keyWidth, int keyHeight,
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
