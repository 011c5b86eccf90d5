/*
 * Narrative candidate restricting type_code to the value of N009_NARRATIVE_CHARGES_DETAILS, with
 * NarrativeChargesDetails as both its candidate name and its only alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

@SuppressWarnings("serial")
public class NarrativeChargesDetails extends Narrative {

    public NarrativeChargesDetails() {
        super("N009_NARRATIVE_CHARGES_DETAILS", "NarrativeChargesDetails");
    }

    @Override
    public String[] getAliases() {
        Vector aliases = new Vector(1);
        aliases.add("NarrativeChargesDetails");
        return (String[]) aliases.toArray(new String[1]);
    }
}
