/*
 * Only the first character after trimming is examined. A two-byte GB2312 encoding becomes a
 * four-digit code, which is matched against the SEC_POS ranges.
 */
package com.lansalor.tools;

/**
 * 汉字转拼音首字母（按GB2312一级汉字区位码范围），英文字母返回其大写，其他返回"#"
 */
public class CharacterParser {

	private static final int[] SEC_POS = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final char[] LETTERS = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'O',
			'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z' };

	private static CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	public String getFirstLetter(String str) {
		if (str == null || str.trim().length() == 0) {
			return "#";
		}
		char c = str.trim().charAt(0);
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return String.valueOf(Character.toUpperCase(c));
		}
		try {
			byte[] bytes = String.valueOf(c).getBytes("GB2312");
			if (bytes.length == 2) {
				// Bytes 0xB0, 0xA1 give (176 - 160) * 100 + (161 - 160) = 1601, which lies in
				// [SEC_POS[0], SEC_POS[1]) and yields LETTERS[0]. SEC_POS has one more bound than
				// LETTERS, so i + 1 stays in range, and codes outside all ranges fall through to
				// "#".
				int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
				for (int i = 0; i < LETTERS.length; i++) {
					if (code >= SEC_POS[i] && code < SEC_POS[i + 1]) {
						return String.valueOf(LETTERS[i]);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "#";
	}
}
