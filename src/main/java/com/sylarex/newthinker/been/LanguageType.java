/*
 * Language list entry with a display name, a language string, a chosen flag and a short crop
 * value, all private behind accessors.
 */
package com.sylarex.newthinker.been;

public class LanguageType {

	private String languageName;
	private String language;
	private boolean isChoose;
	private short crop;

	public short getCrop() {
		return crop;
	}

	public String getLanguage() {
		return language;
	}

	public String getLanguageName() {
		return languageName;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setCrop(short crop) {
		this.crop = crop;
	}

	/**
	 * The setter is named setIsChoose while the getter is isChoose, so the pair does not follow
	 * the setChoose form.
	 */
	public void setIsChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

}
