/*
 * Sorts artist maps alphabetically by ARTIST_INITIAL, with "#" after every other initial.
 */
package com.lansalor.tools;

import java.util.Comparator;
import java.util.HashMap;

/**
 * 按首字母（ARTIST_INITIAL）排序，"#"排在最后
 */
public class PinyinComparator implements Comparator<HashMap<String, Object>> {

	@Override
	public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
		// A missing initial becomes the text "null" and sorts as an ordinary string.
		String s1 = String.valueOf(o1.get("ARTIST_INITIAL"));
		String s2 = String.valueOf(o2.get("ARTIST_INITIAL"));
		if (s1.equals(s2)) {
			return 0;
		}
		if (s1.equals("#")) {
			return 1;
		}
		if (s2.equals("#")) {
			return -1;
		}
		return s1.compareTo(s2);
	}
}
