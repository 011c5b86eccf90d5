/*
 * Sender-to-receiver narrative template candidate, filtered by the parent on its resolved business
 * code, with one alias made by appending Template to its name.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeTemplateSenderToReceiver extends NarrativeTemplate {

	public NarrativeTemplateSenderToReceiver() {
		super("N009_NARRATIVE_SENDER_TO_RECEIVER", "NarrativeSenderToReceiver");
	}
	
	@Override
	public String[] getAliases() {
		final Vector aliases = new Vector(1);
		aliases.add("NarrativeSenderToReceiverTemplate");
		return (String[])aliases.toArray(new String[1]);
	}

}
