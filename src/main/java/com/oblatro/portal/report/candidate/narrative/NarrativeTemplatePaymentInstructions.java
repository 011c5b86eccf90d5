/*
 * Payment-instructions narrative template: the constructor hands the parent its business code and
 * candidate name, and getAliases returns that name plus Template as the sole alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeTemplatePaymentInstructions extends NarrativeTemplate {

	public NarrativeTemplatePaymentInstructions() {
		super("N009_NARRATIVE_PAYMENT_INSTRUCTIONS", "NarrativePaymentInstructions");
	}
	
	@Override
	public String[] getAliases() {
		final Vector aliases = new Vector(1);
		aliases.add("NarrativePaymentInstructionsTemplate");
		return (String[])aliases.toArray(new String[1]);
	}

}
