/*
 * Null, empty and whitespace-only strings all count as empty here.
 */
package com.lansalor.tools;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
