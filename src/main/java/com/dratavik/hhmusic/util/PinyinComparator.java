/*
 * Sorts SortModel entries by their sort letter through compareLetters, which puts "#" after every
 * other letter and compares all other letters as plain strings.
 */
package com.dratavik.hhmusic.util;

import java.util.Comparator;

/**
 * Orders singers by their sort letter, "#" last.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		return compareLetters(o1.getSortLetter(), o2.getSortLetter());
	}

	static int compareLetters(String a, String b) {
		boolean aHash = "#".equals(a);
		boolean bHash = "#".equals(b);
		if (aHash || bHash) {
			// Two "#" letters tie; a lone "#" sorts after the other letter, so ("#", "B") gives 1
			// and ("B", "#") gives -1.
			return aHash == bHash ? 0 : (aHash ? 1 : -1);
		}
		return a.compareTo(b);
	}
}
