/*
 * Narrative candidate filtered on the type_code value of N009_NARRATIVE_AMD_DETAILS, with
 * NarrativeAmdDetails as both its name and its alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

@SuppressWarnings("serial")
public class NarrativeAmdDetails extends Narrative {

    public NarrativeAmdDetails() {
        super("N009_NARRATIVE_AMD_DETAILS", "NarrativeAmdDetails");
    }

    @Override
    public String[] getAliases() {
        Vector aliases = new Vector(1);
        aliases.add("NarrativeAmdDetails");
        return (String[]) aliases.toArray(new String[1]);
    }
}
