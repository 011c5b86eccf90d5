/*
 * Converts between text and OpicsDate: parse first tries the text as a plain date and, if that
 * throws ParseException, splits it into a trailing one-character code and the number before it.
 */
package com.oblatro.portal.opics.model.util;

import com.oblatro.portal.opics.model.OpicsDate;

import java.text.ParseException;

public abstract class OpicsDateFormatter {
	public static OpicsDate parse(final String date) {
		OpicsDate result;
		try {
			result = new OpicsDate(date);
		} catch (final ParseException e) {
			// Not a plain date: last character is the code, the rest the number
			final String code = date.substring(date.length() - 1);
			// For example, "12M" gives code "M" and number "12".
			final String number = date.substring(0, date.length() - 1);
			result = new OpicsDate(code, number);
		}
		return result;
	}

	public static String print(final OpicsDate date) {
		String result = "";
		if (date != null && date.toString() != null) {
			result = date.toString();
		}
		return result;
	}
}
