package com.oblatro.portal.summit.services;

import java.util.Comparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * compare tranches in the index series
 */

class TranchesComparator implements Comparator {

	/** Default Log functionality */
	private static final Logger LOG = LoggerFactory.getLogger(TranchesComparator.class);

	@Override
	public int compare(Object a, Object b) {
		String trancheA;
		String trancheB;
		int nbA;
		int nbB;

		try {
			trancheA = (String) a;
			trancheB = (String) b;

			// The pattern "[-]" matches a literal hyphen, so a tranche like "3-7" splits into "3"
			// and "7".
			String[] temp = trancheA.split("[-]");
			nbA = Integer.parseInt(temp[0]);
			temp = trancheB.split("[-]");
			nbB = Integer.parseInt(temp[0]);

			// Equal first numbers fall back to the second, for example "3-7" against "3-10" gives
			// 7 - 10 = -3.
			if (nbA == nbB) {
				temp = trancheA.split("[-]");
				nbA = Integer.parseInt(temp[1]);
				temp = trancheB.split("[-]");
				nbB = Integer.parseInt(temp[1]);
				return nbA - nbB;
			} else
				return nbA - nbB;
		} catch (Exception ex) {
			// Any value that is not a String, has no number after a hyphen, or is not numeric
			// is ordered by the numbers it does have, a missing number coming after any present one.
			int c = comparePart(part(String.valueOf(a), 0), part(String.valueOf(b), 0));
			return c != 0 ? c : comparePart(part(String.valueOf(a), 1), part(String.valueOf(b), 1));
		}

	}

	private static Integer part(String s, int i) {
		String[] temp = s.split("[-]");
		try {
			return temp.length > i ? Integer.valueOf(temp[i]) : null;
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	private static int comparePart(Integer x, Integer y) {
		if (x == null || y == null) {
			return x == null ? (y == null ? 0 : 1) : -1;
		}
		return Integer.compare(x, y);
	}
}
