/*
 * Returns the next gtp_charge_seq value from Utils.getNextId as a decimal string, wrapping any
 * failure's text in a GTPException.
 */
package com.oblatro.portal.product.util.generator;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

public class ChargeIdGenerator {

	public static String generate() throws GTPException {
		String sequence=null;
		try{
		sequence = Integer.toString(Utils
				.getNextId("gtp_charge_seq"));
		}catch(Exception e){
			throw new GTPException(e.toString());
		}
		return sequence;
	}
}
