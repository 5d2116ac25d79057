/*
 * Quick key with a name, key id, KeyType, normal and highlighted icon ids and a status, reachable
 * both as public fields and through getters and setters.
 */
package com.sylarex.newthinker.been;

import com.gl.KeyType;

public class HomeQuickKeyInfo {
	public String mName;
	public KeyType keyType;
	public int icon;
	public int iconHL;
	public int status;
	/**
	 * keyId has no getter or setter, so it is read and written through the field.
	 */
	public int keyId;

	/**
	 * Arguments come in a different order than the fields: name, keyId, keyType, icon, iconHL,
	 * status.
	 */
	public HomeQuickKeyInfo(String name, int keyId, KeyType keyType, int icon, int iconHL, int status) {
		this.mName = name;
		this.keyType = keyType;
		this.icon = icon;
		this.iconHL = iconHL;
		this.status = status;
		this.keyId = keyId;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public KeyType getKeyType() {
		return keyType;
	}

	public void setKeyType(KeyType keyType) {
		this.keyType = keyType;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getIconHL() {
		return iconHL;
	}

	public void setIconHL(int iconHL) {
		this.iconHL = iconHL;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
