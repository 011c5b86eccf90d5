/*
 * Narrative template for beneficiary special payment conditions, named
 * NarrativeSplPaymentBeneficiary; the parent filters on the resolved business code, and the one
 * alias appends Template to that name.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeTemplateSplPaymentBeneficiary extends NarrativeTemplate {

	public NarrativeTemplateSplPaymentBeneficiary() {
		super("N009_NARRATIVE_SPECIAL_PAYMENT_CONDITIONS_BENEFICIARY", "NarrativeSplPaymentBeneficiary");
	}
	
	@Override
	public String[] getAliases() {
		final Vector aliases = new Vector(1);
		aliases.add("NarrativeSplPaymentBeneficiaryTemplate");
		return (String[])aliases.toArray(new String[1]);
	}

}
