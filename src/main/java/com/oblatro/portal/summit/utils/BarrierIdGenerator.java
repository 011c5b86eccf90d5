package com.oblatro.portal.summit.utils;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

/**
 * Generates the ids of the barriers of the Summit products (single and double barriers of the
 * FX and equity options).
 */
public class BarrierIdGenerator {

	/**
	 * Returns the next gtp_barrier_seq value as decimal text; a failure throws, so the result is
	 * never null.
	 */
	public static String generate() throws GTPException {
		String sequence = null;
		try {
			sequence = Integer.toString(Utils.getNextId("gtp_barrier_seq"));
		} catch (Exception e) {
			throw new GTPException(e.toString());
		}
		return sequence;
	}
}
