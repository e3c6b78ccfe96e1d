package com.lorberio.carguard.tools;

public class StringUtils {

	/**
	 * Null, empty and whitespace-only strings all count as blank.
	 */
	public static boolean isBlankorNull(String str) {
        return (str == null) || (str.trim().length() <= 0);
    }
}
