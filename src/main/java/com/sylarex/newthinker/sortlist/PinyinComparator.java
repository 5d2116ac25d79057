package com.sylarex.newthinker.sortlist;

import com.sylarex.newthinker.been.SortModel;

import java.util.Comparator;

/**
 * Sorts "@" entries to the front, "#" entries to the end, and all other entries by their sort
 * letters.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		// Entries with the same sort letters are equal, so two "@" or two "#" entries return 0.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
