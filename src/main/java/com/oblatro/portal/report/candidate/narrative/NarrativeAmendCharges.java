/*
 * Narrative candidate for business code N009_NARRATIVE_AMEND_CHARGES_OTHER. Its candidate name and
 * only alias, NarrativeAmendCharges, omit the OTHER part of the code.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

@SuppressWarnings("serial")
public class NarrativeAmendCharges extends Narrative {

    public NarrativeAmendCharges() {
        super("N009_NARRATIVE_AMEND_CHARGES_OTHER", "NarrativeAmendCharges");
    }

    @Override
    public String[] getAliases() {
        Vector aliases = new Vector(1);
        aliases.add("NarrativeAmendCharges");
        return (String[]) aliases.toArray(new String[1]);
    }
}
