/*
 * Checks whether every character of a string is a digit; an empty string gives true.
 */
package com.oblatro.portal.core.project.util;

public class NumericUtils {

	public static boolean areDigits(String string) {
		boolean returnValue = true;
		int i = 0;
		// Stops at the first non-digit, which Character.isDigit judges, including non-ASCII
		// digits.
		while (i < string.length() && returnValue) {
			returnValue = Character.isDigit(string.charAt(i++));
		}
		return returnValue;
	}
}
