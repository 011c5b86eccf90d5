package com.oblatro.portal.summit.services;

import java.util.Comparator;

/**
 * compare maturities such as "1W", "3M", "10Y": by their length in days (D = 1, W = 7, M = 30,
 * Y = 365), then as text. A value that is not a number followed by one of these units comes after
 * the maturities, in text order.
 */
class GenericDataComparator implements Comparator {

	@Override
	public int compare(Object a, Object b) {
		final String dataA = a == null ? "" : a.toString();
		final String dataB = b == null ? "" : b.toString();
		final long daysA = toDays(dataA);
		final long daysB = toDays(dataB);
		if (daysA != daysB) {
			if (daysA < 0) {
				return 1;
			}
			if (daysB < 0) {
				return -1;
			}
			return daysA < daysB ? -1 : 1;
		}
		return dataA.compareTo(dataB);
	}

	/**
	 * @return the length of the maturity in days, -1 if the value is no maturity
	 */
	private static long toDays(final String data) {
		final String value = data.trim().toUpperCase();
		if (value.length() < 2) {
			return -1;
		}
		final String number = value.substring(0, value.length() - 1);
		for (int i = 0; i < number.length(); i++) {
			if (!Character.isDigit(number.charAt(i))) {
				return -1;
			}
		}
		final long count;
		try {
			count = Long.parseLong(number);
		} catch (NumberFormatException e) {
			return -1;
		}
		switch (value.charAt(value.length() - 1)) {
		case 'D':
			return count;
		case 'W':
			return count * 7;
		case 'M':
			return count * 30;
		case 'Y':
			return count * 365;
		default:
			return -1;
		}
	}
}
