/*
 * Holds one brand row for an indexed list: the list reads the name through getFieldIndexBy and
 * stores the pinyin it derives through setFieldPinyinIndexBy, which getSortLetters then turns into
 * a section letter.
 */
package com.sylarex.newthinker.been;

import java.util.Locale;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * An IR remote brand in the indexed brand list: shown name, id and model list. The list indexes
 * it by its name and hands back the name's pinyin.
 */
public class SortModel implements IndexableEntity {

	private String name;
	private String brand_id;
	private String modeList;
	private String pinyin;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getModeList() {
		return modeList;
	}

	public void setModeList(String modeList) {
		this.modeList = modeList;
	}

	public String getPinyin() {
		return pinyin;
	}

	/**
	 * The capital first letter of the pinyin, or "#" when it starts with no letter.
	 */
	public String getSortLetters() {
		if (pinyin == null || pinyin.isEmpty()) {
			return "#";
		}
		// Example: pinyin "beijing" gives "B", while "3com" gives "3", which fails the [A-Z] test
		// and becomes "#". Locale.ROOT keeps the upper-casing free of the phone's language rules.
		String letter = pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
		return letter.matches("[A-Z]") ? letter : "#";
	}

	@Override
	public String getFieldIndexBy() {
		return name;
	}

	@Override
	public void setFieldIndexBy(String indexField) {
		this.name = indexField;
	}

	@Override
	public void setFieldPinyinIndexBy(String pinyin) {
		this.pinyin = pinyin;
	}
}
