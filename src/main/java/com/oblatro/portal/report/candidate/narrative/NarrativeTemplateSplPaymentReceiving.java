/*
 * Narrative template for receiving-bank special payment conditions, named
 * NarrativeSplPaymentReceiving; the parent filters on the resolved business code, and its single
 * alias appends Template to that name.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeTemplateSplPaymentReceiving extends NarrativeTemplate {

	public NarrativeTemplateSplPaymentReceiving() {
		super("N009_NARRATIVE_SPECIAL_PAYMENT_CONDITIONS_RECEIVINGBANK", "NarrativeSplPaymentReceiving");
	}
	
	@Override
	public String[] getAliases() {
		final Vector aliases = new Vector(1);
		aliases.add("NarrativeSplPaymentReceivingTemplate");
		return (String[])aliases.toArray(new String[1]);
	}

}
