/*
 * Passes its business type code and candidate name to Narrative, and reports a single alias
 * identical to the candidate name.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeTransportDataset extends Narrative {

	public NarrativeTransportDataset() {
		super("N009_NARRATIVE_TRANSPORT_DATASET", "NarrativeTransportDataset");
	}
	
	@Override
	public String[] getAliases() {
		final Vector aliases = new Vector(1);
		aliases.add("NarrativeTransportDataset");
		return (String[])aliases.toArray(new String[1]);
	}

}
